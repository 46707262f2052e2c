/*
 * List adapter for the regard entries, each a HashMap whose name, phoneno and regardid keys are
 * read by this code and its listeners. getView picks one of four row layouts by position, fills in
 * name and phone, draws a badge bitmap as the avatar and attaches a long-click listener. Each
 * listener calls back into showCancelDialog, whose confirm button runs CancelRegardClickListener
 * with the handler given to the constructor.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.BitmapUtil;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RegardAdapter extends BaseAdapter
{

	/**
	 * Shared with the listeners, which use it for the dialog and the delete request.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Replaced by the constructor's list, not copied; the long-click listeners read it by index.
	 */
	List regards = new ArrayList();
	/**
	 * Overwritten by every getView call; only the latest badge stays referenced.
	 */
	private BadgeTextView badgeView = null;
	/**
	 * May be null; CancelRegardClickListener checks it before posting.
	 */
	Handler handler;
	/**
	 * Set by showCancelDialog, replacing any earlier one; CancelRegardClickListener reads it to
	 * hide the dialog.
	 */
	GreenTitleDialog dialog;

	public RegardAdapter(Context context1, List list, Handler handler1)
	{
		context = context1;
		regards = list;
		inflater = LayoutInflater.from(context1);
		handler = handler1;
	}

	/**
	 * Builds a new dialog on each call, sets the title and a question naming the entry's name
	 * value, and ties the confirm button to this entry's map and position.
	 */
	public final void showCancelDialog(HashMap hashmap, int i)
	{
		dialog = new GreenTitleDialog(context);
		dialog.display();
		// The text views are looked up after the first display call; display runs again once the
		// confirm listener is set.
		TextView textview = (TextView) dialog.findViewById(R.id.tv_content);
		TextView textview1 = (TextView) dialog.findViewById(R.id.tv_title);
		textview1.setText("取消关注");
		textview.setText((new StringBuilder("是否要取消对")).append(hashmap.get("name")).append("的关注？").toString());
		dialog.setConfirmListener(new CancelRegardClickListener(this, hashmap, i));
		dialog.display();
	}

	public final int getCount()
	{
		return regards.size();
	}

	/**
	 * Returns the position itself, not the entry map; callers that want data use regards directly.
	 */
	public final Object getItem(int i)
	{
		return Integer.valueOf(i);
	}

	public final long getItemId(int i)
	{
		return (long) i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		ItemViewHolder itemviewholder;
		// Only a null convertView builds a row; a recycled view is dropped below and rebuilt
		// through a call with null, so every row is freshly inflated.
		if (view == null)
		{
			itemviewholder = new ItemViewHolder();
			// Layout choice, with size 3: row 0 top, row 1 other, row 2 bottom; size 2 gives top
			// then bottom; a single entry uses the single layout.
			if (regards.size() == 1)
			{
				view = inflater.inflate(R.layout.bound_manager_list_item_single, null, false);
				itemviewholder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlt_bg);
				itemviewholder.avatarImage = (ImageView) view.findViewById(R.id.img_phonepic);
				itemviewholder.nameText = (TextView) view.findViewById(R.id.tv_name);
				itemviewholder.phoneText = (TextView) view.findViewById(R.id.tv_phonenum);
				view.setTag(itemviewholder);
				itemviewholder.nameText.setText((String) ((HashMap) regards.get(i)).get("name"));
				itemviewholder.phoneText.setText((String) ((HashMap) regards.get(i)).get("phoneno"));
				// The avatar is a bitmap rendered from a new BadgeTextView with the badge
				// background, not an image from the entry.
				badgeView = new BadgeTextView(context);
				badgeView.setBackgroundResource(R.drawable.bound_manager_phone_affiliatednum);
				Bitmap bitmap = BitmapUtil.fromView(badgeView);
				itemviewholder.avatarImage.setImageBitmap(bitmap);
				// The position is stored on the root layout tag and in the listener, fixed when
				// the row is built.
				itemviewholder.rootLayout.setTag(Integer.valueOf(i));
				itemviewholder.rootLayout.setOnLongClickListener(new SingleItemLongClickListener(this, i));
			}
			else
			if (i == 0)
			{
				view = inflater.inflate(R.layout.bound_manager_list_item_top, null, false);
				itemviewholder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlt_bg);
				itemviewholder.avatarImage = (ImageView) view.findViewById(R.id.img_phonepic);
				itemviewholder.nameText = (TextView) view.findViewById(R.id.tv_name);
				itemviewholder.phoneText = (TextView) view.findViewById(R.id.tv_phonenum);
				view.setTag(itemviewholder);
				itemviewholder.nameText.setText((String) ((HashMap) regards.get(i)).get("name"));
				itemviewholder.phoneText.setText((String) ((HashMap) regards.get(i)).get("phoneno"));
				badgeView = new BadgeTextView(context);
				badgeView.setBackgroundResource(R.drawable.bound_manager_phone_affiliatednum);
				Bitmap bitmap1 = BitmapUtil.fromView(badgeView);
				itemviewholder.avatarImage.setImageBitmap(bitmap1);
				itemviewholder.rootLayout.setTag(Integer.valueOf(i));
				itemviewholder.rootLayout.setOnLongClickListener(new TopItemLongClickListener(this, i));
			}
			else
			if (i == -1 + regards.size())
			{
				view = inflater.inflate(R.layout.bound_manager_list_item_bottom, null, false);
				itemviewholder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlt_bg);
				itemviewholder.avatarImage = (ImageView) view.findViewById(R.id.img_phonepic);
				itemviewholder.nameText = (TextView) view.findViewById(R.id.tv_name);
				itemviewholder.phoneText = (TextView) view.findViewById(R.id.tv_phonenum);
				view.setTag(itemviewholder);
				itemviewholder.nameText.setText((String) ((HashMap) regards.get(i)).get("name"));
				itemviewholder.phoneText.setText((String) ((HashMap) regards.get(i)).get("phoneno"));
				badgeView = new BadgeTextView(context);
				badgeView.setBackgroundResource(R.drawable.bound_manager_phone_affiliatednum);
				Bitmap bitmap2 = BitmapUtil.fromView(badgeView);
				itemviewholder.avatarImage.setImageBitmap(bitmap2);
				itemviewholder.rootLayout.setTag(Integer.valueOf(i));
				itemviewholder.rootLayout.setOnLongClickListener(new BottomItemLongClickListener(this, i));
			}
			else
			{
				view = inflater.inflate(R.layout.bound_manager_list_item_other, null, false);
				itemviewholder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlt_bg);
				itemviewholder.avatarImage = (ImageView) view.findViewById(R.id.img_phonepic);
				itemviewholder.nameText = (TextView) view.findViewById(R.id.tv_name);
				itemviewholder.phoneText = (TextView) view.findViewById(R.id.tv_phonenum);
				view.setTag(itemviewholder);
				itemviewholder.nameText.setText((String) ((HashMap) regards.get(i)).get("name"));
				itemviewholder.phoneText.setText((String) ((HashMap) regards.get(i)).get("phoneno"));
				badgeView = new BadgeTextView(context);
				badgeView.setBackgroundResource(R.drawable.bound_manager_phone_affiliatednum);
				Bitmap bitmap3 = BitmapUtil.fromView(badgeView);
				itemviewholder.avatarImage.setImageBitmap(bitmap3);
				itemviewholder.rootLayout.setTag(Integer.valueOf(i));
				itemviewholder.rootLayout.setOnLongClickListener(new OtherItemLongClickListener(this, i));
			}
		} else
		{
			view.getTag();
			view = getView(i, null, viewgroup);
		}
		return view;
	}
}
