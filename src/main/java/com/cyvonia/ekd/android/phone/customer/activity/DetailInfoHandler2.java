/*
 * Fills the detail screen from the activity's express record when a message arrives. The message
 * content is ignored, and the record's type picks the fields. Type 1 shows address and service
 * range; type 2 shows courier fields such as work years, certificate, branch, sex icon and follow
 * state; any other type changes nothing. Each case also attaches MoreDetailClickListener instances
 * to rows, each carrying a label and that field's text.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class DetailInfoHandler2 extends Handler {

	final DetailInfoActivity activity;

	DetailInfoHandler2(DetailInfoActivity detailInfoActivity) {
		this.activity = detailInfoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (activity.express.getType()){
		case 1:
			activity.addressView.setText(activity.express.getAddress());
			activity.serviceRangeView.setText(activity.express.getServiceRange());
			activity.thirdLayout.setOnClickListener(new MoreDetailClickListener(activity,"地址", activity.express.getAddress()));
			activity.secondLayout.setOnClickListener(new MoreDetailClickListener(activity,"服务范围", activity.express.getServiceRange()));
			break;
		case 2:
			activity.serviceRangeView.setText(activity.express.getServiceRange());
			// Zero work years shows an empty label rather than "0年", while 3 shows "3年".
			if (activity.express.getWorkYears()==0) {
				activity.workYearsView.setText("");
			}else{
				activity.workYearsView.setText(activity.express.getWorkYears()+"年");
			}
			// An empty certificate shows 无 and leaves the verify icon at whatever visibility the
			// layout gave it.
			if (!"".equals(activity.express.getVocCert())) {
				activity.verifyPhotoView.setVisibility(View.VISIBLE);
				activity.qualificationsView.setText(activity.express.getVocCert());					
			}else{
				activity.qualificationsView.setText("无");
			}
			activity.branchNameView.setText(activity.express.getBranchName());
            // Sex values other than 1 or 2 leave the sex icon unchanged.
            if (activity.express.getSex() == 1){
				activity.sexPhotoView.setBackgroundResource(R.drawable.sex_male);
				activity.sexPhotoView.setVisibility(View.VISIBLE);
			}else if(activity.express.getSex() == 2){
				activity.sexPhotoView.setBackgroundResource(R.drawable.sex_female);
				activity.sexPhotoView.setVisibility(View.VISIBLE);
			}
			// Button text, color and rating visibility follow isRegarded, matching the two states
			// FollowToggleHandler switches between.
			if (activity.express.isRegarded()) {
				activity.regardButton.setText("取消关注");
				activity.regardRatingView.setVisibility(View.VISIBLE);
				activity.regardButton.setBackgroundResource(R.drawable.btn_orange_x);
			}else{
				activity.regardButton.setText("关注");
				activity.regardRatingView.setVisibility(View.GONE);
				activity.regardButton.setBackgroundResource(R.drawable.btn_green_x);
			}
			activity.firstLayout.setOnClickListener(new MoreDetailClickListener(activity,"分部名称",
					activity.express.getBranchName()));
			activity.secondLayout.setOnClickListener(new MoreDetailClickListener(activity,"服务范围", activity.express.getServiceRange()));
			activity.collectedView.setText(""+activity.express.getCollectedCount());
			break;
		}

	}

}
