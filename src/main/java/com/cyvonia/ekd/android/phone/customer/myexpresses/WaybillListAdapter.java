/*
 * Binds completed-waybill ExpressItem objects to list rows. getView inflates or reuses a row and
 * caches its views in a WaybillViewHolder. It fills in the waybill number, company and last
 * status, prefixed with a formatted time when the timestamp exceeds 10000, then the sender or
 * receiver tag, title and rating badge. It also wires new click, long-click and thumbnail
 * listeners for that position and loads up to three small inspection photos through the shared
 * ImageLoader. Those listeners read context, items, hostActivity and deleteDialog directly from
 * this adapter.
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

/**
 * 已完成运单列表适配器.
 */
public final class WaybillListAdapter extends BaseAdapter
{
    /**
     * Must be an EKDActivity, whose application is an EKDApp, because the constructor casts both.
     */
    Context context;
    /**
     * Holds ExpressItem objects; every access below casts the element.
     */
    List items;
    private LayoutInflater inflater;
    
    /** The hosting activity. */ 
    EKDActivity hostActivity;
    private int selectedPosition = -1;// 选中的位置  
    
	private EKDApp app;
	private ImageLoader imageLoader;	

	/**
	 * Created by WaybillItemLongClickListener on each long press, replacing any earlier dialog.
	 */
	GreenTitleDialog deleteDialog; //删除时的弹出按钮

	private ListView listView;

	/**
	 * Passed to every ImageLoader.loadImage call in getView.
	 */
	private Handler handler;

    public WaybillListAdapter(Context activityContext, List completedItems, ListView completedListView , Handler callbackHandler) {
        context = activityContext;
        items = completedItems;
        inflater = LayoutInflater.from(activityContext);
        // Throws ClassCastException if the context is not an EKDActivity.
        hostActivity = (EKDActivity) context;
        app = (EKDApp) context.getApplicationContext();        
        imageLoader = this.app.getImageLoader();
        listView = completedListView;
        handler = callbackHandler;
    }
    
    /**
     * Set a new content to the adapter.
     * You don't need to create a new one when the data changes,
     * just change its content.
     * @param items the new data
     */
    public final void setItems(List items) {
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // redraw.
        this.items = items;
        notifyDataSetChanged();
    }

