/*
 * Builds the rows of a parcel tracking list whose layout depends on each item's type code: entry
 * rows, date headers, a divider, a rating form, a rated summary and a revocation notice. The
 * rating form keeps its state in the adapter rather than in its views: ReviewTextWatcher,
 * RatingChangeListener and ReviewTouchListener write reviewText, rating and focusedPosition,
 * getView reads them back whenever the row is rebuilt, and SubmitRatingListener hands rating and
 * reviewText to the hosting activity, which must be a WaybillInfoActivity.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.util.DateFormats;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.model.TrackingItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TrackingListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList items;
    private ScreenMetrics appConfig;
    Context context;
    /**
     * Review typed into the rating row, kept here so it survives the row being inflated again; it
     * starts empty.
     */
    String reviewText = "";
    /**
     * Stars last chosen by the user on the rating row, 0 until the user picks one.
     */
    float rating = 0;
    private boolean reviewEnabled = false;
    /**
     * Row index of the review field last touched, or -1 when none has been; getView uses it to
     * restore focus on rebuild.
     */
    int focusedPosition = -1;

    public TrackingListAdapter(Context activityContext, ArrayList trackingItems) {
        items = trackingItems;
        context = activityContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Screen measurements used to size the submit button; the application context must be an
        // EKDApp or this cast throws.
        appConfig = ((EKDApp) context.getApplicationContext()).getScreenInfo();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused here, because every known type inflates a fresh layout. A
        // type code matching no case returns convertView as given, which may be null.
        View view = convertView;
        TrackingItem trackingItem = (TrackingItem) items.get(position);
        switch (trackingItem.getType()) {
        // 快件跟踪信息
        case 1:
            // Content only, with the time field hidden.
            view = inflater.inflate(R.layout.trackinglist_item_tracking_info, null);
            TextView info_tv = (TextView) view
                    .findViewById(R.id.tv_info);
            TextView time_tv = (TextView) view
                    .findViewById(R.id.tv_time);

            info_tv.setText(trackingItem.getContent());
            time_tv.setVisibility(View.GONE);
            break;
        // 跟踪列表最新一条记录
        case 2:
            view = inflater.inflate(R.layout.trackinglist_item_tracking_info,
                    null);
            // Cases 2, 3, 5 and 6 share this layout and show content plus a short time; only the
            // background drawable differs.
            RelativeLayout newFirstLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_trackinglist_item);
            TextView newFirsttv1 = (TextView) view
                    .findViewById(R.id.tv_info);
            TextView newFirsttv2 = (TextView) view
                    .findViewById(R.id.tv_time);

            newFirsttv1.setText(trackingItem.getContent());

            Date dateNewFirst = new Date(trackingItem.getTime());
            newFirsttv2.setText(DateFormats.timeShort.format(dateNewFirst));

            newFirstLayout.setBackgroundResource(R.drawable.tracking_listitem_new2);
            break;

        // 跟踪列表中间的记录
        case 3:
            view = inflater.inflate(R.layout.trackinglist_item_tracking_info,
                    null);
            RelativeLayout beforeMidLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_trackinglist_item);
            TextView beforeMidtv1 = (TextView) view
                    .findViewById(R.id.tv_info);
            TextView beforeMidtv2 = (TextView) view
                    .findViewById(R.id.tv_time);
            beforeMidtv1.setText(trackingItem.getContent());
            Date dateBefore = new Date(trackingItem.getTime());
            beforeMidtv2.setText(DateFormats.timeShort.format(dateBefore));
            beforeMidLayout.setBackgroundResource(R.drawable.tracking_listitem_before2);
            break;

        // 日期
        case 4:
            // Date header showing the month and day of the item's time.
            view = inflater.inflate(R.layout.trackinglist_item_tracking_date,
                    null);
            TextView newSeconddatetv = (TextView) view
                    .findViewById(R.id.tv_date);

            Date dateMD = new Date(trackingItem.getTime());
            newSeconddatetv.setText(DateFormats.shortMonthDay.format(dateMD));
            break;

        // 跟踪列表第一条记录
        case 6:
            view = inflater.inflate(R.layout.trackinglist_item_tracking_info,
                    null);
            RelativeLayout newSecondLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_trackinglist_item);

            TextView newSecondtv1 = (TextView) view
                    .findViewById(R.id.tv_info);
            TextView newSecondtv2 = (TextView) view
                    .findViewById(R.id.tv_time);
            Date dateNewSecond = new Date(trackingItem.getTime());
            newSecondtv2.setText(DateFormats.timeShort.format(dateNewSecond));

            newSecondtv1.setText(trackingItem.getContent());
            newSecondLayout.setBackgroundResource(R.drawable.tracking_listitem_new2_3);

            break;

        // 跟踪列表最后一条记录
        case 5:
            view = inflater.inflate(R.layout.trackinglist_item_tracking_info,
                    null);
            RelativeLayout beforeEndLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_trackinglist_item);
            // Here tv_time is looked up first and tv_info second, the reverse of the other cases;
            // each still receives its matching value.
            TextView beforeEndtv1 = (TextView) view
                    .findViewById(R.id.tv_time);
            TextView beforeEndtv2 = (TextView) view
                    .findViewById(R.id.tv_info);
            Date date1 = new Date(trackingItem.getTime());
            beforeEndtv1.setText(DateFormats.timeShort.format(date1));

            beforeEndtv2.setText(trackingItem.getContent());

            beforeEndLayout.setBackgroundResource(R.drawable.tracking_listitem_before2end);
            break;

        // 分隔线
        case 11:
            // Reuses the date layout with the date hidden and a line drawable as the background.
            view = inflater.inflate(R.layout.trackinglist_item_tracking_date,
                    null);
            RelativeLayout lineLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_trackinglist_item);
            TextView linetv2 = (TextView) view
                    .findViewById(R.id.tv_date);
            linetv2.setVisibility(View.GONE);
            lineLayout.setBackgroundResource(R.drawable.divider_line_01);
            break;

        // 评分
        case 12:
            // The rating form's values come from the adapter's shared fields, not from any saved
            // view state.
            view = inflater.inflate(R.layout.trackinglist_item_rating, null);

            TextView ratingHint = (TextView) view
                    .findViewById(R.id.tv_rating_hint);
            ratingHint.setText("请对快递员" + trackingItem.getCourierName() + "服务进行评价");
            EditText reviewEdit = (EditText) view
                    .findViewById(R.id.edt_my_review);
            // The watcher is attached before setText, so restoring the text fires afterTextChanged
            // and writes the same value back into reviewText.
            reviewEdit.addTextChangedListener(new ReviewTextWatcher(this));
            reviewEdit.setText(reviewText);
            // The row index in the tag tells ReviewTouchListener which row was touched.
            reviewEdit.setTag(position);
            reviewEdit.setOnTouchListener(new ReviewTouchListener(this));
            // Focus is cleared on every rebuild and requested again only for the last touched row;
            // -1 never matches a position.
            reviewEdit.clearFocus();
            if (focusedPosition != -1 && focusedPosition == position) {
                reviewEdit.requestFocus();
            }
            RatingBar ratingBar = (RatingBar) view
                    .findViewById(R.id.my_rating_bar);
            // The listener is attached before setRating, and the programmatic set arrives with
            // fromUser false, so rating is left as it is.
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            ratingBar.setRating(rating);

            Button submitButton = (Button) view
                    .findViewById(R.id.btn_submit_rating);
            // Integer steps truncate: a contentTextHeight of 95 gives 95/10 = 9, then 9*9 = 81 px
            // tall. The width follows the same nine-tenths rule from contentHeightSmall.
            submitButton.getLayoutParams().height = (appConfig.contentTextHeight / 10) * 9;

            submitButton
                    .getLayoutParams().width = (appConfig.contentHeightSmall / 10) * 9;
            // Text size is computed in px and then converted to sp: with contentTextHeight 100 the
            // steps give 100/5 = 20, 20*4 = 80, 80/20 = 4, 4*9 = 36 px.
            submitButton
                    .setTextSize(DisplayUtil.pxToSp(context,
                            (((appConfig.contentTextHeight / 5) * 4 / 20) * 9)));
            submitButton.setOnClickListener(new SubmitRatingListener(this, ratingBar));
            break;
        // 评价详情
        case 13:
            // Shows star images cropped to the user's and the overall score, the overall score as
            // text, and the review.
            view = inflater.inflate(R.layout.trackinglist_item_rated_info, null);
            TextView ratedHint = (TextView) view.findViewById(R.id.tv_rated_hint);
            ratedHint.setText("快递员" + trackingItem.getCourierName() + "评分");

            // 按评分比例裁剪星星图片
            ImageView myRating = (ImageView) view.findViewById(R.id.img_my_rating);
    	    // Ratio of the score to 10: a score of 7 over a star strip 200 px wide gives 0.7 * 200
    	    // = 140 px of visible stars, cropped from the left edge.
    	    float myRatio = (float) trackingItem.getMyRating()/(float)10;
    	    Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ratingbar_star_fill5);
    	    int myWidth = (int)(myRatio*myBitmap.getWidth());
    	    // Bitmap.createBitmap rejects a width of zero or less and one wider than the source,
    	    // so a zero score still keeps a 1 px sliver and a score above 10 is capped at the full
    	    // strip.
    	    if (myWidth <= 0) {
    	        myWidth = 1;
    	    } else if (myWidth > myBitmap.getWidth()) {
    	        myWidth = myBitmap.getWidth();
    	    }
            Bitmap myStarBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myWidth, myBitmap.getHeight());
            myRating.setBackgroundDrawable(new BitmapDrawable(context.getResources(), myStarBitmap));
            
            ImageView totalRating = (ImageView) view.findViewById(R.id.img_total_rating);
    	    float totalRatio = (float) trackingItem.getTotalRating()/(float)10;
    	    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ratingbar_star_fill5);
    	    int totalWidth = (int)(totalRatio*bitmap.getWidth());
    	    if (totalWidth <= 0) {
    	        totalWidth = 1;
    	    } else if (totalWidth > bitmap.getWidth()) {
    	        totalWidth = bitmap.getWidth();
    	    }
            Bitmap totalStarBitmap = Bitmap.createBitmap(bitmap, 0, 0, totalWidth, bitmap.getHeight());
            totalRating.setBackgroundDrawable(new BitmapDrawable(context.getResources(), totalStarBitmap));
            
            TextView totalRatingText = (TextView) view.findViewById(R.id.tv_rating_total);
            // The pattern #.0 always prints one decimal, so 4 becomes 4.0, and a fractional value
            // under one prints without a leading zero, as in .5.
            totalRatingText.setText((new DecimalFormat("#.0")).format(trackingItem.getTotalRating()));
            
            TextView myReview = (TextView) view.findViewById(R.id.tv_my_review);
            // A null review and an empty one both fall back to the placeholder text.
            if (trackingItem.getReview() == null || "".equals(trackingItem.getReview())) {
                myReview.setText("无");
            } else {
                myReview.setText(trackingItem.getReview());
            }
            break;
        // 当前订单被撤销的提示
        case 14:
            // Joins the company and courier names into the message and shows the item's time
            // including seconds.
            view = inflater.inflate(R.layout.trackinglist_item_revoked_info, null);
            TextView revokedTextView = (TextView) view.findViewById(R.id.tv_order_status);
            TextView revokedTime = (TextView) view.findViewById(R.id.tv_time);
            revokedTextView.setText("与" + trackingItem.getCompanyName() + trackingItem.getCourierName() + "的订单已撤销");
            Date revokedDate = new Date(trackingItem.getTime());
            revokedTime.setText(DateFormats.dateTimeSeconds.format(revokedDate));
            break;
        }
        return view;
    }

}
