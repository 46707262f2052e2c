/*
 * Feeds the freight quote list, where each list element is a HashMap for one company's quote.
 * getView turns each map into a row showing the logo, name, price and nearest distance. The row's
 * type picks the logo's click handler, and the whole row always opens the nearby search. Those
 * handlers reach back into this adapter for its context and app. Logos are read from a file cache
 * under the app's files directory and requested through ImageRequester when absent.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FreightListAdapter extends BaseAdapter {
  Context context = null;
  private LayoutInflater inflater = null;
  private List freightList = new ArrayList<Object>();
  private BadgeTextView badgeView = null;
  private QueryFreightListActivity activity = null;
  private ImageLoader imageLoader;
  EKDApp app;
  private Handler handler;
  private ImageRequester imageRequester;
  private String cacheDir;

  public FreightListAdapter(Context context, List list,
      ImageLoader imageLoader, Handler handler) {
    this.context = context;
    // The context must be a QueryFreightListActivity, or this cast throws ClassCastException;
    // NearbySearchClickListener relies on the same type.
    this.activity = ((QueryFreightListActivity) context);
    this.freightList = list;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = imageLoader;
    this.app = ((EKDApp) context.getApplicationContext());
    this.handler = handler;
    this.imageRequester = new ImageRequester(context, this.app, this.handler);
    this.cacheDir = (context.getApplicationContext().getFilesDir()
        .getAbsolutePath() + "/ekd_cache/");
  }

  /**
   * Lists dialInfo's phone entries in a dialog, with each map's phoneno and remark filling a row's
   * two text views. Tapping a row dials that number through PhoneItemClickListener.
   */
  public final void showPhoneDialog(DialingExpressInfo dialInfo)
  {
    GreenTitleDialog dialog = new GreenTitleDialog(this.context,
        R.layout.dialog_listview);
    ListView listView = (ListView) dialog.contentView
        .findViewById(R.id.listview);
    listView.setScrollingCacheEnabled(false);
    listView.setAdapter(new SimpleAdapter(this.context,
        dialInfo.getPhoneList(), R.layout.branch_phonelist_item,
        new String[] { "phoneno", "remark" }, new int[] {
            R.id.tv_branchphone, R.id.tv_branchremark }));
    listView.setDividerHeight(0);
    listView
        .setOnItemClickListener(new PhoneItemClickListener(this, dialInfo, dialog));
    dialog.display();
  }

  /**
   * Replaces the backing list instead of copying into it, then redraws.
   */
  public final void setFreightList(List list) {
    this.freightList = list;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return this.freightList.size();
  }

  @Override
  public final Object getItem(int position) {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView,
      ViewGroup parent) {
    // convertView is ignored, so every call inflates and binds a fresh row.
    View itemView = null;
    ViewHolder holder;
    (holder = new ViewHolder()).layout = ((RelativeLayout) (itemView = this.inflater
        .inflate(R.layout.freight_info_list_item, null, false))
        .findViewById(R.id.rlt_bg));
    holder.logoView = ((ImageView) itemView
        .findViewById(R.id.img_expresscompany_logo));
    holder.freightView = ((TextView) itemView
        .findViewById(R.id.tv_freight));
    holder.distanceView = ((TextView) itemView
        .findViewById(R.id.tv_distance));
    holder.companyNameView = ((TextView) itemView
        .findViewById(R.id.tv_companyname));
    // The cache file name is "1_" plus company_id plus ".ekd" inside cacheDir, so company_id "7"
    // gives .../ekd_cache/1_7.ekd.
    Bitmap logo;
    // cached company logo, requested from the server when missing
    if((logo = AvatarUrlBuilder.loadBitmap(cacheDir + 1 + "_" + (String) ((HashMap)freightList.get(position)).get("company_id") + ".ekd", 1000000)) == null){
      holder.logoView.setImageResource(R.drawable.expresscompany_logo_default);
      // The default logo stays until the requested image arrives. The request carries the company
      // id, the item id and the row position, along with the app's expiry time.
      imageRequester.requestImage2(0, (String) ((HashMap) this.freightList.get(position)).get("company_id"), (String) ((HashMap) this.freightList.get(position)).get("id"), true, position, app.getExpireTime());
    }else {
      holder.logoView.setImageBitmap(logo);
    }    

    // freight must be a Number, or format throws IllegalArgumentException. "#.0" keeps one decimal
    // with half-even rounding and no forced leading zero, so 12.34 becomes "12.3" and 0.5 becomes
    // ".5".
    String freight = new DecimalFormat("#.0").format(((HashMap)freightList.get(position)).get("freight"));
    holder.freightView.setText("￥" + freight);
    holder.companyNameView.setText(((HashMap) this.freightList.get(position)).get("company_name").toString());
    // type must be an Integer. A value of 0 is a branch whose listed numbers are dialed, and 1 is
    // a courier dialed directly. Any other value shows that nothing was found nearby.
    if(((Integer)((HashMap) this.freightList.get(position)).get("type")).intValue() == 0){
      holder.distanceView.setText("最近快递网点：" + ((HashMap) this.freightList.get(position)).get("distance").toString() + "米");
      (holder.logoView).setOnClickListener(new PhoneCallClickListener(this, (HashMap) this.freightList.get(position)));
    }else if(((Integer)((HashMap) this.freightList.get(position)).get("type")).intValue() == 1){
      holder.distanceView.setText("最近快递员：" + ((HashMap) this.freightList.get(position)).get("distance").toString() + "米");
      (holder.logoView).setOnClickListener(new CourierCallClickListener(this, (HashMap) this.freightList.get(position)));
    }else{
      holder.distanceView.setText("附近暂无快递员或营业网点");
      (holder.logoView).setOnClickListener(new NearbyNotFoundClickListener(this, (HashMap) this.freightList.get(position)));
    }
    // Set for every type, including the not-found case.
    holder.layout.setOnClickListener(new NearbySearchClickListener(this, (HashMap) this.freightList.get(position)));
    return itemView;
  }
}
