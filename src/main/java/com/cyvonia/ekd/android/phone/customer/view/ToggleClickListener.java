/*
 * Flips MapListFragment between its list and map children when the title tab is tapped. It updates
 * the title icon, the fragment's showingMap field and the app-wide flag that showCurrentView reads
 * later, so the choice survives the next refresh.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class ToggleClickListener implements View.OnClickListener
{
	final MapListFragment fragment;

	private ToggleClickListener( MapListFragment fragment )
	{
		this.fragment = fragment;
	}

	ToggleClickListener( MapListFragment fragment, byte unused )
	{
		this( fragment );
	}

	public final void onClick( View view )
	{
		if ( this.fragment.showingMap )
		{
			FragmentTransaction listTransaction = this.fragment.activity.fragmentManager
					.beginTransaction( );
			listTransaction.show( this.fragment.listFragment );
			listTransaction.hide( this.fragment.mapFragment );
			listTransaction.commitAllowingStateLoss( );
			this.fragment.titleButton.setBackgroundResource( R.drawable.top_map_n );
			this.fragment.showingMap = false;
			this.fragment.app.setSendExpressesMap( false );
			// The list adapter is initialised after the list has been shown.
			this.fragment.listFragment.initAdapter( );
		}
		else
		{
			// Map popups are hidden before the map is shown again, and the map is resumed only
			// after the transaction is committed.
			this.fragment.mapFragment.hidePopups( );
			FragmentTransaction mapTransaction = this.fragment.activity.fragmentManager
					.beginTransaction( );
			mapTransaction.show( this.fragment.mapFragment );
			mapTransaction.hide( this.fragment.listFragment );
			mapTransaction.commitAllowingStateLoss( );
			this.fragment.app.setSendExpressesMap( true );
			this.fragment.titleButton.setBackgroundResource( R.drawable.top_list_n );
			this.fragment.showingMap = true;
			this.fragment.mapFragment.resumeMap( );
		}
	}
}
