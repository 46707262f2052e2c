/*
 * Builds the company list for express queries. If a waybill number is given, candidate codes come
 * from ExpressCompanyHelper.getCourierCodes; if there is no number or no candidates, all known
 * codes are used. Each code becomes a CompanyItem with its name and an uppercase first letter as
 * title letter. Items are sorted with CompanyComparator and shown with a letter side bar. The back
 * key closes the screen with a slide animation.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.util.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询快递时选择快递公司（按字母分组，可由运单号限定候选公司）
 */
public class LimitCompanyActivity extends BaseActivity {
	CompanyListAdapter companyAdapter;
	ListView companyListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_company);
		String waybillNo = getIntent().getStringExtra("waybillno");
		String[] codes = TextUtils.isEmpty(waybillNo) ? new String[0]
				: ExpressCompanyHelper.getCourierCodes(waybillNo);
		// An empty candidate list falls back to all known codes, so the list is only empty if that
		// map is empty.
		if (codes.length == 0) {
			codes = (String[]) ExpressCompanyHelper.COMPANY_NAMES.keySet().toArray(new String[0]);
		}
		List items = new ArrayList();
		for (int i = 0; i < codes.length; i++) {
			CompanyItem item = new CompanyItem();
			item.setCompanyCode(codes[i]);
			// The name is null for a code that is not in COMPANY_NAMES.
			item.setCompanyName((String) ExpressCompanyHelper.COMPANY_NAMES.get(codes[i]));
			// The title letter is the code's first character uppercased, e.g. "sf" gives "S";
			// items with the same letter fall into one group.
			item.setTitleLetter(codes[i].substring(0, 1).toUpperCase());
			items.add(item);
		}
		Collections.sort(items, new CompanyComparator(this));
		companyListView = (ListView) findViewById(R.id.listview);
		companyAdapter = new CompanyListAdapter(this, new CompanySelectHandler(this), items);
		companyListView.setAdapter(companyAdapter);
		SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setLetterHint((TextView) findViewById(R.id.tv_letter));
		sideBar.setListener(new LetterSelectListener(this));
		findViewById(R.id.title_left_imgbtn).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of back counts, so holding the key closes once.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			close();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	final void close() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
