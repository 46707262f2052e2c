/*
 * Marks every company in the shared list as selected, sets the dialog's selectedCount to the list
 * size and asks the adapter to redraw. With an empty list it returns before touching the adapter.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

import java.util.HashMap;

final class SelectAllClickListener implements View.OnClickListener {

    final CompanyListDialog owner;

    SelectAllClickListener(CompanyListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (CompanyListDialog.companies.size() == 0) {
            return;
        }
        for (int i = 0; i < CompanyListDialog.companies.size(); i++) {
            ((HashMap) CompanyListDialog.companies.get(i)).put("selected", true);
            owner.selectedCount = CompanyListDialog.companies.size();
        }
        owner.refresh();
        owner.adapter.notifyDataSetChanged();
    }

}
