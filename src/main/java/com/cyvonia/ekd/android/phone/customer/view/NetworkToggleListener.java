/*
 * Handles the notification-service switch. It records the requested state in pendingFlag and in
 * the app. If a connection exists, it sends the state through a SettingRequest that reports
 * failures to switchFailureHandler. Otherwise it offers to open network settings.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import com.cyvonia.ekd.android.phone.customer.more.account.SettingRequest;

/** 通知服务开关 */
final class NetworkToggleListener implements ToggleListener {
    final MoreFragment owner;

    NetworkToggleListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggled(boolean on) {
        // SwitchFailureHandler inverts this value to restore the switch, so it must hold the
        // requested state.
        owner.pendingFlag = on;
        owner.app.setAvailable(on);

        if (owner.app.networkChecker.isConnected()) {
            SettingRequest settingRequest = new SettingRequest(owner.context,
                    owner.switchFailureHandler);
            settingRequest.updateSettings(on);
        } else {
            // 网络验证失败对话框初始化
            owner.dialogBuilder.setCancelable(true);
            // Without a connection no request is sent, but the app flag was already set above. The
            // dialog can be cancelled.
            owner.dialogBuilder.setTitle("没有检测到网络连接").setMessage("是否对网络进行设置？")
                    .setView(null)
                    .setPositiveButton("设置", new OpenNetworkSettingsListener(this))
                    .setNegativeButton("取消", new CancelListener(this))
                    .show();
        }
    }
}
