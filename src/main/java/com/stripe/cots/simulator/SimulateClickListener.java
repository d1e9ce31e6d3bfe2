/*
 * Routes a click on its view to the activity's simulate method, whichever view raised the click.
 */
package com.stripe.cots.simulator;

import android.view.View;

final class SimulateClickListener implements View.OnClickListener {

    private final SimulatedContactlessPaymentActivity activity;

    public SimulateClickListener(SimulatedContactlessPaymentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.simulate();
    }
}
