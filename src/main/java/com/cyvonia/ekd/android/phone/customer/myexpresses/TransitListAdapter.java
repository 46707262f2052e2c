/*
 * Binds in-transit orders to list rows: waybill number, company, latest tracking status with its
 * time, an owner-and-goods headline, a send or receive tag and up to three inspection thumbnails.
 * getView inflates or recycles a row through a TransitItemHolder and fills it from the ExpressItem
 * at that position. It then attaches click, long-click and per-thumbnail photo listeners and
 * passes the thumbnails to getTransitlistPic, which loads them through the application's
 * ImageLoader. The listener classes read this adapter's package-visible context, hostActivity,
 * items and deleteDialog fields.
 */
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
	/**
	 * Raw list of ExpressItem objects that the listeners index by the position fixed at bind time.
	 */
	List items;
	private LayoutInflater inflater;
	//用来标识当前选择的条目
	private int selectedPosition = -1;
	private EKDApp app;
	private ImageLoader imageLoader;
	/**
	 * Assigned by TransitItemLongClickListener and hidden by DeleteConfirmListener after the
	 * delete request is made.
	 */
	GreenTitleDialog deleteDialog;
	private Handler handler;
	private ListView listView;
	
	/**
	 * The context must be an EKDActivity whose application object is an EKDApp, because both are
	 * cast here; the handler is passed to every thumbnail load.
	 */
	public TransitListAdapter(Context context, List items,ListView listView,Handler handler) {
		this.context = context;
		this.hostActivity = (EKDActivity) this.context;
		this.app = (EKDApp) this.context.getApplicationContext();
		
		this.items = items;
		this.handler = handler;
		//当前的layoutInflater对象
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = this.app.getImageLoader();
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

		TransitItemHolder holder = null;

		// A new row inflates the layout and caches every child view in a holder stored as its tag;
		// a recycled row takes the holder back from the tag.
		if (convertView == null) {
			//加载列表项的布局文件
			convertView = this.inflater.inflate(R.layout.body_myexpresses_intransit_item_02, parent, false);
			holder = new TransitItemHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgInTransit);
			holder.waybillNumberText = (TextView) convertView.findViewById(R.id.tv_waybill_number);
			holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.trackingText = (TextView) convertView.findViewById(R.id.tv_trackingInfo);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_intransit_item);
			holder.topText = (TextView) convertView.findViewById(R.id.tv_top);
			holder.inspectionPic1 = (ImageView) convertView.findViewById(R.id.img_inspection_01);
			holder.inspectionPic2 = (ImageView) convertView.findViewById(R.id.img_inspection_02);
			holder.inspectionPic3 = (ImageView) convertView.findViewById(R.id.img_inspection_03);
			holder.ratingTagView = (ImageView) convertView.findViewById(R.id.waiting_rate_tag);
			convertView.setTag(holder);
		} else {
			holder = (TransitItemHolder) convertView.getTag();
		}

		//载入视图元素				
				
		holder.waybillNumberText.setText(((ExpressItem)items.get(position)).getWaybillNo());
		holder.companyNameText.setText(((ExpressItem)items.get(position)).getCompanyName());
 
		// The status time string is parsed as epoch milliseconds; a non-numeric string makes
		// Long.valueOf throw NumberFormatException.
		long lastTrackInfoTime =Long.valueOf( ((ExpressItem)items.get(position)).getLastStatusTime()); 
		//解析不出时间则直接显示
		if(lastTrackInfoTime > 10000 ){

			Date date = new Date(lastTrackInfoTime);
			holder.trackingText.setText(DateFormats.shortDateTime.format(date)+ " " + 
					((ExpressItem)items.get(position)).getLastStatus());

		}else{
			
			holder.trackingText.setText(((ExpressItem)items.get(position)).getLastStatus());

		}
	
		holder.topText.setText(((ExpressItem)items.get(position)).getOwnerName() + "的" +
				((ExpressItem)items.get(position)).getGoodsName() + "包裹");

		// Senders get the send tag, plus the rating tag when the rate state is 2; receivers get
		// the receive tag and never the rating tag. Both branches set the visibility, so a
		// recycled row never keeps a stale tag.
		if (((ExpressItem)items.get(position)).isSender()) {
			
			holder.iconView.setImageResource(R.drawable.myexp_tag_send);
			
			if(((ExpressItem)items.get(position)).getRateState() == 2){
				holder.ratingTagView.setVisibility(View.VISIBLE);
			}else{
				holder.ratingTagView.setVisibility(View.GONE);
			}
			
		}else{
			holder.iconView.setImageResource(R.drawable.myexp_tag_receive);
			holder.ratingTagView.setVisibility(View.GONE);
		}

		holder.itemLayout.setOnClickListener(new TransitItemClickListener(this, position));

		holder.itemLayout.setOnLongClickListener(new TransitItemLongClickListener(this, position));

		// Each thumbnail's tag holds the row position, which PhotoClickListener parses to find the
		// item; the view id tells it which photo to open.
		holder.inspectionPic1.setTag(position);
		holder.inspectionPic1.setOnClickListener(new PhotoClickListener(this));
		holder.inspectionPic2.setTag(position);
		holder.inspectionPic2.setOnClickListener(new PhotoClickListener(this));
		holder.inspectionPic3.setTag(position);
		holder.inspectionPic3.setOnClickListener(new PhotoClickListener(this));
		
		getTransitlistPic(holder.inspectionPic1,holder.inspectionPic2,holder.inspectionPic3,position);
		
		return convertView;
	}

	/**
	 * 获取在途验货的一些照片
	 * 
	 * @param firstPic 第一张缩略图
	 * @param secondPic 第二张
	 * @param thirdPic 第三张
	 * @param position 位置
	 */
	private void getTransitlistPic(ImageView firstPic,ImageView secondPic,ImageView thirdPic,int position) {
		imageLoader.reset();
		
		// The cast requires getPicList to return an ArrayList or null.
		ArrayList pics = (ArrayList)((ExpressItem)items.get(position)).getPicList();
		if(pics != null)
			switch (pics.size()) {
			case 0:
				firstPic.setVisibility(View.GONE);
				secondPic.setVisibility(View.GONE);
				thirdPic.setVisibility(View.GONE);
				break;
			case 1:
				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.GONE);
				thirdPic.setVisibility(View.GONE);
				// Each shown thumbnail first gets the default picture, so a recycled view does not
				// show another row's image while the small version loads; attach is called with
				// the context before every load.
				firstPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), firstPic, "small", position,handler);

				break;
			case 2:
				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.VISIBLE);
				thirdPic.setVisibility(View.GONE);
				firstPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), firstPic, "small", position,handler);
				
				secondPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(1)), secondPic, "small", position,handler);
				
				break;
			case 3:
				firstPic.setVisibility(View.VISIBLE);
				secondPic.setVisibility(View.VISIBLE);
				thirdPic.setVisibility(View.VISIBLE);
				firstPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(0)), firstPic, "small", position,handler);
				
				secondPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(1)), secondPic, "small", position,handler);
				
				thirdPic.setImageResource(R.drawable.photo_defaultpic);
				imageLoader.attach(context);
				imageLoader.loadImage(((PicInfo)pics.get(2)), thirdPic, "small", position,handler);
				
				break;
			default:
				firstPic.setVisibility(View.GONE);
				secondPic.setVisibility(View.GONE);
				thirdPic.setVisibility(View.GONE);
				break;
			}
		else{
			firstPic.setVisibility(View.GONE);
			secondPic.setVisibility(View.GONE);
			thirdPic.setVisibility(View.GONE);
		}

	}


}
