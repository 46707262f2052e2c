/*
 * Contract for objects that follow a screen: attach hands over the current context, and setPaused
 * stops or resumes their work.
 */
package com.cyvonia.ekd.android.phone.customer.lifecycle;

import android.content.Context;

/**
 * 随界面暂停/恢复的对象
 */
public interface ILifecycleAware {

	void attach(Context context);

	void setPaused(boolean paused);
}
