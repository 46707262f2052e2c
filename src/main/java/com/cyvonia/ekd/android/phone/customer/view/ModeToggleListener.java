/*
 * Handles the limit-mode switch. It stores the switch state as the remember-limited flag. Turning
 * it on saves the current limit company, and turning it off resets it.
 */
package com.cyvonia.ekd.android.phone.customer.view;

final class ModeToggleListener implements ToggleListener {
    final MoreFragment owner;

    ModeToggleListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggled(boolean on) {
        owner.app.setRememberLimited(on);

        if (on)
            owner.app.saveCurrentLimitCompany();
        else
            owner.app.resetLimitCompany();
    }
}
