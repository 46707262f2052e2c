/*
 * Holds the background layout, check icon and name text of one inflated company row;
 * CompanyListAdapter sets it as that row's tag.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <h3>功能说明:</h3>
 * <p>
 * 列表项容器类<br/>
 * 保存inflate时返回的布局中的控件
 * </p>
 */
final class CompanyItemHolder {
	public RelativeLayout rootLayout;
	public ImageView selectedIcon;
	public TextView nameText;
}
