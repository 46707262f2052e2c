/*
 * Opens the photo viewer for one of the three inspection thumbnails in a completed-waybill row.
 * WaybillListAdapter.getView stores the row position as each thumbnail's tag. The clicked view's
 * id selects starting photo 0, 1 or 2. The intent also carries the row position, type 22 and that
 * row's picture list, and the adapter's host activity starts it for request code 4.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

/**
 * "我的运单 已完成运单" Click Listener of photos.
 */
final class WaybillImageClickListener implements View.OnClickListener
{
	final WaybillListAdapter adapter;

    private WaybillImageClickListener(WaybillListAdapter adapter)
    {
    	this.adapter = adapter;
    }

    WaybillImageClickListener(WaybillListAdapter adapter, byte ignored)
    {
    	this(adapter);
    }

	@Override
	public final void onClick(View v)
	{
		//根据 position,显示相应位置的 图片 
		int position = Integer.parseInt(v.getTag().toString());

		// Clicks from any view id other than the three thumbnails do nothing.
		switch (v.getId())
		{
			case R.id.img_inspection_01:
				Intent intent1 = new Intent();
				intent1.putExtra("listview_position", position); 
				intent1.putExtra("photo_position", 0);
				// Type 22 marks a launch from the list, unlike WaybillPhotoClickListener, which
				// sends 23 from the detail page.
				intent1.putExtra("type", 22);
				intent1.setClass(adapter.context, PhotoViewPagerActivity.class);
				// Sends the whole picture list, so the viewer can page to the other photos from
				// the starting index.
				intent1.putExtra("imgList", ((ExpressItem) adapter.items.get(position)).getPicList());
				if (adapter.hostActivity != null) {
					adapter.hostActivity.startActivityForResult(intent1, 4);
				}
				adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.img_inspection_02:
				Intent intent2 = new Intent();
				intent2.putExtra("listview_position", position);
				intent2.putExtra("photo_position", 1);
				intent2.putExtra("type", 22);
				intent2.setClass(adapter.context, PhotoViewPagerActivity.class);
				intent2.putExtra("imgList", ((ExpressItem) adapter.items.get(position)).getPicList());
				if (adapter.hostActivity != null) {
					adapter.hostActivity.startActivityForResult(intent2, 4);
				}
				adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.img_inspection_03:
				Intent intent3 = new Intent();
				intent3.putExtra("listview_position", position);
				intent3.setClass(adapter.context, PhotoViewPagerActivity.class);
				// Same as the other cases, but the viewer opens on the third photo, index 2.
				intent3.putExtra("photo_position", 2);
				intent3.putExtra("type", 22);
				intent3.putExtra("imgList", ((ExpressItem) adapter.items.get(position)).getPicList());
				if (adapter.hostActivity != null) {
					adapter.hostActivity.startActivityForResult(intent3, 4);
				}
				adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}
}
