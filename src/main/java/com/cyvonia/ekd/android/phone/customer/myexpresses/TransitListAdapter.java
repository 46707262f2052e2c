package com.cyvonia.ekd.android.phone.customer.myexpresses;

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
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.model.PicInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//在途下单人列表的适配器
public final class TransitListAdapter extends BaseAdapter {

	Context context;
	EKDActivity hostActivity;
	List items;
	private LayoutInflater inflater;
	//用来标识当前选择的条目
	private int selectedPosition = -1;
	private EKDApp app;
	private ImageLoader imageLoader;
	GreenTitleDialog deleteDialog;
	private Handler handler;
	private ListView listView;
	
	public TransitListAdapter(Context context, List items,ListView listView,Handler handler) {
		this.context = context;
		this.hostActivity = (EKDActivity) this.context;
		this.app = (EKDApp) this.context.getApplicationContext();
		
		this.items = items;
		this.handler = handler;
		//当前的layoutInflater对象
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = this.app.getUserSession();
		this.listView = listView;
	}
	
	
	/**
	 * 替换当前item集合
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return position;
	}
	// 一，创建表项 二，数据加载
	public View getView(final int position, View convertView, ViewGroup parent) {

		TransitItemHolder cache = null;

		if (convertView == null) {
			//加载列表项的布局文件
			convertView = this.inflater.inflate(R.layout.body_myexpresses_intransit_item_02, parent, false);
			cache = new TransitItemHolder(this);
			cache.iconView = (ImageView) convertView.findViewById(R.id.imgInTransit);
			cache.waybillNumberText = (TextView) convertView.findViewById(R.id.tv_waybill_number);
			cache.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name);
			cache.trackingText = (TextView) convertView.findViewById(R.id.tv_trackingInfo);
			cache.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_intransit_item);
			cache.topText = (TextView) convertView.findViewById(R.id.tv_top);
			cache.inspectionPic1 = (ImageView) convertView.findViewById(R.id.img_inspection_01);
			cache.inspectionPic2 = (ImageView) convertView.findViewById(R.id.img_inspection_02);
			cache.inspectionPic3 = (ImageView) convertView.findViewById(R.id.img_inspection_03);
			cache.ratingTagView = (ImageView) convertView.findViewById(R.id.waiting_rate_tag);
			convertView.setTag(cache);
		} else {
			cache = (TransitItemHolder) convertView.getTag();
		}

		//载入视图元素				
				
		cache.waybillNumberText.setText(((ExpressItem)items.get(position)).getWaybillNo());
		cache.companyNameText.setText(((ExpressItem)items.get(position)).getCompanyName());
 
		long lastTrackInfoTime =Long.valueOf( ((ExpressItem)items.get(position)).getLastStatusTime()); 
		//解析不出时间则直接显示
		if(lastTrackInfoTime > 10000 ){

			Date date = new Date(lastTrackInfoTime);
			cache.trackingText.setText(DateFormats.shortDateTime.format(date)+ " " + 
					((ExpressItem)items.get(position)).getLastStatus());

		}else{
			
			cache.trackingText.setText(((ExpressItem)items.get(position)).getLastStatus());

		}
	
		cache.topText.setText(((ExpressItem)items.get(position)).getOwnerName() + "的" +
				((ExpressItem)items.get(position)).getGoodsName() + "包裹");

		if (((ExpressItem)items.get(position)).isSender()) {
			
			cache.iconView.setImageResource(R.drawable.myexp_tag_send);
			
			if(((ExpressItem)items.get(position)).getRateState() == 2){
				cache.ratingTagView.setVisibility(View.VISIBLE);
			}else{
				cache.ratingTagView.setVisibility(View.GONE);
			}
			
		}else{
			cache.iconView.setImageResource(R.drawable.myexp_tag_receive);
			cache.ratingTagView.setVisibility(View.GONE);
		}

		cache.itemLayout.setOnClickListener(new TransitItemClickListener(this, position));

		cache.itemLayout.setOnLongClickListener(new TransitItemLongClickListener(this, position));

		cache.inspectionPic1.setTag(position);
		cache.inspectionPic1.setOnClickListener(new PhotoClickListener(this));
		cache.inspectionPic2.setTag(position);
		cache.inspectionPic2.setOnClickListener(new PhotoClickListener(this));
		cache.inspectionPic3.setTag(position);
		cache.inspectionPic3.setOnClickListener(new PhotoClickListener(this));
		
		getTransitlistPic(cache.inspectionPic1,cache.inspectionPic2,cache.inspectionPic3,position);
		
		return convertView;
	}

	/**
	 * 获取在途验货的一些照片
	 * 
	 * @param p1 第一张缩略图
	 * @param p2 第二张
	 * @param p3 第三张
	 * @param position 位置
	 */
	private void getTransitlistPic(ImageView p1,ImageView p2,ImageView p3,int position) {
		imageLoader.reset();
		
		ArrayList pics = (ArrayList)((ExpressItem)items.get(position)).getPicList();
		if(pics != null)
			switch (pics.size()) {
			case 0:
				p1.setVisibility(View.GONE);
				p2.setVisibility(View.GONE);
				p3.setVisibility(View.GONE);
				break;
			case 1:
				p1.setVisibility(View.VISIBLE);
				p2.setVisibility(View.GONE);
				p3.setVisibility(View.GONE);
				p1.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), p1, "small", position,handler);

				break;
			case 2:
				p1.setVisibility(View.VISIBLE);
				p2.setVisibility(View.VISIBLE);
				p3.setVisibility(View.GONE);
				p1.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), p1, "small", position,handler);
				
				p2.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(1)), p2, "small", position,handler);
				
				break;
			case 3:
				p1.setVisibility(View.VISIBLE);
				p2.setVisibility(View.VISIBLE);
				p3.setVisibility(View.VISIBLE);
				p1.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), p1, "small", position,handler);
				
				p2.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(1)), p2, "small", position,handler);
				
				p3.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(2)), p3, "small", position,handler);
				
				break;
			default:
				p1.setVisibility(View.GONE);
				p2.setVisibility(View.GONE);
				p3.setVisibility(View.GONE);
				break;
			}
		else{
			p1.setVisibility(View.GONE);
			p2.setVisibility(View.GONE);
			p3.setVisibility(View.GONE);
		}

	}


}
