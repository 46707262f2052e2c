/*
 * Marker overlay for the courier map. Tapping the marker pans to the courier's coordinates. 400 ms
 * later, via PopupShowRunnable, showPopup fills the activity's courier pop-up view with name,
 * company, distance, star rating, photo, phone button and verified badge, then asks the activity
 * to show it. A tap elsewhere on the map hides both the branch and courier pop-ups, unless
 * OpenDetailClickListener has set skipNextTap; in that case only the flag is cleared. setLocation
 * stores the point, radius and address that CourierLocationListener passes in.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;

final class CourierOverlay extends ItemizedOverlay {

	/**
	 * Refers back to the containing class so we can access its fields.
	 */
	final CourierLocInfoActivity activity;
	/**
	 * Set when the pop-up layout was clicked, so that the following map tap
	 * does not hide the pop-up.
	 */
	boolean skipNextTap = false;	
	
	private GeoPoint point;
	private String address;
	private float radius;
	private PopupOverlay popup;
	
	public CourierOverlay(CourierLocInfoActivity activity, Drawable drawable, MapView mapView) {
		super(drawable, mapView);
		this.activity = activity;
		
		// Create map pop-up overlay
		popup = new PopupOverlay(mapView, new CourierPopupListener(this));
	}
	
	public final void setLocation(GeoPoint point, float radius,
			String address) {
			this.point = point;
			this.radius = radius;
			this.address = address;
	}

	/**
	 * Show the pop-up at the given index .
	 */		
	public final void showPopup(int index){	

		if(activity.courierInfo!=null)
		{
			LinearLayout layout = (LinearLayout) activity.courierPopup.findViewById(R.id.map_popup_view_layout);
			TextView tv_couriername = (TextView)activity.courierPopup.findViewById(R.id.tv_couriername);
			TextView tv_companyname = (TextView)activity.courierPopup.findViewById(R.id.tv_companyname);
			TextView tv_distance = (TextView)activity.courierPopup.findViewById(R.id.tv_distance);	
			tv_couriername.setText(activity.courierInfo.getCourierName());
			tv_companyname.setText(activity.courierInfo.getCompanyName());
			int distance=activity.courierInfo.getDistance();
			// Distances of 0 or 1 hide the label; 350 shows it with 350 metres.
			if(distance>1)
			{
				tv_distance.setVisibility(View.VISIBLE);
				tv_distance.setText("距离我"+ distance + "米");
			}
			else
				tv_distance.setVisibility(View.GONE);
			
			ImageView rating_bar_total = (ImageView)activity.courierPopup.findViewById(R.id.rating_bar_total); 
			// The rating on a 0–5 scale becomes a share of the five-star image's width. Rating 3
			// on a 100-pixel image gives 60 pixels. The width is clamped to between 1 and the full
			// width because createBitmap rejects a zero width.
			float percent = (float)activity.courierInfo.getRating()/5f;
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ratingbar_star_fill5);
			int bitmapWidth =  (int)(percent * bitmap.getWidth());
			if (bitmapWidth <= 0)
	            bitmapWidth = 1;
			else if (bitmapWidth > bitmap.getWidth())
	            bitmapWidth = bitmap.getWidth();
			Bitmap starBitmap = Bitmap.createBitmap(bitmap,0,0,bitmapWidth,bitmap.getHeight());
			rating_bar_total.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),starBitmap));
			
			ImageView img_courier_photo = (ImageView)activity.courierPopup.findViewById(R.id.img_courier_photo);
			// The tag carries the marker index for the click listeners attached to this layout and
			// the phone button.
			layout.setTag(index);
			layout.setOnClickListener(new OpenDetailClickListener(this));
			
			String photoLink = activity.cachePath + "2" + "_" + activity.courierInfo.getCourierId() +".ekd";
			Bitmap photo = ImageCache.AvatarUrlBuilder.loadBitmap(photoLink, 1000000);
			// When no cached photo loads, the default image is shown and requestImage2 is asked to
			// fetch the courier's photo.
			if(photo==null)
			{
				img_courier_photo.setImageResource(R.drawable.courier_photo_default);
				activity.imageRequester.requestImage2(1, activity.courierInfo.getCompanyId(), activity.courierInfo.getCourierId(), false, -1, activity.app.getExpireTime());
			}
			else
			{
				img_courier_photo.setImageBitmap(photo);
			}
			
			ImageView phone = (ImageView)activity.courierPopup.findViewById(R.id.btn_phone);
			phone.setTag(index);
			phone.setOnClickListener(new PhoneClickListener(this));
	
			ImageView verifyPhoto = (ImageView)activity.courierPopup.findViewById(R.id.verifyPhoto);
			if(activity.courierInfo.isVerified())
			{
				verifyPhoto.setVisibility(View.VISIBLE);
			}
			else
			{
				verifyPhoto.setVisibility(View.GONE);
			}
		}
		
		activity.showPopup(activity.courierInfo.getLatitude(), activity.courierInfo.getLongitude(), activity.courierInfo.getMarkerHeight());

	}
	
	@Override
	protected final boolean onTap(int index) {
		// Without a set courier position the tap does nothing but still returns true, consuming
		// it.
		if(!CommonUtils.isUnset(activity.courierInfo.getLatitude(),activity.courierInfo.getLongitude()))
		{
			double latitude = activity.courierInfo.getLatitude();
			double longitude = activity.courierInfo.getLongitude();

			GeoPoint point = null;
			point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
			CourierLocInfoActivity.mapView.getController().animateTo(point);
			// The pop-up is filled and shown 400 ms after the pan starts, on the current thread's
			// looper.
			new Handler().postDelayed(new PopupShowRunnable(this, index), 400);
		}				
		return true;	
	}
	  
	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// Ignore the tap that follows a click on the pop-up layout
		if (this.skipNextTap) {
			// Only this one tap is skipped; the flag is reset so the next tap elsewhere hides the
			// pop-ups again.
			this.skipNextTap = false;			
		} else {
			if (activity.branchPopup!=null) {
		    	activity.branchPopup.setVisibility(View.GONE);
			}
			if(activity.courierPopup!=null){
				activity.courierPopup.setVisibility(View.GONE);
			}			
		}
		
		super.onTap(geoPoint, mapView);
		// Returning false leaves this tap unconsumed so the map can still process it.
		return false;
	}

}
