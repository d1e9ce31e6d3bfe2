/*
 * Forwards each view click to ClickTarget.handleClick, passing the owner given at construction.
 */
package com.s.r;

import android.view.View;

final class TargetClickListener implements View.OnClickListener {
    private final ClickTarget owner;

    public TargetClickListener(ClickTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ClickTarget.handleClick(owner);
    }
}
