/*
 * Caches the views of one uncollected-order row so a recycled row can be rebound without repeated
 * findViewById calls; the adapter stores it as the row's tag.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{
	final UncollectedListAdapter owner;
	public RelativeLayout layout;
	public TextView orderText;
	public TextView timeText;
    public ImageView phoneButton;
    public ImageView locationButton;
	private ItemViewHolder(UncollectedListAdapter uncollectedAdapter)
	{
		super();
		owner = uncollectedAdapter;
	}
	 ItemViewHolder(UncollectedListAdapter uncollectedlistadapter, byte byte0)
	{
		this(uncollectedlistadapter);
	}
}