	/**
     * How many items are in the data set represented by this Adapter.
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     * @param position Position of the item whose data we want within the adapter's data set.
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     * @param position Position of the item whose data we want within the adapter's data set.
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the row id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }
    
    @Override  
    public final int getItemViewType(int position) {
        return position;
    }
    
    /**
	 * Get a View that displays the data at the specified position in the data set. 
     * You can either create a View manually or inflate it from an XML layout file.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WaybillViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.body_myexpresses_completed_item_02, parent, false);
            viewHolder = new WaybillViewHolder(this, (byte) 0);
			viewHolder.waybillNumber = (TextView) convertView.findViewById(R.id.tv_waybill_number);
			viewHolder.companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.trackingInfo = (TextView) convertView.findViewById(R.id.tv_trackingInfo);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_completed_item);		
			viewHolder.topText = (TextView) convertView.findViewById(R.id.tv_top);
			viewHolder.ratingTag = (ImageView) convertView.findViewById(R.id.waiting_rate_tag);
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.img_inspection_01);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.img_inspection_02);
			viewHolder.image3 = (ImageView) convertView.findViewById(R.id.img_inspection_03);
			viewHolder.completedImage = (ImageView) convertView.findViewById(R.id.imgCompleted);

			// Storing the holder on the row lets the reuse branch below get it back without
			// calling findViewById again.
			convertView.setTag(viewHolder);
		} else {
            viewHolder = (WaybillViewHolder) convertView.getTag();
		}

		viewHolder.waybillNumber.setText(((ExpressItem) this.items.get(position)).getWaybillNo());
		viewHolder.companyName.setText(((ExpressItem) this.items.get(position)).getCompanyName());
		long time =Long.valueOf(((ExpressItem) this.items.get(position)).getLastStatusTime());
				
		// Values above 10000 are taken as epoch milliseconds; for example, a time of 0 shows only
		// the status text, with no date prefix.
		if (time>10000) {
			Date date =new Date(time);
			viewHolder.trackingInfo.setText((new StringBuilder(String.valueOf(DateFormats.shortDateTime.format(date)))).append(" ")
					.append(((ExpressItem) this.items.get(position)).getLastStatus()).toString());
		} else {
			viewHolder.trackingInfo.setText(((ExpressItem) this.items.get(position)).getLastStatus());
		}
		if (((ExpressItem) this.items.get(position)).isSender()) {
			viewHolder.completedImage.setImageResource(R.drawable.myexp_tag_send);
		} else {
			viewHolder.completedImage.setImageResource(R.drawable.myexp_tag_receive);
		}
		// Builds "<owner>的<goods>包裹"; for example, owner "A" and goods "B" give "A的B包裹", and a
		// null part becomes "null".
		viewHolder.topText.setText((new StringBuilder(String.valueOf(((ExpressItem) items.get(position)).getOwnerName())))
				.append("的")
				.append(((ExpressItem) items.get(position)).getGoodsName())
				.append("包裹").toString());
		
		// Only rate state 2 shows the badge; any other value outside 1 to 3 keeps the visibility
		// left from the recycled row.
		switch (((ExpressItem) this.items.get(position)).getRateState()) {
			case 1:
				viewHolder.ratingTag.setVisibility(View.INVISIBLE);
				break;
			case 2:
				viewHolder.ratingTag.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.ratingTag.setVisibility(View.INVISIBLE);
				break;
		}
		// New listeners are attached on every bind because a recycled row may now show a different
		// position.
		viewHolder.itemLayout.setOnClickListener(new WaybillItemClickListener(this, position));
		viewHolder.itemLayout.setOnLongClickListener(new WaybillItemLongClickListener(this, position));
		// WaybillImageClickListener reads this tag to find the row.
		viewHolder.image1.setTag(position);
		viewHolder.image1.setOnClickListener(new WaybillImageClickListener(this, (byte) 0));
		viewHolder.image2.setTag(position);
		viewHolder.image2.setOnClickListener(new WaybillImageClickListener(this, (byte) 0));
		viewHolder.image3.setTag(position);
		viewHolder.image3.setOnClickListener(new WaybillImageClickListener(this, (byte) 0));

		//设置已签收完成的包裹照片信息
		ImageView image1 = viewHolder.image1;
		ImageView image2 = viewHolder.image2;
		ImageView image3 = viewHolder.image3;
		this.imageLoader.reset(); 
		ArrayList imageInfo = ((ExpressItem) this.items.get(position)).getPicList(); 

		if (imageInfo != null) {
			// Zero photos hide the thumbnails but keep their space (INVISIBLE); one to three show
			// that many; more than three, or a null list, remove all three (GONE).
			switch (imageInfo.size()) {
			case 0: //无图
				image1.setVisibility(View.INVISIBLE);
				image2.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);
				break;
			case 1: //1张图片
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);
				// The placeholder is set first so a recycled row does not show the previous row's
				// photo while the new one loads.
				image1.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(0), image1, "small", position, this.handler);
				break;
			case 2: //2张图片
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.INVISIBLE);
				image1.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(0), image1, "small", position, this.handler);
				image2.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(1), image2, "small", position, this.handler);
				break;
			case 3: //3张图片
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.VISIBLE);
				image1.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(0), image1, "small", position, this.handler);
				image2.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(1), image2, "small", position, this.handler);
				image3.setImageResource(R.drawable.photo_defaultpic);
				this.imageLoader.attach(this.context);
				this.imageLoader.loadImage((PicInfo) imageInfo.get(2), image3, "small", position, this.handler);
				break;
			default:
				image2.setVisibility(View.GONE);
				image1.setVisibility(View.GONE);
				image3.setVisibility(View.GONE);
				break;
			}
		} else {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
