/*
 * Binds the send-express list. Each row is a HashMap whose "type" value picks one of two layouts:
 * 0 for an express company branch, 1 for a courier. getView inflates or reuses a row, fills its
 * text, icons and rating bar from the map, and asks the shared ImageLoader for the logo or photo.
 * It also attaches fresh click listeners that dial, open details or prompt for phone verification;
 * these reach back into the adapter's context, app, dialog and showBranchPhoneDialog.
 * ExpressScrollListener pauses the loader while the list scrolls and passes it the visible range
 * when scrolling stops. refreshSingleImage reloads the image of one visible row.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 快递公司列表
 */
public final class ExpressListAdapter extends BaseAdapter {

	/**
	 * Used by the listeners to start activities. Several of them cast it to EKDActivity, so it
	 * must be one.
	 */
	Context context;
	private LayoutInflater inflater; // 设置填充器
	/**
	 * Shared with ExpressScrollListener, which pauses the loader and sets its load range.
	 */
	ImageLoader imageLoader;
	private boolean scrolling = false;
	/**
	 * Stays null when the constructor gets no ListView.
	 */
	ListView listView;
	private boolean autoLoad = true;
	private String cacheDir;
	private int selectedType = -1;
	/**
	 * Row maps. Each must hold the keys that getView reads for its type, or a cast or unboxing
	 * throws.
	 */
	private List items;
	private ImageRequester imageRequester;
	/**
	 * The most recent verify-phone dialog. The phone click listeners set it and the verify
	 * listeners dismiss it.
	 */
	GreenTitleDialog dialog;
	EKDApp app;
	private Handler handler;
	/**
	 * Built during field initialization, before the constructor body runs, so it already exists
	 * when the constructor registers it.
	 */
	AbsListView.OnScrollListener scrollListener = new ExpressScrollListener(
			this);

	public ExpressListAdapter(Context context, List list,
			ImageLoader imageLoader, ListView listView, Handler handler) {
		this.items = list;
		this.context = context;
		// The application context must be an EKDApp, or this cast throws.
		this.app = (EKDApp) this.context.getApplicationContext();
		this.handler = handler;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化缓存机制
		cacheDir = CommonUtils.getCachePath(this.context, 0, this.handler);
		imageRequester = new ImageRequester(this.context, this.app, this.handler);
		// Resets the loader before any row asks it for images.
		this.imageLoader.reset();
		// The scroll listener is registered only when a ListView is given.
		if (listView != null) {
			this.listView = listView;
			this.listView.setOnScrollListener(scrollListener);
		}
	}

	/**
	 * 更新某个单个item的图片
	 * 
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	public void refreshSingleImage(int position) {
		Logger.log("REGARD", "refreshSingleImage)");
		// Requires a ListView passed to the constructor; with a null listView this line throws.
		int firstVisiblePosition = this.listView.getFirstVisiblePosition();
		int lastVisiblePosition = this.listView.getLastVisiblePosition();

		// Rows off screen are skipped; getView sets their image when it binds them.
		if (position >= firstVisiblePosition
				&& position <= lastVisiblePosition) {
			// Child views are counted from the first visible row. For example, position 12 with
			// first visible position 10 gives child 2.
			View view = this.listView.getChildAt(position
					- this.listView.getFirstVisiblePosition());
			if (view != null) {
				HashMap item = (HashMap) items.get(position);
				int type = (Integer) item.get("type");
				switch (type) {
				// Type 1 asks the loader for a company logo and type 2 for a courier photo,
				// matching getView. The final false is the value getView passes when the row's
				// "hasUpdated" is true.
				case 0:
					ImageView logoView = (ImageView) view
							.findViewById(R.id.img_expresscompany_logo);
					this.imageLoader.attach(context);
					this.imageLoader.loadImage(1, item.get("company_id").toString(),
							item.get("id").toString(), logoView, position, handler,
							false);
					break;
				case 1:
					ImageView photoView = (ImageView) view
							.findViewById(R.id.img_courier_photo);
					this.imageLoader.attach(context);
					this.imageLoader.loadImage(2, item.get("company_id").toString(),
							item.get("id").toString(), photoView, position, handler,
							false);
				}
			}
		}
	}

	/**
	 * 显示多网点电话
	 * 
	 * @param info
	 */
	public void showBranchPhoneDialog(DialingExpressInfo info) {
		// This is a new local dialog, not the dialog field, so it never replaces the verify dialog
		// that the phone listeners store.
		GreenTitleDialog dialog = new GreenTitleDialog(this.context,
				R.layout.dialog_listview);
		ListView listView = (ListView) dialog.contentView
				.findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		// Each phone map's "phoneno" and "remark" fill the two text views of a row.
		// BranchPhoneItemClickListener reads the same list by position.
		SimpleAdapter adapter = new SimpleAdapter(this.context, info.getPhoneList(),
				R.layout.branch_phonelist_item, new String[] { "phoneno",
						"remark" }, new int[] { R.id.tv_branchphone,
						R.id.tv_branchremark });
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new BranchPhoneItemClickListener(this,
				info, dialog));

