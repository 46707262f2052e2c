/*
 * Shows the express company list for SelectExpressCompanyListActivity, one row per map in
 * companies, drawing each row's name and showing a check icon from its "selected" flag. Rows get a
 * different layout and click listener by their place: single, top, bottom or middle. Each listener
 * reads the row position from the row tag and updates selectedIndex and the maps of this adapter,
 * so the flags and the index must be kept in step.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快递公司选择列表的适配器
 */
public final class CompanyListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Each element is a HashMap with a String under "company_name" and a Boolean under "selected";
	 * the constructor replaces this empty default with the caller's list by reference, so both
	 * sides share it.
	 */
	List companies = new ArrayList();
	private BadgeTextView badgeView = null;

	SelectExpressCompanyListActivity activity = null;
	/**
	 * Position of the checked row; the click listeners treat -1 as no row checked.
	 */
	int selectedIndex;

	public CompanyListAdapter(Context context, List companies,
			int selectedIndex) {
		super();
		this.context = context;
		// The context must be a SelectExpressCompanyListActivity, or this cast throws
		// ClassCastException.
		this.activity = (SelectExpressCompanyListActivity) context;
		this.companies = companies;
		this.selectedIndex = selectedIndex;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return companies.size();
	}

	/**
	 * Returns the position itself, not the company map; callers that want the data read companies
	 * directly.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * A new view is inflated on every call and convertView is not reused. The layout depends on
	 * list size and position: with three companies, position 0 gets the top layout, 1 the other
	 * layout and 2 the bottom layout. With one company it gets the single layout, and with two it
	 * gets top then bottom.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		CompanyItemHolder holder = new CompanyItemHolder();
		if (companies.size() == 1) {
			convertView = inflater.inflate(
					R.layout.limitable_companylist_item_single, null, false);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlt_bg);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.img_selected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			convertView.setTag(holder);
			holder.nameText.setText((String) ((HashMap) companies
					.get(position)).get("company_name"));

			// Unboxing needs a Boolean under "selected" in every map; a missing key would throw
			// NullPointerException.
			if ((Boolean) ((HashMap) companies.get(position)).get("selected")) {
				holder.selectedIcon.setVisibility(ImageView.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(ImageView.GONE);
			}

			// The position stored here is read back by the click listener with Integer.parseInt on
			// its toString.
			holder.rootLayout.setTag(position);
			holder.rootLayout.setOnClickListener(new SingleItemClickListener(
					this));
		} else if (position == 0) {
			convertView = inflater.inflate(
					R.layout.limitable_companylist_item_top, null, false);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlt_bg);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.img_selected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			convertView.setTag(holder);
			holder.nameText.setText((String) ((HashMap) companies
					.get(position)).get("company_name"));

			if ((Boolean) ((HashMap) companies.get(position)).get("selected")) {
				holder.selectedIcon.setVisibility(ImageView.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(ImageView.GONE);
			}

			holder.rootLayout.setTag(position);
			holder.rootLayout
					.setOnClickListener(new TopItemClickListener(this));
		} else if (position == companies.size() - 1) {
			convertView = inflater.inflate(
					R.layout.limitable_companylist_item_bottom, null, false);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlt_bg);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.img_selected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			convertView.setTag(holder);
			holder.nameText.setText((String) ((HashMap) companies
					.get(position)).get("company_name"));

			if ((Boolean) ((HashMap) companies.get(position)).get("selected")) {
				holder.selectedIcon.setVisibility(ImageView.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(ImageView.GONE);
			}

			holder.rootLayout.setTag(position);
			holder.rootLayout
					.setOnClickListener(new BottomItemClickListener(this));
		} else {
			convertView = inflater.inflate(
					R.layout.limitable_companylist_item_other, null, false);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlt_bg);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.img_selected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			convertView.setTag(holder);
			holder.nameText.setText((String) ((HashMap) companies
					.get(position)).get("company_name"));

			if ((Boolean) ((HashMap) companies.get(position)).get("selected")) {
				holder.selectedIcon.setVisibility(ImageView.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(ImageView.GONE);
			}

			holder.rootLayout.setTag(position);
			holder.rootLayout
					.setOnClickListener(new OtherItemClickListener(this));
		}

		return convertView;
	}
}
