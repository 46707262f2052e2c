/*
 * Toggles the torch on the capture screen. Each click reads the shared camera from CameraManager,
 * flips the flash mode between off and torch, swaps the button image and restarts the preview. The
 * activity's lightsOn flag alone decides the direction of each click, so it must stay in step with
 * the mode last written to the camera.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.hardware.Camera;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 开启灯光设置接口
 */

final class FlashToggleListener implements View.OnClickListener {

    final CapturePortraitActivity activity;
    
    FlashToggleListener(CapturePortraitActivity capturePortraitActivity) {
        this.activity = capturePortraitActivity;
    }
    
    @Override
    public void onClick(View v) {
    	activity.camera = com.cyvonia.ekd.android.phone.customer.util.zxing.client.android.camera.CameraManager.getCamera();
    	activity.cameraParameters = activity.camera.getParameters();
		if (activity.lightsOn) {
			activity.openLightsButton.setBackgroundResource(R.drawable.turnon_light_x);
			activity.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			activity.camera.setParameters(activity.cameraParameters);
			activity.lightsOn = false;
		} else {
			activity.openLightsButton.setBackgroundResource(R.drawable.turnoff_light_x);
			activity.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			activity.camera.setParameters(activity.cameraParameters);
			activity.lightsOn = true;
		}
		activity.restartPreview();

    }

}
