/*
 * Click handler that closes the photo viewer by calling finishWithResult on the
 * PhotoViewPagerActivity it was built with.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;

	//返回查看快递列表的监听
	final class PhotoBackListener implements View.OnClickListener {

		final PhotoViewPagerActivity activity;

		PhotoBackListener(PhotoViewPagerActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick( View view)  {

			activity.finishWithResult();
		}

	}
