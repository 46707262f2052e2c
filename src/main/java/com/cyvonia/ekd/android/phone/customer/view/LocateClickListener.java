/*
 * Handles the relocate button. It shows the locating progress, disables the button, shows a notice
 * that the location is being fetched, and turns location updates on.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;
import android.widget.Toast;

/**
 * 重新定位按钮
 */
final class LocateClickListener implements View.OnClickListener {
    final MapFragment owner;

    LocateClickListener(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showLocatingProgress();
        owner.locButton.setClickable(false);

        Toast.makeText(owner.context, "正在获取您的位置", Toast.LENGTH_SHORT).show();
        owner.locationListener.setLocationEnabled(true);
        // LocationCallbackImpl sets this flag back to true once a non-null fix arrives.
        owner.locating = false;
    }
}
