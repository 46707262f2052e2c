/*
 * Starts the activity from the settings intent of the app's NetworkChecker, using the fragment's
 * context, when the network settings button on the request-failed view is tapped.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;

final class NetworkSettingClickListener implements View.OnClickListener{
	final MyExpressesFragment owner;
	private NetworkSettingClickListener(MyExpressesFragment owner){
		this.owner=owner;
	}
	NetworkSettingClickListener(MyExpressesFragment owner, byte b){
		this(owner);
	}
	@Override
	public final void onClick(View view) {
		Context context=owner.context;
		NetworkChecker networkChecker=owner.app.networkChecker;
		context.startActivity(networkChecker.getSettingsIntent());
	}
}
