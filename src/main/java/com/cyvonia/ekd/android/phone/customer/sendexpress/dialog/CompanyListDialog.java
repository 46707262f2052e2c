/*
 * Builds the company filter dialog: the constructor inflates the layout, sizes the cancel and ok
 * buttons from screen metrics, and wires the cancel, ok and select-all listeners. The company list
 * lives in the static companies field, which every instance, the task and the listeners share.
 * When that list is empty, the constructor posts the bound device id to the company list endpoint
 * through CompanyListTask, which later fills the list, the adapter and selectedCount. Results
 * leave the dialog only as text messages sent through postMessage to the caller's handler, with
 * buildSelectionLabel choosing the text.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.sendexpress.CompanyListAdapter;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyListDialog {
    EKDApp app;
    Context context;
    Handler handler;
    GreenTitleDialog dialog;
    LinearLayout controlLayout;
    private Button cancelButton;
    private Button okButton;
    ImageView selectAllButton;
    ImageView noDataView;
    ImageView progressView;
    LinearLayout listViewLayout;
    /**
     * Shared across instances, so once it is filled, later dialogs skip the network load. Each
     * entry is a HashMap holding companyid, companyname and a Boolean selected flag.
     */
    public static List companies = new ArrayList();
    private ServerConfig serverConfig = null;
    private String deviceId = "";
    CompanyListAdapter adapter = null;
    /**
     * Number of chosen companies; OkClickListener treats zero as no filter and clears the stored
     * limits. The task sets it from the saved selection, and select-all sets it to the list size.
     */
    int selectedCount = 0;
    ListView listView = null;
    ScreenMetrics screenMetrics = null;

    public CompanyListDialog(EKDApp app, Context context, Handler handler) {
        this.app = app;
        this.context = context;
        this.handler = handler;
        this.serverConfig = EKDApp.getSession();
        this.deviceId = app.getBindDeviceId();
        this.screenMetrics = app.getScreenInfo();
        this.dialog = new GreenTitleDialog(context, R.layout.activity_limitable_companylist);
        this.listView = (ListView) dialog.contentView.findViewById(R.id.listview);
        this.controlLayout = (LinearLayout) dialog.contentView.findViewById(R.id.control_layout);
        this.cancelButton = (Button) dialog.contentView.findViewById(R.id.btn_cancel);
        this.okButton = (Button) dialog.contentView.findViewById(R.id.btn_ok);
        this.selectAllButton = (ImageView) dialog.contentView.findViewById(R.id.btn_select_all);
        this.noDataView = (ImageView) dialog.contentView.findViewById(R.id.nodata);
        this.progressView = (ImageView) dialog.contentView.findViewById(R.id.progress);
        // Each button takes the header icon size as its height and the header height as its width,
        // with text at two fifths of the icon size; for example, a 100 px icon gives 40 px text,
        // converted to sp.
        this.cancelButton.getLayoutParams().height = this.screenMetrics.headerIcon;
        this.cancelButton.getLayoutParams().width = this.screenMetrics.headerHeight;
        this.okButton.getLayoutParams().height = this.screenMetrics.headerIcon;
        this.okButton.getLayoutParams().width = this.screenMetrics.headerHeight;
        this.okButton.setTextSize(DisplayUtil.pxToSp(context, this.screenMetrics.headerIcon * 2 / 5));
        this.cancelButton.setTextSize(DisplayUtil.pxToSp(context, this.screenMetrics.headerIcon * 2 / 5));
        this.listViewLayout = (LinearLayout) dialog.contentView.findViewById(R.id.linear_listview);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.okButton.setOnClickListener(new OkClickListener(this));
        this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        this.controlLayout.setVisibility(LinearLayout.VISIBLE);
        // The request is sent only when the shared list is empty; an already filled list skips it.
        if (companies.size() == 0) {
            CommonUtils.showProgress(context, progressView);
            noDataView.setVisibility(ImageView.GONE);
            // The request body is a JSON object holding just the bound device id, encoded as
            // UTF-8.
            JSONObject json = new JSONObject();
            StringEntity entity = null;
            try {
                json.put("deviceid", app.getBindDeviceId());
                entity = new StringEntity(json.toString(), "utf-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.log("GetCompanyList", "JSONObject : " + json.toString());
            HttpPost post = new HttpPost(serverConfig.buildUrl(ApiEndpoint.GetCompanysList));
            Logger.log("GetCompanyList", "url : " + serverConfig.buildUrl(ApiEndpoint.GetCompanysList));
            post.setEntity(entity);
            HttpRequest request = new HttpRequest(post);
            // The request runs as a task; its reply is applied to this dialog's views in
            // CompanyListTask.onPostExecute.
            new CompanyListTask(this).execute(new HttpRequest[] { request });
        }
    }

    public static void refresh() {
        // Intentionally does nothing.
    }

    /**
     * Puts the text in the Message's obj field and sends it to the caller's handler; the handler
     * receives only the label, not the selected companies.
     */
    public final void postMessage(String msg) {
        Message message = new Message();
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Null, empty, or a selection as large as the shared list gives the all-companies label; two
     * or more entries otherwise give the custom label; a single entry gives that company's name.
     * For example, with 5 companies loaded, 5 selected shows all, 2 shows custom and 1 shows its
     * name.
     */
    public static String buildSelectionLabel(List selectedList) {
        if (selectedList == null) {
            return "所有公司";
        }
        if (selectedList.size() == 0 || selectedList.size() == companies.size()) {
            return "所有公司";
        } else if (selectedList.size() > 1) {
            return "自定义";
        } else {
            return (String) ((HashMap) selectedList.get(0)).get("companyname");
        }
    }

}
