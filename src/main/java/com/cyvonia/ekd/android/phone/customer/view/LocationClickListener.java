/*
 * Click handler attached to the start and destination rows of QueryFreightFragment. On click it
 * calls the fragment's static resetSelection and logs both three-element code arrays.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.util.Logger;

final class LocationClickListener
  implements View.OnClickListener
{

    public LocationClickListener(QueryFreightFragment fragment, int target)
    {
        this.fragment = fragment;
        this.target = target;
    }

    public final void onClick(View view)
    {
        QueryFreightFragment.resetSelection();
        // Codes are appended with no separator, so start codes 11, 2 and 0 are logged as
        // start1120.
        Logger.log("respone", (new StringBuilder("start")).append(fragment.startCodes[0]).append(fragment.startCodes[1]).append(fragment.startCodes[2]).toString());
        Logger.log("respone", (new StringBuilder("stop")).append(fragment.stopCodes[0]).append(fragment.stopCodes[1]).append(fragment.stopCodes[2]).toString());
    }

    final QueryFreightFragment fragment;
    // 0 for the start location, 1 for the destination
    private int target = 0;
}
