/*
 * Routes a click on its view to the activity's cancel method, whichever view raised the click.
 */
package com.stripe.cots.simulator;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final SimulatedContactlessPaymentActivity activity;

    public CancelClickListener(SimulatedContactlessPaymentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.cancel();
    }
}
