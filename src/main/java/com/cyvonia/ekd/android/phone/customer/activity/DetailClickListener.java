/*
 * Click listener that ends the detail screen through finishWithResult, leaving the result handling
 * to that method.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {

    final DetailInfoActivity activity;

    
    DetailClickListener(DetailInfoActivity detailInfoActivity) {
        this.activity = detailInfoActivity;
    }
    
    @Override
    public void onClick(View v) {
    	activity.finishWithResult();
    }

}
