/*
 * FragmentActivity counterpart of BaseActivity with the same lifecycle steps. It applies the theme
 * before creation and registers with ActivityManager. On destroy it cancels and clears
 * releasables, then unregisters. Back presses go to keyHandlerView when one is set. Here
 * releasables is protected.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.ActivityManager;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.util.HashMap;

/**
 * 带有fragment的activity的父类
 */
public class BaseFragmentActivity extends FragmentActivity {
	private boolean created = true;
	private View keyHandlerView;// 不为空则在此拦截返回键
	private boolean handlesBack = true;

	protected HashMap releasables = new HashMap();// 需要释放的线程

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it takes effect when the window is created.
		setTheme(R.style.EKDTheme);

		super.onCreate(savedInstanceState);
		created = true;
		ActivityManager.lock();
		ActivityManager.register(this);
	}

	protected void onDestroy() {
		for (Object o : releasables.values()) {
			// A raw map: any value that is not a BaseTask makes this cast throw and stops the rest
			// of onDestroy.
			BaseTask task = (BaseTask) o;
			task.cancel();
		}
		releasables.clear();

		ActivityManager.lock();
		ActivityManager.unregister(this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyHandlerView != null) {
			keyHandlerView.onKeyDown(keyCode, event);
			// When handlesBack is false, the back press is not passed to FragmentActivity's own
			// handling.
			if(!handlesBack)
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
