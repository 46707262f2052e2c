/*
 * List adapter for the company selection screen. Each entry of companies is a HashMap whose
 * "companyname", "companyid", "selected" and "hasImgUpdated" values fill one row. getView chooses
 * a row layout by position, binds name, check mark and logo, and gives the row a
 * CompanyItemClickListener that flips the flag and updates the activity's count. The logo is
 * loaded through the app's ImageLoader with the adapter's handler. refreshLogo lets
 * CompanyListHandler reload one visible row's logo later.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CompanyListAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Every element is cast to HashMap<String, Object>. The "selected" and "hasImgUpdated" values
	 * are unboxed as Boolean, so each entry needs both, or getView throws.
	 */
	List companies = new ArrayList();
	private BadgeTextView badgeView = null;
	/**
	 * Only the five-argument constructor sets this. Item clicks call it to change the selected
	 * count.
	 */
	LimitableCompanyActivity companyActivity = null;
	private Handler handler = null;
	private EKDApp app = null;
	private ImageLoader imageLoader = null;
	private ListView listView;

	@Override
	public final int getCount() {
		return companies.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position, not the company map, so callers must index companies
		// themselves.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view,
			ViewGroup viewgroup) {
		HashMap<String, Object> hashmap = (HashMap<String, Object>) companies
				.get(position);
		// A new holder is made on every call, but the reuse branch below replaces it with the
		// stored one.
		CompanyItemHolder holder = new CompanyItemHolder();

		// the holder is kept under a tag key that depends on the position
		if (view == null || view.getTag(0x7f020074 + position) == null) {
			View companyView = null;
			// The layout depends on the row's place in the list. For example, with three companies
			// row 0 gets the top layout, row 1 the other layout and row 2 the bottom layout, while
			// a list of one gets the single layout.
			if (companies.size() == 1) {
				View itemview = inflater.inflate(
						R.layout.limitable_companylist_item_single, null, false);
				companyView = itemview;
			} else if (position == 0) {
				 View itemview = inflater.inflate(
						R.layout.limitable_companylist_item_top, null, false);
					companyView = itemview;
			} else if (position == companies.size() - 1) {
				 View itemview = inflater.inflate(
						R.layout.limitable_companylist_item_bottom, null, false);
					companyView = itemview;
			} else {
				 View itemview = inflater.inflate(
						R.layout.limitable_companylist_item_other, null, false);
					companyView = itemview;
			}
			 holder.background = ((RelativeLayout) companyView
						.findViewById(R.id.rlt_bg));
				holder.logoImage = (ImageView) companyView
						.findViewById(R.id.img_company_logo);
				holder.checkImage = (ImageView) companyView
						.findViewById(R.id.img_selected);
				holder.nameText = (TextView) companyView
						.findViewById(R.id.tv_company_name);
				// The holder is stored under the constant plus the position, and the check above
				// reads that same key. A view built for position 2 therefore fails the lookup for
				// position 5, and a fresh row is inflated instead.
				companyView.setTag(0x7f020074 + position, holder);
				view = companyView;
		} else {
			 holder = (CompanyItemHolder) view
						.getTag(0x7f020074 + position);
		}

		// All four branches bind the row the same way; only the layout chosen above differs
		// between them.
		if (companies.size() == 1) {
			holder.nameText.setText((String) (((HashMap<String, Object>) companies
					.get(position)).get("companyname")));
			if (((Boolean) (((HashMap<String, Object>) companies.get(position))
					.get("selected"))).booleanValue()) {
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.GONE);
			}
			// The loader is attached to this context before each load.
			imageLoader.attach(context);
			// The last argument is the negation of "hasImgUpdated". It is true when that flag is
			// false.
			imageLoader.loadImage(
					1,
					((HashMap<String, Object>) companies.get(position)).get(
							"companyid").toString(), "", holder.logoImage,
					position, handler,
					!((Boolean) hashmap.get("hasImgUpdated")).booleanValue());
			// The position tag on the background is what CompanyItemClickListener parses to find
			// its map.
			holder.background.setTag(Integer.valueOf(position));
			 holder.background.setOnClickListener(new CompanyItemClickListener(this,
						holder.checkImage));
		} else if (position == 0) {
			holder.nameText.setText((String) (((HashMap<String, Object>) companies
					.get(position)).get("companyname")));
			if (((Boolean) (((HashMap<String, Object>) companies.get(position))
					.get("selected"))).booleanValue()) {
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.GONE);
			}

			imageLoader.attach(context);
			imageLoader.loadImage(
					1,
					((HashMap<String, Object>) companies.get(position)).get(
							"companyid").toString(), "", holder.logoImage,
					position, handler,
					!((Boolean) hashmap.get("hasImgUpdated")).booleanValue());
			holder.background.setTag(Integer.valueOf(position));
			holder.background.setOnClickListener(new CompanyItemClickListener(this,
					holder.checkImage));
		} else if (position == companies.size() - 1) {
			holder.nameText.setText((String) (((HashMap<String, Object>) companies
					.get(position)).get("companyname")));
			if (((Boolean) (((HashMap<String, Object>) companies.get(position))
					.get("selected"))).booleanValue()) {
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.GONE);
			}

			imageLoader.attach(context);
			imageLoader.loadImage(
					1,
					((HashMap<String, Object>) companies.get(position)).get(
							"companyid").toString(), "", holder.logoImage,
					position, handler,
					!((Boolean) hashmap.get("hasImgUpdated")).booleanValue());
			holder.background.setTag(Integer.valueOf(position));
			holder.background.setOnClickListener(new CompanyItemClickListener(this,
					holder.checkImage));
		} else {
			holder.nameText.setText((String) (((HashMap<String, Object>) companies
					.get(position)).get("companyname")));
			if (((Boolean) (((HashMap<String, Object>) companies.get(position))
					.get("selected"))).booleanValue()) {
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.GONE);
			}

			imageLoader.attach(context);
			imageLoader.loadImage(
					1,
					((HashMap<String, Object>) companies.get(position)).get(
							"companyid").toString(), "", holder.logoImage,
					position, handler,
					!((Boolean) hashmap.get("hasImgUpdated")).booleanValue());
			holder.background.setTag(Integer.valueOf(position));
			holder.background.setOnClickListener(new CompanyItemClickListener(this,
					holder.checkImage));
		}
		return view;

	}

	/**
	 * This constructor leaves companyActivity null.
	 */
	public CompanyListAdapter(Context context, List companies, ListView listView,
			Handler handler) {
		
		this.context = context;
		this.companies = companies;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		app = (EKDApp) context.getApplicationContext();
		imageLoader = app.getImageLoader();
		this.listView = listView;
	}

	/**
	 * The byte argument selects this variant, which casts context to LimitableCompanyActivity, so
	 * the context must be that activity. CompanyListTask uses this form.
	 */
	public CompanyListAdapter(Context context, List companies, ListView listView,
			Handler handler, byte marker) {
		
		this.context = context;
		companyActivity = (LimitableCompanyActivity) context;
		this.companies = companies;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		app = (EKDApp) context.getApplicationContext();
		imageLoader = app.getImageLoader();
		this.listView = listView;
	}

	/**
	 * Reloads the logo of one row only if that row is on screen. The adapter position is mapped to
	 * a child index by subtracting the first visible position. For example, with first visible 4,
	 * position 6 is child 2. Rows off screen are skipped, and the last loader argument here is
	 * always false.
	 */
	public final void refreshLogo(int position) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (position >= first && position <= last) {
			View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (view != null) {
				ImageView logoImage = (ImageView) view
						.findViewById(R.id.img_company_logo);
				imageLoader.attach(context);
				imageLoader.loadImage(1, ((HashMap<String, Object>) companies.get(position))
						.get("companyid").toString(), "", logoImage, position, handler,
						false);
			}
		}
	}
}
