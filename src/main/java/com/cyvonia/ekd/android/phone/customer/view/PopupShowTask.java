/*
 * Fills and shows the popup for one marker after ExpressOverlay has started panning to it. Marker
 * type 0 uses the owner's branch popup, and any other type uses its courier popup. In both cases
 * the text comes from the marker's data map, and the logo or avatar comes from the file cache or
 * is requested. Click listeners are attached with the index stored as the view tag. Finally
 * owner.showPopup places the popup at the marker's coordinates.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;

import java.util.HashMap;

final class PopupShowTask implements Runnable {
    /**
     * Position in owner.markerData captured when the marker was tapped.
     */
    private final int index;
    final ExpressOverlay overlay;

    PopupShowTask(ExpressOverlay expressOverlay, int index) {
        this.overlay = expressOverlay;
        this.index = index;
    }

    @Override
    public final void run() {
        // A null or empty marker list ends the task without showing any popup.
        if (overlay.owner.markerData == null || overlay.owner.markerData.size() <= 0) return;
        // type must be stored as an Integer; 0 selects the branch layout and every other value the
        // courier layout.
        int itemType = (Integer) ((HashMap) overlay.owner.markerData.get(index)).get("type");
        if (itemType == 0) {
            LinearLayout layout = (LinearLayout) overlay.owner.branchPopup.findViewById(R.id.map_popup_view_layout);
            TextView tvCompanyName = (TextView) overlay.owner.branchPopup.findViewById(R.id.tv_companyname);
            TextView tvBranchName = (TextView) overlay.owner.branchPopup.findViewById(R.id.tv_branchname);
            TextView tvDistance = (TextView) overlay.owner.branchPopup.findViewById(R.id.tv_distance);
            tvCompanyName.setText(((HashMap) overlay.owner.markerData.get(index)).get("company_name").toString());
            tvBranchName.setText(((HashMap) overlay.owner.markerData.get(index)).get("branch_name").toString());
            // The stored distance is inserted unchanged between fixed prefix and suffix text, as a
            // count of meters.
            tvDistance.setText("距离" + ((HashMap) overlay.owner.markerData.get(index)).get("distance") + "米");

            ImageView imageCompanyLogo = (ImageView) overlay.owner.branchPopup.findViewById(R.id.img_company_logo);
            // 加载快递公司logo缩略图
            StringBuilder cacheFilePathBuilder = new StringBuilder();
            // The logo cache file is cacheDir + "1_" + company_id + ".ekd", so company_id "8"
            // gives <cacheDir>1_8.ekd; courier avatars below use the prefix 2 instead.
            cacheFilePathBuilder.append(overlay.owner.cacheDir)
                    .append(1)
                    .append("_")
                    .append((String) ((HashMap) overlay.owner.markerData.get(index)).get("company_id"))
                    .append(".ekd");
            Bitmap bmpCompanyLogo = ImageCache.AvatarUrlBuilder.loadBitmap(cacheFilePathBuilder.toString(), 1000000);
            // On a cache miss the default logo shows at once. Unless the owner's skipRefresh is
            // set, a download is requested with first argument 0, the company and branch ids, and
            // this marker index.
            if (bmpCompanyLogo == null) {
                imageCompanyLogo.setImageResource(R.drawable.expresscompany_logo_default);
                if (!overlay.owner.skipRefresh) {
                    overlay.owner.imageRequester.requestImage2(0, (String) ((HashMap) overlay.owner.markerData.get(index)).get("company_id"), (String) ((HashMap) overlay.owner.markerData.get(index)).get("id"), false, index, overlay.owner.app.getExpireTime());
                }
            } else {
                imageCompanyLogo.setImageBitmap(bmpCompanyLogo);
            }

            // The tag carries the index to BranchDialClickListener and CallPhoneClickListener,
            // which parse it back. Fresh listeners are set on each show because the same popup
            // views serve every marker.
            layout.setTag(index);
            layout.setOnClickListener(new BranchDialClickListener(this.overlay));

            ImageView callImageButton = (ImageView) overlay.owner.branchPopup.findViewById(R.id.btn_phone);
            callImageButton.setTag(index);
            //set popup view call btn listener
            callImageButton.setOnClickListener(new CallPhoneClickListener(this.overlay));
        } else {
            LinearLayout layout = (LinearLayout) overlay.owner.courierPopup.findViewById(R.id.map_popup_view_layout);
            TextView tvCourierName = (TextView) overlay.owner.courierPopup.findViewById(R.id.tv_couriername);
            TextView tvCompanyName = (TextView) overlay.owner.courierPopup.findViewById(R.id.tv_companyname);
            TextView tvDistance = (TextView) overlay.owner.courierPopup.findViewById(R.id.tv_distance);
            ImageView imageViewRegard = (ImageView) overlay.owner.courierPopup.findViewById(R.id.img_regardstar);
            tvCourierName.setText(((HashMap) overlay.owner.markerData.get(index)).get("courier_name").toString());
            tvCompanyName.setText(((HashMap) overlay.owner.markerData.get(index)).get("company_name").toString());
            tvDistance.setText("距离" + ((HashMap) overlay.owner.markerData.get(index)).get("distance") + "米");
            if ((Boolean) ((HashMap) overlay.owner.markerData.get(index)).get("regard")) {
                imageViewRegard.setVisibility(View.VISIBLE);
            } else {
                imageViewRegard.setVisibility(View.GONE);
            }

            ImageView imageViewRatingBar = (ImageView) overlay.owner.courierPopup.findViewById(R.id.rating_bar_total);
            // The full five-star strip is cropped to the rating's share of five; a rating of 3.5
            // on a bitmap 100 px wide gives 0.7 × 100 = 70 px.
            float curRate = (Float) ((HashMap) overlay.owner.markerData.get(index)).get("rating") / 5.0F;
            Bitmap bmp = BitmapFactory.decodeResource(this.overlay.owner.context.getResources(), R.drawable.ratingbar_star_fill5);
            int x = (int) (curRate * bmp.getWidth());
            // Width is clamped to the range 1 to full width. A rating of zero or less still yields
            // a 1 px sliver, because createBitmap rejects a zero width, and ratings above 5 show
            // all five stars.
            if (x <= 0) {
                x = 1;
            } else if (x > bmp.getWidth()) {
                x = bmp.getWidth();
            }
            Bitmap starBitmap = Bitmap.createBitmap(bmp, 0, 0, x, bmp.getHeight());
            // The cropped strip becomes the view's background, not its image source.
            imageViewRatingBar.setBackgroundDrawable(new BitmapDrawable(this.overlay.owner.context.getResources(), starBitmap));

            ImageView imageViewHeadPortrait = (ImageView) overlay.owner.courierPopup.findViewById(R.id.img_courier_photo);
            //快递员缩略头像
            StringBuilder cacheFileBuilder = new StringBuilder();
            // The avatar cache file is cacheDir + "2_" + courier id + ".ekd", so id "15" gives
            // <cacheDir>2_15.ekd.
            cacheFileBuilder.append(overlay.owner.cacheDir)
                    .append(2)
                    .append("_")
                    .append((String) ((HashMap) overlay.owner.markerData.get(index)).get("id"))
                    .append(".ekd");
            Bitmap avatarSmall = ImageCache.AvatarUrlBuilder.loadBitmap(cacheFileBuilder.toString(), 1000000);
            if (avatarSmall == null) { //没有缓存头像
                imageViewHeadPortrait.setImageResource(R.drawable.courier_photo_default);
                // Same refresh rule as for the logo, but with first argument 1 and the courier's
                // ids.
                if (!overlay.owner.skipRefresh) {
                    overlay.owner.imageRequester.requestImage2(1, (String) ((HashMap) overlay.owner.markerData.get(index)).get("company_id"), (String) ((HashMap) overlay.owner.markerData.get(index)).get("id"), false, index, overlay.owner.app.getExpireTime());
                }
            } else {
                imageViewHeadPortrait.setImageBitmap(avatarSmall);
            }

            layout.setTag(index);
            layout.setOnClickListener(new CourierDetailClickListener(this.overlay));

            ImageView callImageButton = (ImageView) overlay.owner.courierPopup.findViewById(R.id.btn_phone);
            callImageButton.setTag(index);
            //set popup view call btn listener
            callImageButton.setOnClickListener(new CourierCallClickListener(this.overlay));

            ImageView imageViewVerify = (ImageView) overlay.owner.courierPopup.findViewById(R.id.verifyPhoto);
            // verified, like regard above, must be a non-null Boolean, or unboxing throws.
            if ((Boolean) ((HashMap) overlay.owner.markerData.get(index)).get("verified")) { //是否是认证快递员
                imageViewVerify.setVisibility(View.VISIBLE);
            } else {
                imageViewVerify.setVisibility(View.GONE);
            }
        }

        //show popup view
        int yOffset = (Integer) ((HashMap) overlay.owner.markerData.get(index)).get("popupview_yoffset");
        // popupview_yoffset, lat and lng must be present as Integer and Double; the marker type
        // tells showPopup which of the two popups to place.
        overlay.owner.showPopup(itemType, (Double) ((HashMap) overlay.owner.markerData.get(index)).get("lat"), (Double) ((HashMap) overlay.owner.markerData.get(index)).get("lng"), yOffset);
    }
}
