/*
 * Hosts a map child and a list child in the activity's body container and switches between them.
 * onCreate builds both children once, adds them hidden, and wires the title bar's toggle tab and
 * search icon. showCurrentView shows whichever child the app-wide map/list flag selects, and
 * ToggleClickListener flips that flag. The last list given to setItems is kept in items2, so
 * regard updates edit those maps in place and push the same list back to the children. The map
 * child also gets a handler whose messages re-run showCurrentView.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MapListFragment extends BaseFragment
{
	private RelativeLayout titleTab;
	ImageView titleButton;
	private ImageView searchIcon;
	Context context;
	EKDActivity activity;
	/**
	 * Both children stay null until the first onCreate creates them, so calls that use them must
	 * come after it.
	 */
	ExpressListFragment listFragment = null;
	MapFragment mapFragment = null;
	private ScreenMetrics config;
	EKDApp app;
	private ServerConfig serverConfig;
	/**
	 * Local copy of the map/list choice, kept in step with the app-wide flag by showCurrentView
	 * and ToggleClickListener.
	 */
	boolean showingMap = true;
	/**
	 * Guards onCreate so the children and listeners are built only once per instance.
	 */
	private boolean firstCreate = true;
	private ImageLoader imageLoader;
	/**
	 * Holds the same list object last passed to setItems; the regard methods change its maps in
	 * place.
	 */
	private List items2 = new ArrayList( );

	private Handler handler = new UpdateHandler( this );

	public final void refresh( )
	{
		showCurrentView( );
	}

	/**
	 * Forwards the status change to the list child, then has the map child load data for the same
	 * company and mark.
	 */
	public final void updateItem( int compType, String companyId,
			String markId, int position, boolean canShowBitmap )
	{
		this.listFragment.updateItemStatus( compType, companyId,
				markId, position, canShowBitmap );
		this.mapFragment.loadData( companyId, markId );
	}

	/**
	 * Finds the first item whose "id" equals id and sets its "regard" flag: action 1 sets it true,
	 * action 2 false, and any other action leaves it as it is. The list is then republished to
	 * both children. When nothing matches, nothing is republished. For example, id "7" with action
	 * 2 clears regard on the item whose id is "7".
	 */
	public final void updateRegard( String id, int action )
	{
		for ( int i = 0; i < this.items2.size( ); i++ )
		{
			if ( id
					.equals( ( ( HashMap ) this.items2.get( i ) ).get( "id" ) ) )
			{
				switch ( action )
				{
					case 1 :
						( ( HashMap ) this.items2.get( i ) ).put( "regard",
								Boolean.valueOf( true ) );
						break;
					case 2 :
						( ( HashMap ) this.items2.get( i ) ).put( "regard",
								Boolean.valueOf( false ) );
						break;
				}
				setItems( this.items2, true );
				return;
			}
		}
	}

	/**
	 * Compares every item with every id. Only action 2 changes anything, clearing "regard" on each
	 * match. Once the index passes the last item, the list is republished exactly once with
	 * updateMap true. This also happens when nothing matched or items2 is empty. Every entry of
	 * ids is cast to String.
	 */
	public final void updateRegardList( ArrayList ids, int action )
	{
		for ( int i = 0;; i++ )
		{
			if ( i < this.items2.size( ) )
			{
				for ( int j = 0; j < ids.size( ); j++ )
				{
					if ( ( (String) ids.get( j ) ).equals( ( ( HashMap ) this.items2
							.get( i ) ).get( "id" ) ) )
					{
						switch ( action )
						{
							case 2 :
								( (HashMap) this.items2.get( i ) ).put( "regard",
										Boolean.valueOf( false ) );
								break;
						}
					}
				}
			}
			else
			{
				setItems( this.items2, true );
				return;
			}
		}
	}

	/**
	 * Keeps the list by reference and hands it to the list child. The map child receives it only
	 * when updateMap is true; with false it keeps showing the list it had.
	 */
	public final void setItems( List list, boolean updateMap )
	{
		this.items2 = list;
		this.listFragment.setListData( list, updateMap );
		if ( updateMap )
			this.mapFragment.setCompanyList( list );
	}

	/**
	 * Hides both children in one transaction. commitAllowingStateLoss lets the commit run even
	 * after the activity has saved its state, in which case the change can be lost on restore.
	 */
	public final void onHide( )
	{
		super.onHide( );
		FragmentTransaction transaction = this.activity.fragmentManager
				.beginTransaction( );
		transaction.hide( this.mapFragment );
		transaction.hide( this.listFragment );
		transaction.commitAllowingStateLoss( );
	}

	/**
	 * Sends one text to both children, always with opposite flags. Modes 1 and 3 set the
	 * search-range text, 2 and 4 the company text, and 5 and 6 the role text. Modes 1, 2 and 6
	 * pass true to the map, while 3, 4 and 5 pass true to the list. Any other mode does nothing.
	 */
	public final void switchMode( String text, int mode )
	{
		switch ( mode )
		{
			case 1 :
				this.listFragment.setSearchRangeText( text, false );
				this.mapFragment.setSearchRangeText( text, true );
				break;
			case 2 :
				this.listFragment.setCompanyText( text, false );
				this.mapFragment.setCompanyListText( text, true );
				break;
			case 3 :
				this.listFragment.setSearchRangeText( text, true );
				this.mapFragment.setSearchRangeText( text, false );
				break;
			case 4 :
				this.listFragment.setCompanyText( text, true );
				this.mapFragment.setCompanyListText( text, false );
				break;
			case 5 :
				this.listFragment.setRoleText( text, true );
				this.mapFragment.setRoleText( text, false );
				break;
			case 6 :
				this.listFragment.setRoleText( text, false );
				this.mapFragment.setRoleText( text, true );
				break;
		}
	}

	public final void showCurrentView( )
	{
		// The app-wide flag decides, not the local field, so the visible child follows whatever
		// last called setSendExpressesMap.
		this.showingMap = this.app.isSendExpressesMap( );
		if ( this.showingMap )
		{
			FragmentTransaction mapTransaction = this.activity.fragmentManager
					.beginTransaction( );
			mapTransaction.show( this.mapFragment );
			mapTransaction.hide( this.listFragment );
			mapTransaction.commitAllowingStateLoss( );
			// Without a backup data source, locating is stopped before the map is resumed.
			if (this.app.getBackupDataSource()==null) {
				this.mapFragment.stopLocating( );
			}
			this.mapFragment.resumeMap( );
			// While the map is visible the title button shows top_list_n; the list branch and
			// ToggleClickListener set top_map_n instead.
			this.titleButton.setBackgroundResource( R.drawable.top_list_n );
			this.showingMap = true;
			this.app.setSendExpressesMap( true );
		}
		else
		{
			FragmentTransaction listTransaction = this.activity.fragmentManager
					.beginTransaction( );
			listTransaction.show( this.listFragment );
			listTransaction.hide( this.mapFragment );
			listTransaction.commitAllowingStateLoss( );
			if ( this.mapFragment != null )
				this.titleButton.setBackgroundResource( R.drawable.top_map_n );
			this.showingMap = false;
		}
	}

	public final void pauseMap( )
	{
		if ( this.mapFragment != null )
			this.mapFragment.pauseMap( );
	}

	public final void resumeMap( )
	{
		if ( this.mapFragment != null )
			this.mapFragment.resumeMap( );
	}

	/**
	 * Refreshes only the visible child: it recentres the map on the user, or re-requests the
	 * express list.
	 */
	public final void refreshCurrent( )
	{
		if ( this.showingMap )
			this.mapFragment.centerOnUser( );
		else
			this.listFragment.requestExpressList( );
	}

	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Without this guard, a second onCreate on the same instance would add a second pair of
		// children and replace the listeners.
		if ( this.firstCreate )
		{
			this.context = getActivity( );
			this.activity = ( (EKDActivity) getActivity( ) );
			this.app = ( (EKDApp) this.context.getApplicationContext( ) );
			this.serverConfig = EKDApp.getSession( );
			this.config = this.app.getScreenInfo( );
			this.imageLoader = this.app.getImageLoader( );
			RelativeLayout titleLayout = this.activity
					.getTitleLayout( 0 );
			ScreenMetrics metrics = this.config;
			this.titleButton = ( (ImageView) titleLayout
					.findViewById( R.id.title_right_imgbtn ) );
			// showingMap starts true, so a fresh instance gets top_map_n here until
			// showCurrentView or a toggle replaces it.
			if ( this.showingMap )
				this.titleButton.setBackgroundResource( R.drawable.top_map_n );
			else
				this.titleButton.setBackgroundResource( R.drawable.top_list_n );
			this.titleTab = ( (RelativeLayout) titleLayout
					.findViewById( R.id.title_right_tab_layout ) );
			// The title button is made square with side listInset, and the tab around it gets
			// listHeight as its width.
			this.titleButton.getLayoutParams( ).height = metrics.listInset;
			this.titleButton.getLayoutParams( ).width = metrics.listInset;
			this.titleTab.getLayoutParams( ).width = metrics.listHeight;
			this.titleTab
					.setOnClickListener( new ToggleClickListener( this,
							(byte) 0 ) );
			this.searchIcon = ( (ImageView) titleLayout
					.findViewById( R.id.img_search ) );
			this.searchIcon
					.setOnClickListener( new SearchClickListener( this ) );
			this.listFragment = new ExpressListFragment( );
			this.mapFragment = new MapFragment( );
			FragmentTransaction transaction = this.activity.fragmentManager
					.beginTransaction( );
			// Both children go into the activity's body container and are hidden in the same
			// transaction, so neither shows until showCurrentView or the toggle picks one.
			transaction.add( R.id.body, this.mapFragment );
			transaction.add( R.id.body, this.listFragment );
			transaction.hide( this.mapFragment );
			transaction.hide( this.listFragment );
			transaction.commitAllowingStateLoss( );
			// Messages the map child sends to this handler make the fragment re-run
			// showCurrentView.
			this.mapFragment.setCallbackHandler( this.handler );
		}
		this.firstCreate = false;
	}

	/**
	 * Returns the base Fragment result, which is null by default, so this fragment has no view of
	 * its own. What is visible are the two children in the activity body.
	 */
	public final View onCreateView( LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState )
	{
		return super.onCreateView( inflater, container,
				savedInstanceState );
	}
}