		dialog.display();
	}

	/**
	 * 更新列表
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle company rows and courier rows separately, so
		// getItemViewType must return only 0 or 1.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		HashMap item = (HashMap) items.get(position);
		// The row's "type" must be an Integer, 0 or 1, matching the two layouts handled in
		// getView.
		return (Integer) item.get("type");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap item = (HashMap) items.get(position);
		int itemViewType = this.getItemViewType(position);

		CourierItemHolder holder = null;
		// The list reuses views only within one view type, so a recycled view already has the
		// right layout and its holder can come from the tag.
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				convertView = inflater.inflate(
						R.layout.send_expresses_list_item_company, parent,
						false);
				holder = new CourierItemHolder(this, (byte) 0);
				holder.rootLayout = (RelativeLayout) convertView
						.findViewById(R.id.companyItem);
				holder.logoImage = (ImageView) convertView
						.findViewById(R.id.img_expresscompany_logo);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.branchDistanceText = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.branchPhoneButton = (ImageView) convertView
						.findViewById(R.id.btn_phone);
				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.send_expresses_list_item_courier, parent,
						false);

				holder = new CourierItemHolder(this, (byte) 0);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.courierinfoLayout);
				holder.avatarImage = (ImageView) convertView
						.findViewById(R.id.img_courier_photo);
				holder.courierNameText = (TextView) convertView
						.findViewById(R.id.tv_courier_name);
				holder.companyText = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.ratingImage = (ImageView) convertView
						.findViewById(R.id.rating_bar_total);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.phoneButton = (ImageView) convertView
						.findViewById(R.id.btn_phone);
				holder.verifyImage = (ImageView) convertView
						.findViewById(R.id.verifyPhoto);
				holder.regardStar = (ImageView) convertView
						.findViewById(R.id.img_regardstar);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (CourierItemHolder) convertView.getTag();
		}

		switch (itemViewType) {
		case 0:
			// Resets the row to the default logo first, so a recycled row never shows the previous
			// row's image while the new one loads.
			holder.logoImage.setImageResource(R.drawable.expresscompany_logo_default);
			this.imageLoader.attach(context);

			boolean hasUpdated = ((Boolean) item.get("hasUpdated"))
					.booleanValue();
			long version = (Long) item.get("image_version");
			// An image_version of 0 means the row keeps the default image and no load is
			// requested.
			if (version != 0) {
				this.imageLoader.loadImage(1, item.get("company_id").toString(), item
						.get("id").toString(), holder.logoImage, position,
						handler, !hasUpdated);
			}

			// Listeners are created on every bind because a recycled view must act on the current
			// row's map, not the map it was first built for.
			holder.rootLayout.setOnClickListener(new CompanyDetailClickListener(
					this, item));
			holder.nameText.setText((String) item.get("branch_name"));
			holder.branchDistanceText.setText("距离" + item.get("distance") + "米");
			holder.branchPhoneButton.setOnClickListener(new CompanyPhoneClickListener(
					this, item));
			break;
		case 1:
			if (((Boolean) item.get("regard")).booleanValue())
				holder.regardStar.setVisibility(View.VISIBLE);
			else {
				holder.regardStar.setVisibility(View.GONE);
			}
			if (((Boolean) item.get("verified")).booleanValue())
				holder.verifyImage.setVisibility(View.VISIBLE);
			else {
				holder.verifyImage.setVisibility(View.GONE);
			}

			// Each of the two text columns is sized to the width of a four-character sample drawn
			// in its own paint, so the columns line up across rows whatever the text length.
			int nameWidth = (int) holder.courierNameText.getPaint().measureText("名字名字");
			ViewGroup.LayoutParams lp = holder.courierNameText.getLayoutParams();
			lp.width = nameWidth;

			int companyWidth = (int) holder.companyText.getPaint().measureText("快递公司");
			lp = holder.companyText.getLayoutParams();
			lp.width = companyWidth;

			holder.avatarImage.setImageResource(R.drawable.courier_photo_default);
			this.imageLoader.attach(context);

			// Same rule as for company rows: a version of 0 keeps the default photo, and the last
			// argument is the inverse of "hasUpdated".
			version = (Long) item.get("image_version");
			if (version != 0) {
				this.imageLoader.loadImage(2, item.get("company_id").toString(), item
						.get("id").toString(), holder.avatarImage, position,
						handler, !((Boolean) item.get("hasUpdated"))
								.booleanValue());
			}

			holder.courierNameText.setText((String) item.get("courier_name"));
			holder.companyText.setText((String) item.get("company_name"));

			float rating = (Float) item.get("rating");
			// 评分
			float ratingBarFill = rating / 5.0f;
			Bitmap ratingBarBM = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ratingbar_star_fill5);

			// For example, a rating of 3.5 on a 100 px bitmap gives 0.7 and 70 px. A width of 0
			// would make createBitmap throw, so 0 or less becomes 1 px, and a rating above 5 is
			// capped at the full width.
			int realWidth = (int) (ratingBarFill * ratingBarBM.getWidth());
			if (realWidth <= 0)
				realWidth = 1;
			else if (realWidth > ratingBarBM.getWidth())
				realWidth = ratingBarBM.getWidth();
			// Crops from the left edge, so only the filled part of the stars shows.
			Bitmap newRatingBarBM = Bitmap.createBitmap(ratingBarBM, 0, 0,
					realWidth, ratingBarBM.getHeight());

			BitmapDrawable drawable = new BitmapDrawable(
					context.getResources(), newRatingBarBM);

			holder.ratingImage.setImageDrawable(drawable);
			holder.distanceText.setText("距离" + item.get("distance") + "米");

			// Re-created on each bind, like the company row listeners, so the taps use this row's
			// map.
			holder.phoneButton.setOnClickListener(new CourierPhoneClickListener(
					this, item));
			holder.itemLayout.setOnClickListener(new CourierDetailClickListener(
					this, item));
		}

		return convertView;
	}
}
