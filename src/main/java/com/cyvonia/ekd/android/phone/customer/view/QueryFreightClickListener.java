/*
 * Validates QueryFreightFragment's form. When weight, start and destination are all set, it opens
 * QueryFreightListActivity with them as extras and the push-left transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.queryfreight.QueryFreightListActivity;

final class QueryFreightClickListener implements View.OnClickListener {

	final QueryFreightFragment fragment;

	private QueryFreightClickListener(QueryFreightFragment fragment)
    {
        this.fragment = fragment;
    }

	QueryFreightClickListener(QueryFreightFragment fragment, byte unused)
    {
        this(fragment);
    }

	public final void onClick(View view) {
		fragment.weight = fragment.weightEdit.getText().toString();
		// Checks run in the order weight, start, destination, and only the first failure is shown
		// as a toast. Only an empty string counts as no weight, so spaces pass. A division number
		// of -1 means no place is chosen, which is the value ClearClickListener restores.
		if (!"".equals(fragment.weight)) {
			if (fragment.startDivisionNum != -1L) {
				if (fragment.stopDivisionNum != -1L) {
					Intent intent = new Intent();
					intent.setClass(fragment.context, QueryFreightListActivity.class);
					intent.putExtra("goods_weight", fragment.weight);
					// Both division numbers are passed as long extras under start_division_num and
					// stop_division_num.
					intent.putExtra("start_division_num", fragment.startDivisionNum);
					intent.putExtra("stop_division_num", fragment.stopDivisionNum);
					fragment.context.startActivity(intent);
					((EKDActivity) fragment.context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Toast.makeText(fragment.context, "目的地不可为空", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(fragment.context, "出发地不可为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(fragment.context, "物品重量不可为空", Toast.LENGTH_SHORT).show();
		}
	}
}
