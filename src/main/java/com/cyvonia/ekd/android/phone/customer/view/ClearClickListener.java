/*
 * Click handler that resets QueryFreightFragment's freight form. It swaps in zeroed code arrays,
 * restores the placeholder place names, and puts both division numbers back to -1. It then empties
 * the weight and pushes the new values into the weight field and both place labels.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.view.View;

final class ClearClickListener
  implements View.OnClickListener
{

    private ClearClickListener(QueryFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    ClearClickListener(QueryFreightFragment fragment, byte unused)
    {
        this(fragment);
    }

    public final void onClick(View view)
    {
        fragment.startCodes = new int[3];
        fragment.stopCodes = new int[3];
        fragment.startName = "请选择出发地";
        fragment.stopName = "请选择目的地";
        // Putting the divisions back to -1 makes QueryFreightClickListener refuse to query until a
        // place is chosen again.
        QueryFreightFragment.clearStartDivision(fragment);
        QueryFreightFragment.clearStopDivision(fragment);
        fragment.weight = "";
        fragment.weightEdit.setText(fragment.weight);
        fragment.startText.setText(fragment.startName);
        fragment.stopText.setText(fragment.stopName);
    }

    final QueryFreightFragment fragment;
}
