/*
 * Click handler for the search icon in MapListFragment's title bar. It opens SearchPoiActivity
 * with the push-left transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.SearchPoiActivity;

final class SearchClickListener
  implements View.OnClickListener
{

    SearchClickListener(MapListFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(fragment.context, SearchPoiActivity.class);
        // The activity is started through the fragment, but the transition is applied on the
        // hosting activity, which the cast requires to be an EKDActivity.
        fragment.startActivity(intent);
        ((EKDActivity)fragment.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    final MapListFragment fragment;
}
