/*
 * Lets the user pick a goods name from a fixed string-array resource, or type one, and returns it
 * under "goodsname". onCreate fills the text field from the incoming extra, builds one map per
 * array entry for a SimpleAdapter, and attaches back, confirm and item-click listeners, each of
 * which gets this activity. finishSelection returns selectedGoodsName only when it is set.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物品名称选择页面：从常用物品中选取，或手动填写后确认
 */
public class SelectGoodsNameActivity extends BaseActivity {

	EditText nameInput;
	/**
	 * Null until set; while null, finishSelection closes without a result.
	 */
	String selectedGoodsName;
	List goodsList = new ArrayList();

	/**
	 * 选中了物品名称时回传该名称，然后关闭页面
	 */
	final void finishSelection() {
		// Without a chosen name the caller gets the default RESULT_CANCELED.
		if (selectedGoodsName != null) {
			Intent data = new Intent();
			data.putExtra("goodsname", selectedGoodsName);
			setResult(Activity.RESULT_OK, data);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_goods_name);

		((ImageView) findViewById(R.id.title_left_imgbtn)).setOnClickListener(new SelectGoodsBackListener(this));

		nameInput = (EditText) findViewById(R.id.edt_goods_name);
		String current = getIntent().getStringExtra("goodsname");
		// A null extra leaves the field empty.
		if (current != null) {
			nameInput.setText(current);
		}
		((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new GoodsConfirmClickListener(this));

		// Each map's "goodsname" key matches the adapter's from-array, so text1 shows the name.
		for (String name : getResources().getStringArray(R.array.goods_names)) {
			HashMap item = new HashMap();
			item.put("goodsname", name);
			goodsList.add(item);
		}
		ListView listView = (ListView) findViewById(R.id.goods_listview);
		listView.setAdapter(new SimpleAdapter(this, goodsList, android.R.layout.simple_list_item_1,
				new String[] { "goodsname" }, new int[] { android.R.id.text1 }));
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
	}
}
