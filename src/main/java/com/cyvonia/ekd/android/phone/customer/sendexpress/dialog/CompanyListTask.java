/*
 * Sends the company list request in the background and applies the reply to its CompanyListDialog.
 * doInBackground runs the single HttpRequest when the network checker reports a connection, and
 * otherwise returns HttpRequest.FAILED_RESPONSE. onPostExecute hides the progress view and then
 * does one of two things. It either shows the no-data state, or it rebuilds the shared companies
 * list, marks entries found in the app's saved limit list as selected, posts the current selection
 * label and binds a new adapter.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.sendexpress.CompanyListAdapter;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CompanyListTask extends BaseTask {

    final CompanyListDialog owner;

    CompanyListTask(CompanyListDialog owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only the first request in the array is executed; the dialog passes exactly one.
        HttpRequest[] requests = (HttpRequest[]) params;
        if (new NetworkChecker(owner.context).isConnected()) {
            return requests[0].execute();
        } else {
            return HttpRequest.FAILED_RESPONSE;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject json =(JSONObject) result;
        CommonUtils.hideView(owner.progressView);
        // A reply that CommonUtils.isRetOk rejects hides the list, the controls and the select-all
        // button, and shows the no-data image.
        if (!CommonUtils.isRetOk(json)) {
            owner.noDataView.setVisibility(ImageView.VISIBLE);
            owner.controlLayout.setVisibility(LinearLayout.GONE);
            owner.listView.setVisibility(ListView.GONE);
            owner.selectAllButton.setVisibility(ImageView.GONE);
        } else {
            try {
                Logger.log("GetCompanyList", "result : " + json);
                String explanation = json.optString("explanation", "");
                Logger.log("GetCompanyList", "explanation : " + explanation);
                // A fresh list replaces the shared one wholesale, so every selected flag starts
                // false before the saved choices are applied again.
                List companyList = new ArrayList();
                JSONArray arr = json.optJSONArray("companylist");
                if(arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        HashMap company = new HashMap();
                        JSONObject companyJson = (JSONObject) arr.opt(i);
                        String companyid = companyJson.optString("companyid");
                        String companyname = companyJson.optString("companyname");
                        company.put("companyid", companyid);
                        company.put("companyname", companyname);
                        company.put("selected", false);
                        companyList.add(company);
                    }
                    // The version is stored only when the reply holds at least one company.
                    owner.app.setCompanyListVersion(json.optLong("version"));
                }
                CompanyListDialog.companies = companyList;
                owner.postMessage(CompanyListDialog.buildSelectionLabel(owner.app.getLimitCompanies()));
                List selected = owner.app.getLimitCompanies();
                if (selected != null) {
                    // Maps each company id to its position so that each saved choice is found
                    // without a nested scan; saved ids absent from the new list are skipped. For
                    // example, ids a, b, c map to 0, 1, 2, and a saved b marks position 1.
                    HashMap companyIndex = new HashMap();
                    for (int i = 0; i < CompanyListDialog.companies.size(); i++) {
                        companyIndex.put((String) ((HashMap) CompanyListDialog.companies.get(i)).get("companyid"), i);
                    }
                    List names = new ArrayList();
                    for (int j = 0; j < selected.size(); j++) {
                        if (companyIndex.containsKey(((HashMap) selected.get(j)).get("companyid"))) {
                            int index = (Integer) companyIndex.get(((HashMap) selected.get(j)).get("companyid"));
                            ((HashMap) CompanyListDialog.companies.get(index)).put("selected", true);
                            names.add((String) ((HashMap) CompanyListDialog.companies.get(index)).get("companyname"));
                        }
                    }
                    // Takes the saved list's size, which also counts saved entries whose id was
                    // not found in the new list.
                    owner.selectedCount = selected.size();
                }
                // An empty company array falls back to the same no-data layout as a rejected
                // reply.
                if(CompanyListDialog.companies.size() == 0) {
                    owner.noDataView.setVisibility(ImageView.VISIBLE);
                    owner.controlLayout.setVisibility(LinearLayout.GONE);
                    owner.listView.setVisibility(ListView.GONE);
                    owner.selectAllButton.setVisibility(ImageView.GONE);
                } else {
                    owner.selectAllButton.setVisibility(ImageView.VISIBLE);
                    owner.listView.setVisibility(ListView.VISIBLE);
                    owner.controlLayout.setVisibility(LinearLayout.VISIBLE);
                    owner.listView.bringToFront();
                     // With four or more companies the container height is fixed to the
                     // footerWidth metric; with three or fewer it keeps the layout's own height.
                     if (CompanyListDialog.companies.size() > 3) {
                     owner.listViewLayout.getLayoutParams().height = owner.screenMetrics.footerWidth; //ListView限制高度
                     }
                    owner.noDataView.setVisibility(ImageView.GONE);
                    // The adapter receives the shared list object itself, the same one
                    // OkClickListener and SelectAllClickListener read and write.
                    owner.adapter = new CompanyListAdapter(owner.context, CompanyListDialog.companies, owner.listView,
                            owner.handler);
                    owner.listView.setAdapter(owner.adapter);
                }
            } catch (Exception e) {}
        }
        super.onPostExecute(json);
    }

}
