/*
 * Per-row cache of the in-transit item's views. TransitListAdapter.getView fills it once when a
 * row is inflated and stores it in the row view's tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

	final class TransitItemHolder{
		/** 运送的快递所属快递公司的标识图标 **/
		public ImageView iconView;
		/** 运送的快递的运单号 **/
		public TextView waybillNumberText;
		/** 运送的快递所属快递公司的名称 **/
		public TextView companyNameText;
		/** 运送的快递的最新跟踪信息 **/
		public TextView trackingText;
		/**  编号所在的可点击布局  **/
		public RelativeLayout itemLayout;
		/** 代表顶部的信息 **/
		public TextView topText;
		/** 第一张验货照缩略图 **/
		public ImageView inspectionPic1;
		/** 第二张验货照缩略图 **/
		public ImageView inspectionPic2;
		/** 第三张验货照缩略图 **/
		public ImageView inspectionPic3;
		/** 代表是否需要评分的圆形背景图 **/
		public ImageView ratingTagView;

		/**
		 * Adapter that created this holder.
		 */
		final TransitListAdapter adapter;

		TransitItemHolder(TransitListAdapter adapter) {
			this.adapter = adapter;
		}

	}
