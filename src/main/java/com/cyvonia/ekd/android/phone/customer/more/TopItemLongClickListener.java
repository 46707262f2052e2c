/*
 * Long-click handler for the first row of a multi-row RegardAdapter list; it opens the
 * cancel-regard dialog for the row's map and fixed position.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import java.util.HashMap;

final class TopItemLongClickListener
	implements View.OnLongClickListener
{
	final RegardAdapter adapter;
	private final int position;
	
	TopItemLongClickListener( RegardAdapter regardadapter, int i )
	{
		adapter = regardadapter;
		position = i;
	}
	
	public final boolean onLongClick( View view )
	{
		if( adapter.regards.size() > 0 )
		{
			adapter.showCancelDialog( ( HashMap )adapter.regards.get( position ), position );
		}
		
		// Returning false reports the long click as not consumed.
		return false;
	}
	
}
