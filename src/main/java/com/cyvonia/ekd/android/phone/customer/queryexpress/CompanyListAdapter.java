/*
 * Adapter for the company selection list. Each row shows a logo and a name, and the first company
 * of each title letter also shows a letter header. Headers look grouped only when companies is
 * sorted by title letter, as CompanyComparator does. Taps go to CompanyClickListener, which
 * forwards the choice to handler.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;

import java.util.ArrayList;
import java.util.List;

public final class CompanyListAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private List companies;
	private List companyList = new ArrayList();
	private BadgeTextView badgeView = null;
	Handler handler = null;
	private EKDApp app = null;
	
	public CompanyListAdapter(Context context,Handler backHandler,List companies) {
		this.context = context;
		this.companies = companies;
		this.inflater = LayoutInflater.from(context);
		this.handler = backHandler;
		this.app = (EKDApp) context.getApplicationContext();
	}
	
	/**
	 * Linear scan for the first company whose title letter begins with the given character;
	 * returns -1 when none matches. For example, with titles A, A, B, looking up 'B' returns 2 and
	 * 'C' returns -1.
	 */
	public final int getPositionForLetter(int letter)
    {
		for(int i = 0; i < getCount(); i++)
            if(((CompanyItem)companies.get(i)).getTitleLetter().charAt(0) == letter)
                return i;

        return -1;
    }
	
	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the CompanyItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyItem item = (CompanyItem)companies.get(position);
		CompanyViewHolder holder = null;
		// Only new rows are inflated and given a holder. Recycled rows reuse the holder stored in
		// their tag.
		if(convertView == null) {
			holder = new CompanyViewHolder();				
			convertView = LayoutInflater.from(context).inflate(R.layout.companylist_item,null);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rlt_bg);
			holder.logo = (ImageView)convertView.findViewById(R.id.img_company_logo);
			holder.companyName = (TextView)convertView.findViewById(R.id.tv_company_name);
			holder.titleLetter = (TextView)convertView.findViewById(R.id.titleLetters);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder)convertView.getTag();
		}
		int logoId = ExpressCompanyHelper.getCompanyLogoId(item.getCompanyCode(),context);
		holder.logo.setImageResource(logoId);
		// A header appears only on the first row with its letter. With titles A, A, B, rows 0 and
		// 2 show one and row 1 hides it. Setting GONE explicitly matters, because a recycled row
		// may still show an old header.
		if(position == getPositionForLetter(((CompanyItem)companies.get(position)).getTitleLetter().charAt(0))) {
			holder.titleLetter.setVisibility(View.VISIBLE);
			holder.titleLetter.setText(item.getTitleLetter());
		} else
			holder.titleLetter.setVisibility(View.GONE);
		holder.companyName.setText(item.getCompanyName());
		// The listener captures the CompanyItem itself, not the position.
		holder.background.setOnClickListener(new CompanyClickListener(this, item));
		return convertView;
	}
}
