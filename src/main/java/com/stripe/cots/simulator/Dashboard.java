package com.stripe.cots.simulator;

import android.view.View;

/**
 * This keeps a strong reference to the activity, like the other listener.
 */
final class Dashboard implements View.OnClickListener {

    private final SimulatedContactlessPaymentActivity Billing;

    public Dashboard(SimulatedContactlessPaymentActivity activity) {
        super();
        this.Billing = activity;
    }

    public final void onClick(View view) {
        // The click view is ignored; every click goes to the activity's second action.
        this.Billing.simulate();
    }
}
