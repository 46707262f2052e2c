/*
 * Fills a ListView with couriers, each a DialingExpressInfo, showing photo, name, company, a
 * verified mark and a star rating drawn by cropping a five-star bitmap. Photos go through the
 * application's shared ImageLoader. Each bind first shows the default avatar and then asks the
 * loader for the real photo, passing the handler and the row position. refreshPhoto later reloads
 * a single row's photo, but only while that row is on screen. Each bind also attaches a
 * CourierCallListener to the phone button and a CourierDetailListener to the row background, and
 * both read the courier from the couriers list by position.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.List;

public final class CourierAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Handler handler = null;//传递消息的handler
    EKDApp app;
    List couriers;

    private ListView listView;
    Context context;//上下文Activity

    private ImageLoader imageLoader;//用来加载图片的类

    public CourierAdapter(Context context, List couriers, ListView listView, Handler handler) {
        this.context = context;
        this.couriers = couriers;
        this.app = (EKDApp) this.context.getApplicationContext();
        // The loader comes from the application object, so it is shared, and it is reset once each
        // time an adapter is constructed.
        imageLoader = app.getImageLoader();
        imageLoader.reset();
        this.handler = handler;
        this.listView = listView;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return couriers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourierViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.send_expresses_list_item_courier, null);
            holder = new CourierViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.courierinfoLayout);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_courier_photo);//头像
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_courier_name);//快递员姓名
            holder.companyText = (TextView) convertView.findViewById(R.id.tv_company_name);//快递公司
            holder.ratingImage = (ImageView) convertView.findViewById(R.id.rating_bar_total);//快递员星级
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);//快递员距下单位置的距离
            holder.phoneButton = (ImageView) convertView.findViewById(R.id.btn_phone);//联系快递员
            holder.verifyImage=(ImageView)convertView.findViewById(R.id.verifyPhoto);//快递员验证标记
            holder.regardStar=(ImageView)convertView.findViewById(R.id.img_regardstar);//特别关注星标
            convertView.setTag(holder);
        } else {
            holder = (CourierViewHolder) convertView.getTag();
        }

        // Verified couriers show the mark, and all others use GONE. The mark then takes no space,
        // and a recycled row never keeps a previous courier's mark.
        if (((DialingExpressInfo) couriers.get(position)).isVerified()) {
            holder.verifyImage.setVisibility(View.VISIBLE);
        } else {
            holder.verifyImage.setVisibility(View.GONE);
        }

        //特别关注星标始终显示
        holder.regardStar.setVisibility(View.VISIBLE);
        
        // Fixes the name label to the pixel width of four characters in its own paint, so every
        // row's label has the same width whatever the name's length; the company label below gets
        // the same treatment.
        int textViewwidth = (int) holder.nameText.getPaint().measureText("名字名字");//4字
        holder.nameText.getLayoutParams().width = textViewwidth;

        textViewwidth = (int) holder.companyText.getPaint().measureText("快递公司");//4字
        holder.companyText.getLayoutParams().width = textViewwidth;

        // The default avatar is set before loading, so a recycled row doesn't go on showing the
        // previous courier's photo while the real one is fetched.
        holder.photo.setImageResource(R.drawable.courier_photo_default);//默认头像
        boolean bigPhoto = ((DialingExpressInfo) couriers.get(position)).isBigPhoto();
        // attach is called with the adapter's context before every loadImage, both here and in
        // refreshPhoto. The last loadImage argument here is the negation of isBigPhoto.
        imageLoader.attach(context);
        imageLoader.loadImage(2, ((DialingExpressInfo) couriers.get(position)).getCompanyId(), ((DialingExpressInfo) couriers.get(position)).getCourierId(), holder.photo, position, handler, !bigPhoto);//加载快递员头像
        holder.nameText.setText(((DialingExpressInfo) couriers.get(position)).getCourierName());//快递员姓名
        holder.companyText.setText(((DialingExpressInfo) couriers.get(position)).getCompanyName());//快递公司
        // Scales the rating to a fraction of five stars: a rating of 3.5 gives 0.7.
        float rating = ((DialingExpressInfo) couriers.get(position)).getRating() / 5.0f;//快递员星级

        Bitmap ratingBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ratingbar_star_fill5);
        // Crop width in pixels: with a star strip 100 pixels wide and a rating of 3.5, the width
        // is 70, which shows three and a half stars.
        int width = (int) (rating * ratingBitmap.getWidth());
        // Clamps the width to the range 1 to the bitmap width, because Bitmap.createBitmap throws
        // IllegalArgumentException for a width of zero or less, or for one that runs past the
        // source. A rating of 0 gives 0, raised to 1; a rating of 6 gives 120, cut back to 100.
        if (width > 0) {
            if (width > ratingBitmap.getWidth()) {
                width = ratingBitmap.getWidth();
            }
        } else {
            width = 1;
        }
        Bitmap ratingBg = Bitmap.createBitmap(ratingBitmap, 0, 0, width, ratingBitmap.getHeight());
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), ratingBg);
        holder.ratingImage.setImageDrawable(drawable);

        // Distance is hidden on every row.
        holder.distanceText.setVisibility(View.GONE);
        // Both listeners are recreated on each bind so that recycled views act on their current
        // position.
        holder.phoneButton.setOnClickListener(new CourierCallListener(this, position));
        holder.layout.setOnClickListener(new CourierDetailListener(this, position));

        return convertView;
    }

    //刷新指定位置的头像
    public final void refreshPhoto(int position) {
        //要刷新的position是否在可见区域
        int first = listView.getFirstVisiblePosition();
        // Only positions between the first and last visible rows have a child view. Positions off
        // screen are skipped, because getView binds them again when they scroll in.
        int last = listView.getLastVisiblePosition();
        if ((position >= first) && (position <= last)) {
            // Child views are indexed from the first visible row: with row 5 first visible,
            // position 7 maps to child 2.
            View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
            // getChildAt returns null for an index beyond the laid-out children, so that case does
            // nothing.
            if (view != null) {
                ImageView headPic = (ImageView) view.findViewById(R.id.img_courier_photo);
                imageLoader.attach(context);
                // Loads straight into the visible row's photo view without setting the default
                // avatar first, and passes false as the last argument.
                imageLoader.loadImage(2, ((DialingExpressInfo) couriers.get(position)).getCompanyId(), ((DialingExpressInfo) couriers.get(position)).getCourierId(), headPic, position, handler, false);
            }
        }
    }
}
