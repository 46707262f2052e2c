/*
 * Handles the ok button of the company dialog. With one or more companies chosen, it copies the id
 * and name of every selected entry into new maps, saves them through the app with its remember
 * flag and posts the matching label. With none chosen, it clears all stored company limits and
 * posts the all-companies label. In both cases the dialog is then dismissed.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class OkClickListener implements View.OnClickListener {

    final CompanyListDialog owner;

    OkClickListener(CompanyListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.selectedCount > 0) {
            List selected = new ArrayList();
            List names = new ArrayList();
            for (int i = 0; i < CompanyListDialog.companies.size(); i++) {
                // Unboxing relies on every entry carrying a Boolean selected flag, as
                // CompanyListTask sets.
                boolean isSelected = (Boolean) ((HashMap) CompanyListDialog.companies.get(i)).get("selected");
                if (isSelected) {
                    HashMap company = new HashMap();
                    company.put("companyid", ((HashMap) CompanyListDialog.companies.get(i)).get("companyid"));
                    company.put("companyname", ((HashMap) CompanyListDialog.companies.get(i)).get("companyname"));
                    names.add((String) ((HashMap) CompanyListDialog.companies.get(i)).get("companyname"));
                    selected.add(company);
                }
            }
            owner.app.saveCompanyList(selected, owner.app.isRememberLimited());
            owner.postMessage(CompanyListDialog.buildSelectionLabel(selected));
        } else {
            owner.app.resetLimitCompany();
            owner.app.setLimitableCompanyJson("");
            owner.app.clearLimitCompanies();
            owner.postMessage("所有公司");
        }
        owner.dialog.dismiss();
    }

}
