/*
 * Fills and shows the map popup for one nearby item, posted 400 ms after a marker tap by
 * CompanyMarkerOverlay.onTap. The item's "type" picks the layout. Type 0 fills the branch popup
 * with company, branch name, distance and logo; any other value fills the courier popup with name,
 * company, distance, a star strip cropped to the rating, and a photo. A missing cached image shows
 * a default drawable and is requested through requestHelper. The tapped views get the item index
 * as tag, plus detail and dial listeners that read it back. Finally, showPopup places the popup at
 * the item's coordinates.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;

final class ShowPopupRunnable implements Runnable
{
	/**
	 * Index into nearbyItems, fixed when the runnable is posted.
	 */
	private final int index;

	ShowPopupRunnable(final CompanyMarkerOverlay overlay, int index)
	{
		this.overlay = overlay;
		this.index = index;
	}

	@Override
	public final void run()
	{
		// Checked when the runnable runs, not when it was posted, so a list emptied during the
		// delay shows nothing.
		if (this.overlay.activity.nearbyItems != null && this.overlay.activity.nearbyItems.size() > 0)
		{
			// Unboxed from an Integer: 0 means a branch, and every other value is treated as a
			// courier.
			int type = (Integer) this.overlay.activity.nearbyItems.get(this.index).get("type");
			// set popup view with nearbyItems' info
			if (type == 0)
			{
				// company branch
				LinearLayout layout = (LinearLayout) this.overlay.activity.branchPopup.findViewById(R.id.map_popup_view_layout);
				// 公司
				TextView companyname = (TextView) this.overlay.activity.branchPopup.findViewById(R.id.tv_companyname);
				// 公司据点
				TextView branchname = (TextView) this.overlay.activity.branchPopup.findViewById(R.id.tv_branchname);
				// 距离
				TextView distance = (TextView) this.overlay.activity.branchPopup.findViewById(R.id.tv_distance);
				companyname.setText("公司：" + this.overlay.activity.nearbyItems.get(this.index).get("company_name").toString());
				branchname.setText(this.overlay.activity.nearbyItems.get(this.index).get("branch_name").toString());
				// Distance is shown in metres, for example "距离：250米" for an entry of 250.
				distance.setText("距离：" + this.overlay.activity.nearbyItems.get(this.index).get("distance") + "米");
				// set logo image
				ImageView logo = (ImageView) this.overlay.activity.branchPopup.findViewById(R.id.img_company_logo);
				// Logos are cached as cachePrefix + "1_" + company_id + ".ekd", so company_id "12"
				// gives cachePrefix followed by "1_12.ekd".
				Bitmap bmLogo = AvatarUrlBuilder.loadBitmap(this.overlay.activity.cachePrefix + "1_" + (String) this.overlay.activity.nearbyItems.get(this.index).get("company_id") + ".ekd", 1000000);
				if (bmLogo == null)
				{
					// set default
					logo.setImageResource(R.drawable.expresscompany_logo_default);
					// The first argument is 0 for a company logo and 1 for a courier photo; the
					// item index is also passed with the request.
					this.overlay.activity.requestHelper.requestImage2(0, (String) this.overlay.activity.nearbyItems.get(this.index).get("company_id"), (String) this.overlay.activity.nearbyItems.get(this.index).get("id"), false, this.index, this.overlay.activity.app.getExpireTime());
				}
				else
				{
					logo.setImageBitmap(bmLogo);
				}
				// set listener: jump to branch detail
				layout.setTag(this.index);
				layout.setOnClickListener(new BranchDetailClickListener(this.overlay));

				// set listener: dialing
				ImageView phoneBranch = (ImageView) this.overlay.activity.branchPopup.findViewById(R.id.btn_phone);
				// BranchPhoneClickListener uses the same index.
				phoneBranch.setTag(this.index);
				phoneBranch.setOnClickListener(new BranchPhoneClickListener(this.overlay));
			}
			else
			{
				// courier
				LinearLayout layout = (LinearLayout) this.overlay.activity.courierPopup.findViewById(R.id.map_popup_view_layout);
				// 姓名
				TextView couriername = (TextView) this.overlay.activity.courierPopup.findViewById(R.id.tv_couriername);
				// 公司
				TextView companyname = (TextView) this.overlay.activity.courierPopup.findViewById(R.id.tv_companyname);
				// 距离
				TextView distance = (TextView) this.overlay.activity.courierPopup.findViewById(R.id.tv_distance);
				couriername.setText("姓名：" + this.overlay.activity.nearbyItems.get(this.index).get("courier_name").toString());
				companyname.setText("公司：" + this.overlay.activity.nearbyItems.get(this.index).get("company_name").toString());
				distance.setText("距离：" + this.overlay.activity.nearbyItems.get(this.index).get("distance") + "米");
				// set ratingbar
				ImageView ratingbar = (ImageView) this.overlay.activity.courierPopup.findViewById(R.id.rating_bar_total);
				// The rating is divided by 10 to give a fraction of the full star strip; for
				// example, a rating of 7.0 gives 0.7.
				float score = (Float) this.overlay.activity.nearbyItems.get(this.index).get("rating") / 10;
				// 完整显示星星
				Bitmap starEntire = BitmapFactory.decodeResource(this.overlay.activity.getResources(), R.drawable.ratingbar_star_fill5);
				// 获取XX分该显示的星星部分的宽度
				int dx = (int) (score * starEntire.getWidth());
				// createBitmap rejects a width of zero or less, so a score of 0 keeps 1 pixel; a
				// score above 1 is capped at the full width.
				if (dx <= 0)
				{
					dx = 1;
				}
				else if (dx > starEntire.getWidth())
				{
					dx = starEntire.getWidth();
				}
				// 根据XX分数截取星星图片
				Bitmap starCut = Bitmap.createBitmap(starEntire, 0, 0, dx, starEntire.getHeight());
				// 显示图片
				BitmapDrawable starDrawable = new BitmapDrawable(this.overlay.activity.getResources(), starCut);
				ratingbar.setBackgroundDrawable(starDrawable);
				// set portrait
				ImageView photo = (ImageView) this.overlay.activity.courierPopup.findViewById(R.id.img_courier_photo);
				// Courier photos are cached under "2_" plus the courier id, separate from the "1_"
				// company logos.
				Bitmap bmPhoto = AvatarUrlBuilder.loadBitmap(this.overlay.activity.cachePrefix + "2_" + (String) this.overlay.activity.nearbyItems.get(this.index).get("id") + ".ekd", 1000000);
				if (bmPhoto == null)
				{
					// set default
					photo.setImageResource(R.drawable.courier_photo_default);
					this.overlay.activity.requestHelper.requestImage2(1, (String) this.overlay.activity.nearbyItems.get(this.index).get("company_id"), (String) this.overlay.activity.nearbyItems.get(this.index).get("id"), false, this.index, this.overlay.activity.app.getExpireTime());
				}
				else
				{
					photo.setImageBitmap(bmPhoto);
				}
				// set listener: jump to courier detail
				layout.setTag(this.index);
				layout.setOnClickListener(new CourierDetailClickListener(this.overlay));

				// set listener: dialing
				ImageView phoneCourier = (ImageView) this.overlay.activity.courierPopup.findViewById(R.id.btn_phone);
				phoneCourier.setTag(this.index);
				// CourierPhoneClickListener dials the "phone" field of the same entry.
				phoneCourier.setOnClickListener(new CourierPhoneClickListener(this.overlay));
			}
			// Needs an Integer "popupview_yoffset" on every entry; it is passed to showPopup with
			// the type and coordinates.
			int yOffset = (Integer) this.overlay.activity.nearbyItems.get(index).get("popupview_yoffset");
			this.overlay.activity.showPopup(type, (Double) this.overlay.activity.nearbyItems.get(this.index).get("lat"), (Double) this.overlay.activity.nearbyItems.get(this.index).get("lng"), yOffset);
		}
	}

	final CompanyMarkerOverlay overlay;
}
