/*
 * Static registry of live activities so they can all be finished together. A lazily created list
 * sits behind the class lock; finishAll empties it and finishes each listed activity, and
 * killProcess ends the process.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 运行中的Activity栈
 */
public final class ActivityManager {

	private static List<Activity> activities;

	private ActivityManager() {
	}

	/**
	 * Creates the list on first use; every other method calls this first, so none of them sees a
	 * null list, and repeated calls have no further effect.
	 */
	public static synchronized void lock() {
		if (activities == null) {
			activities = new LinkedList<Activity>();
		}
	}

	public static synchronized void register(Activity activity) {
		lock();
		// An activity registered twice is listed twice, and each unregister call removes one
		// entry.
		activities.add(activity);
	}

	public static synchronized void unregister(Activity activity) {
		lock();
		activities.remove(activity);
	}

	/* 关闭所有Activity */
	public static void finishAll() {
		List<Activity> list;
		synchronized (ActivityManager.class) {
			lock();
			// The copy is taken and the list cleared under the lock, and the activities are
			// finished outside it, so register or unregister calls made while finishing do not
			// change what the loop visits.
			list = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity a : list) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}

	/* 结束进程 */
	public static void killProcess() {
		// Ends the current process at once; code after this call does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
