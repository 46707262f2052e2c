/*
 * Opens the photo viewer from the waybill detail page, starting at photo 0, 1 or 2 depending on
 * which inspection image was clicked. It passes type 23 and the activity's orderInfo picture list
 * and is started for request code 4. Unlike WaybillImageClickListener, it sends no list position.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * "我的运单 已完成运单" Click Listener of photos.
 */
final class WaybillPhotoClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

    private WaybillPhotoClickListener(WaybillInfoActivity activity)
    {
    	this.activity = activity;
    }

    WaybillPhotoClickListener(WaybillInfoActivity activity, byte ignored)
    {
    	this(activity);
    }

	@Override
	public final void onClick(View v)
	{
		// Clicks from view ids other than the three inspection images are ignored.
		switch (v.getId())
		{
			case R.id.img_inspection_01:
				Intent intent1 = new Intent();
				intent1.putExtra("photo_position", 0);
				intent1.putExtra("type", 23);
				intent1.setClass(activity, PhotoViewPagerActivity.class);
				// orderInfo must be set before any image is clicked, or this throws
				// NullPointerException.
				intent1.putExtra("imgList", activity.orderInfo.getPicList());
				activity.startActivityForResult(intent1, 4);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.img_inspection_02:
				Intent intent2 = new Intent();
				intent2.putExtra("photo_position", 1);
				intent2.putExtra("type", 23);
				intent2.setClass(activity, PhotoViewPagerActivity.class);
				intent2.putExtra("imgList", activity.orderInfo.getPicList());
				activity.startActivityForResult(intent2, 4);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.img_inspection_03:
				Intent intent3 = new Intent();
				intent3.setClass(activity, PhotoViewPagerActivity.class);
				intent3.putExtra("photo_position", 2);
				intent3.putExtra("type", 23);
				intent3.putExtra("imgList", activity.orderInfo.getPicList());
				activity.startActivityForResult(intent3, 4);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}
}
