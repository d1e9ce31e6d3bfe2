package com.stripe.cots.simulator;

import android.view.View;

/**
 * This keeps a strong reference to the activity for as long as the listener is attached to a view.
 */
final class Connect implements View.OnClickListener {

    private final SimulatedContactlessPaymentActivity Dashboard;

    public Connect(SimulatedContactlessPaymentActivity activity) {
        super();
        this.Dashboard = activity;
    }

    public final void onClick(View view) {
        // The click view is ignored; every click goes to the same activity method.
        this.Dashboard.cancel();
    }
}
