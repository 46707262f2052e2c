/*
 * Handles the "download" button of the update dialog. It starts UpdateService with the URL parsed
 * by the owning SplashTask, unless the application reports that a download is already running, in
 * which case it only shows a toast. In both cases startup continues to the next screen.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.splash.task.service.UpdateService;
import com.cyvonia.ekd.android.phone.customer.util.TemplateDialog;

final class UpdateConfirmListener implements View.OnClickListener {

    private final TemplateDialog dialog;
    private final Intent intent;

    final SplashTask owner;

    UpdateConfirmListener(SplashTask owner, Intent intent, TemplateDialog dialog) {
        this.owner = owner;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (owner.app.isDownloadRun()) {
            Toast.makeText(owner.context, "正在下载更新...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(owner.context, UpdateService.class);
            // updateUrl is the server base URL joined with the response's updateurl value.
            intent.putExtra("apkurl", owner.updateUrl);
            owner.context.startService(intent);
        }
        // The saved intent, not the service intent, is passed on; startup continues even while the
        // download runs.
        owner.startNextActivity(this.intent);
        dialog.dismiss();
    }
}
