/*
 * Handles the "cancel" button of the update dialog: it closes the dialog and continues startup
 * through the owning SplashTask without downloading anything.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.TemplateDialog;

final class UpdateCancelListener implements View.OnClickListener {

    private final TemplateDialog dialog;
    private final Intent intent;

    final SplashTask owner;

    UpdateCancelListener(SplashTask owner, TemplateDialog templateDialog,
                                Intent intent) {
        this.owner = owner;
        dialog = templateDialog;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before startNextActivity, which may finish the current Activity.
        dialog.dismiss();
        owner.startNextActivity(intent);
    }
}
