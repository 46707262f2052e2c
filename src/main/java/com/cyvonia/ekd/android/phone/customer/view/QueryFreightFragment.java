/*
 * Freight-query form. onCreateView inflates the layout, sizes the clear and query buttons from the
 * app's screen metrics, and attaches listeners that read and write this fragment's package-visible
 * fields. Those fields form the shared form state: weight text, place names, three-element code
 * arrays and two division numbers. ClearClickListener resets that state, QueryFreightClickListener
 * checks it and starts the query, and the start and destination rows each get a
 * LocationClickListener.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

public final class QueryFreightFragment extends BaseFragment
{
	Context context;
	private RelativeLayout freightLayout;
	private Button clearButton;
	private Button queryButton;
	private ScreenMetrics screenMetrics;
	private EKDApp app;
	private ServerConfig serverConfig;
	private RelativeLayout titleLayout;
	private RelativeLayout startLayout;
	private RelativeLayout endLayout;
	EditText weightEdit;
	TextView startText;
	TextView stopText;
	String weight;
	String startName;
	String stopName;
	/**
	 * -1 marks a place as not chosen; QueryFreightClickListener will not query while either number
	 * is -1.
	 */
	long startDivisionNum = -1L;
	long stopDivisionNum = -1L;
	/**
	 * Three codes per place, allocated in onCreateView and replaced with fresh zeroed arrays by
	 * ClearClickListener.
	 */
	int[] startCodes;
	int[] stopCodes;

	/**
	 * Static helper ClearClickListener uses to put the start division back to the unset value -1.
	 */
	static void clearStartDivision( QueryFreightFragment fragment )
	{
		fragment.startDivisionNum = -1L;
	}

	public static void resetSelection( )
	{
	}

	/**
	 * Static helper ClearClickListener uses to put the stop division back to the unset value -1.
	 */
	static void clearStopDivision( QueryFreightFragment fragment )
	{
		fragment.stopDivisionNum = -1L;
	}

	public final void refresh( )
	{
	}

	public final View onCreateView( LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState )
	{
		// The context is the hosting activity; the listeners later cast it to EKDActivity to apply
		// transitions.
		this.context = getActivity( );
		this.app = ( (EKDApp) this.context.getApplicationContext( ) );
		this.serverConfig = EKDApp.getSession( );
		this.titleLayout = ( (EKDActivity) this.context ).getTitleLayout( 2 );
		this.screenMetrics = this.app.getScreenInfo( );
		View view = inflater.inflate(
				R.layout.body_query_freight, container, false );
		this.freightLayout = ( (RelativeLayout) view
				.findViewById( R.id.queryFreightLayout ) );
		this.weightEdit = ( (EditText) this.freightLayout
				.findViewById( R.id.queryfreight_item_edt_1 ) );
		this.startText = ( (TextView) this.freightLayout
				.findViewById( R.id.queryfreight_item_text_2_2 ) );
		this.stopText = ( (TextView) this.freightLayout
				.findViewById( R.id.queryfreight_item_text_3_2 ) );
		this.endLayout = ( (RelativeLayout) this.freightLayout.findViewById( R.id.btn_choseEnd ) );
		this.startLayout = ( (RelativeLayout) this.freightLayout.findViewById( R.id.btn_choseStart ) );
		this.clearButton = ( (Button) this.freightLayout.findViewById( R.id.queryfreight_btn_clear ) );
		this.queryButton = ( (Button) this.freightLayout
				.findViewById( R.id.queryfreight_btn_query ) );
		// Both buttons get the same size: contentTextHeight high and contentHeightSmall wide.
		this.clearButton.getLayoutParams( ).height = this.screenMetrics.contentTextHeight;
		this.clearButton.getLayoutParams( ).width = this.screenMetrics.contentHeightSmall;
		// Text size is two fifths of the button height in pixels, converted to sp; for example, a
		// 100 px height gives 40 px before pxToSp converts it for the device density.
		this.clearButton.setTextSize( DisplayUtil.pxToSp(
				this.context,
				2 * this.screenMetrics.contentTextHeight / 5 ) );
		this.queryButton.getLayoutParams( ).height = this.screenMetrics.contentTextHeight;
		this.queryButton.getLayoutParams( ).width = this.screenMetrics.contentHeightSmall;
		this.queryButton.setTextSize( DisplayUtil.pxToSp(
				this.context,
				2 * this.screenMetrics.contentTextHeight / 5 ) );
		this.clearButton.setOnClickListener( new ClearClickListener( this, (byte) 0 ) );
		this.queryButton.setOnClickListener( new QueryFreightClickListener( this,
				(byte) 0 ) );
		this.startLayout.setOnClickListener( new LocationClickListener( this, 0 ) );
		this.endLayout.setOnClickListener( new LocationClickListener( this, 1 ) );
		// The code arrays are recreated each time the view is built, so every new view starts with
		// all-zero codes.
		this.startCodes = new int[3];
		this.stopCodes = new int[3];
		return view;
	}
}
