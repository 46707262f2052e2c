/*
 * Keeps string settings in a Properties file in the app's private storage. save loads the whole
 * file, changes one key and rewrites it, and clear replaces it with an empty set. Subclasses pass
 * their own file name, so each name is a separate store. Methods lock on the instance, so two
 * store objects on the same file do not exclude each other.
 */
package com.cyvonia.ekd.android.phone.customer.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 本地设置：应用私有目录中的Properties文件
 */
public class PreferenceStore {

	private final String fileName;

	public PreferenceStore() {
		this("ekd_settings.properties");
	}

	protected PreferenceStore(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * A missing or unreadable file gives an empty set, and a read that fails midway returns the
	 * keys already read.
	 */
	public synchronized Properties load(Context context) {
		Properties props = new Properties();
		try {
			FileInputStream in = context.openFileInput(fileName);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
		return props;
	}

	/**
	 * A null value deletes the key instead of storing it.
	 */
	public synchronized void save(Context context, String key, String value) {
		Properties props = load(context);
		if (value == null) {
			props.remove(key);
		} else {
			props.setProperty(key, value);
		}
		write(context, props);
	}

	public synchronized void clear(Context context) {
		write(context, new Properties());
	}

	private void write(Context context, Properties props) {
		try {
			// MODE_PRIVATE replaces the earlier contents; any I/O error is caught here, so callers
			// get no signal that a write did not happen.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
	}
}
