/*
 * Toggles the freight list between its default order and distance order, sending a new query with
 * sort 1 or 0 and showing the loading state each time.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.view.View;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

final class SortToggleListener implements View.OnClickListener {
  final QueryFreightListActivity activity;

  SortToggleListener(QueryFreightListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Leaving distance mode needs no location check, so it always resends with sort 1 and the
    // current location values.
    if (activity.sortByDistance) {
      		  activity.sortByDistance = false;
      		  activity.queryRequester.sendRequest(activity.app.getDataSource().getLatitude(),
      			        activity.app.getDataSource().getLongitude(), activity.startDivisionNum,activity.stopDivisionNum, activity.goodsWeight,
      			        1, activity.queryHandler);
      		  activity.showLoading();
      		  activity.sortButton.setText("按距离");
    } else {
      // Distance mode is entered only when CommonUtils.isUnset says a location is known; otherwise
      // sortByDistance stays false, no query is sent and a toast is shown.
      if (!CommonUtils.isUnset(activity.app
          .getDataSource().getLatitude(), activity.app.getDataSource().getLongitude())) {
        activity.sortByDistance = true;
        activity.queryRequester.sendRequest(activity.app.getDataSource().getLatitude(),
        		            activity.app.getDataSource().getLongitude(), activity.startDivisionNum,activity.stopDivisionNum, activity.goodsWeight,
        		            0, activity.queryHandler);
        activity.showLoading();
        activity.sortButton.setText("按价格");
      } else
        	    Toast.makeText(activity, "无法获取您当前位置，将按价格排序", Toast.LENGTH_SHORT)
        	        .show();
    }
  }
}
