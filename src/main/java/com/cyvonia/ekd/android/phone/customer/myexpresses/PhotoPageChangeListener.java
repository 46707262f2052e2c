/*
 * Keeps a photo pager activity's stored photo position and title indicator in step with whichever
 * page the user selects.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.support.v4.view.ViewPager;

import com.cyvonia.ekd.android.phone.customer.R;

	/**
	 * This is the listener responding to page changes
	 *
	 */
	final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The activity whose viewPager, titleView and photoPosition fields are read and written on
		 * each selection.
		 */
		final PhotoViewPagerActivity activity;

		PhotoPageChangeListener(PhotoViewPagerActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageSelected(int currentPage) {
			
			// 返回时回传当前照片的位置
			activity.photoPosition = currentPage;
			// Page indexes are zero-based, so page 0 of 5 is formatted as 1 with a total of 5.
			String indicator = activity.getString(R.string.viewpager_indicator, currentPage + 1,
					activity.viewPager.getAdapter().getCount());
			activity.titleView.setText(indicator);
		}
	}
