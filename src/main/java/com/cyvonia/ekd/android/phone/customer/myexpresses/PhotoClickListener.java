/*
 * Opens the full-screen photo viewer when one of the three inspection thumbnails in a transit list
 * row is tapped. The adapter stores the row position in each thumbnail's tag, and the view id
 * selects the photo index (0, 1 or 2) the viewer starts on. The intent carries the row position,
 * the photo index, a type value of 21 and the row's picture list. It is started from the adapter's
 * host activity with request code 4.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.util.ArrayList;

		//点击查看图片
		final class PhotoClickListener implements View.OnClickListener {

			final TransitListAdapter adapter;

			PhotoClickListener(TransitListAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View view) {
				// The tag is set to the row position by TransitListAdapter.getView and parsed back
				// from its string form, e.g. tag 5 gives position 5.
				final int position = Integer.parseInt(view.getTag().toString());
				switch (view.getId()) {
				case R.id.img_inspection_01:
					Intent intent = new Intent();
					intent.putExtra("listview_position", position);//列表项的位置
					intent.putExtra("photo_position", 0);//照片的位置0，1，2
					intent.putExtra("type", 21);
					intent.setClass(adapter.context, PhotoViewPagerActivity.class);
					// Casting to ArrayList sends the list through the Serializable putExtra
					// overload.
					intent.putExtra("imgList", (ArrayList)((ExpressItem)adapter.items.get(position)).getPicList());
					if(adapter.hostActivity != null)
						adapter.hostActivity.startActivityForResult(intent, 4);

					// Applied right after the start call so the launch uses the push_left
					// animations.
					adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.img_inspection_02:

					Intent intent2 = new Intent();
					intent2.putExtra("listview_position", position);//列表项的位置
					intent2.putExtra("photo_position", 1);//照片的位置0，1，2
					intent2.putExtra("type", 21);
					intent2.setClass(adapter.context, PhotoViewPagerActivity.class);
					intent2.putExtra("imgList", (ArrayList)((ExpressItem)adapter.items.get(position)).getPicList());

					if(adapter.hostActivity != null)
						adapter.hostActivity.startActivityForResult(intent2, 4);
					
					adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;
				case R.id.img_inspection_03:
					Intent intent3 = new Intent();
					intent3.putExtra("listview_position", position);//列表项的位置
					intent3.setClass(adapter.context, PhotoViewPagerActivity.class);
					
					
					intent3.putExtra("photo_position", 2);//照片的位置0，1，2
					intent3.putExtra("type", 21);
					intent3.putExtra("imgList", (ArrayList) ((ExpressItem)adapter.items.get(position)).getPicList());

					if(adapter.hostActivity != null)
						adapter.hostActivity.startActivityForResult(intent3, 4);
					
					adapter.hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				// Clicks from any other view id do nothing.
				default:
					break;
				}


			}

		}
