/*
 * Handler given to the map child. Any message, whatever it contains, makes MapListFragment re-run
 * showCurrentView on the thread whose looper created the handler.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
	final MapListFragment fragment;

	UpdateHandler( MapListFragment fragment )
	{
		this.fragment = fragment;
	}

	public final void handleMessage( Message message )
	{
		super.handleMessage( message );
		this.fragment.showCurrentView( );
	}
}
