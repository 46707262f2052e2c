/*
 * Single-choice list of express companies. onCreate reads the current company code from
 * "nowSelected" and posts the bound device id to the company-list endpoint through
 * CompanyListLoadTask, which gets this activity. parseCompanies turns a reply into row maps,
 * updateSelection marks the row matching a code, and select records a chosen index.
 * finishSelection returns that row's id and name. selectedIndex links these steps: -1 means
 * nothing is chosen and no result is set.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递公司选择页面（单选）
 */
public class SelectExpressCompanyListActivity extends BaseActivity {

	/**
	 * Raw list of HashMaps with keys "company_id", "company_name" and "selected".
	 */
	List companies = new ArrayList();
	String companyCode;
	CompanyListAdapter adapter;
	/**
	 * -1 means no row is chosen.
	 */
	int selectedIndex = -1;
	ListView listView;

	/**
	 * 解析快递公司列表
	 */
	final List parseCompanies(JSONObject result) {
		List list = new ArrayList();
		// A missing or non-array "companylist" gives an empty list; optString gives "" for absent
		// fields.
		JSONArray companyArray = result.optJSONArray("companylist");
		if (companyArray != null) {
			for (int i = 0; i < companyArray.length(); i++) {
				JSONObject companyJson = companyArray.optJSONObject(i);
				HashMap companyMap = new HashMap();
				companyMap.put("company_id", companyJson.optString("companyid"));
				companyMap.put("company_name", companyJson.optString("companyname"));
				// Every parsed row starts unselected; updateSelection sets the real flag
				// afterwards.
				companyMap.put("selected", false);
				list.add(companyMap);
			}
		}
		return list;
	}

	/**
	 * 标记当前已选的快递公司
	 */
	static void updateSelection(SelectExpressCompanyListActivity activity, String code) {
		// Reset first, so a null or unmatched code leaves -1 and clears every flag. If several
		// rows share the id, the index of the last match is kept.
		activity.selectedIndex = -1;
		for (int i = 0; i < activity.companies.size(); i++) {
			HashMap company = (HashMap) activity.companies.get(i);
			boolean selected = code != null && code.equals(company.get("company_id"));
			company.put("selected", selected);
			if (selected) {
				activity.selectedIndex = i;
			}
		}
	}

	final void select(int index) {
		selectedIndex = index;
	}

	/**
	 * 回传所选快递公司并关闭页面
	 */
	final void finishSelection() {
		// With nothing selected, no result is set and the caller gets the default RESULT_CANCELED.
		if (selectedIndex != -1) {
			HashMap company = (HashMap) companies.get(selectedIndex);
			Intent data = new Intent();
			data.putExtra("selectedCompanyID", (String) company.get("company_id"));
			data.putExtra("selectedCompanyName", (String) company.get("company_name"));
			setResult(Activity.RESULT_OK, data);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_express_company_list);
		EKDApp app = (EKDApp) getApplication();
		companyCode = getIntent().getStringExtra("nowSelected");

		((ImageView) findViewById(R.id.title_left_imgbtn)).setOnClickListener(new CompanyListCancelListener(this));
		listView = (ListView) findViewById(R.id.company_listview);

		JSONObject body = new JSONObject();
		StringEntity entity = null;
		try {
			// If JSON or encoding fails, entity stays null and the post is built with that null
			// entity.
			body.put("deviceid", app.getBindDeviceId());
			entity = new StringEntity(body.toString(), "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The URL is built from the session's server config for the company-list endpoint.
		HttpPost post = new HttpPost(EKDApp.getSession().buildUrl(ApiEndpoint.GetCompanysList));
		post.setEntity(entity);
		new CompanyListLoadTask(this).execute(new HttpRequest[] { new HttpRequest(post) });
	}
}
