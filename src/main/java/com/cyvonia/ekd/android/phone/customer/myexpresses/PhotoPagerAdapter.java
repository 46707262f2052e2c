/*
 * Supplies the photo ViewPager with one PhotoFragment per picture, creating each from the PicInfo
 * at that index and wiring it to the activity's fragmentListener. As a FragmentStatePagerAdapter,
 * it lets pages away from the current one be destroyed and rebuilt through getItem.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;
import com.cyvonia.ekd.android.phone.customer.util.photoview.PhotoFragment;

import java.util.ArrayList;

	/**
	* This is the Adapter used to feed the photo ViewPager
	*/
	final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		final PhotoViewPagerActivity activity;
		public ArrayList pics;
		
		public PhotoPagerAdapter(PhotoViewPagerActivity activity, FragmentManager fm,ArrayList pics) {
			super(fm);
			this.activity = activity;
			this.pics = pics;
		}
		
		@Override
		public int getCount() {
			// A null list yields zero pages.
			return pics == null?0:pics.size();
        }
		
		@Override
		public Fragment getItem(int position) {
			PhotoFragment fragment = PhotoFragment.newInstance((PicInfo)pics.get(position));
			fragment.setListener(activity.fragmentListener);
			return fragment;
		}
	}
