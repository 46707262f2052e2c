/*
 * Shows the user's followed waybills in a paged XListView, next to an input for a waybill number
 * and courier company. Pages of 20 are requested from the QueryAttentList endpoint through
 * ExpressListTask. AttentResultHandler applies the results by reading and writing this fragment's
 * package-private fields: expressItems, listView, resultAdapter and the three flags.
 * ListViewRefreshListener sets a flag and pageIndex before it calls loadPage, while refresh loads
 * the first page only when nothing is held yet. onCreateView must run first, because it sets
 * context, app, urlConfig and every view the other methods use.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.queryexpress.AttentedExpressAdapter;
import com.cyvonia.ekd.android.phone.customer.queryexpress.ExpressCompanyHelper;
import com.cyvonia.ekd.android.phone.customer.queryexpress.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.queryexpress.ExpressListTask;
import com.cyvonia.ekd.android.phone.customer.queryexpress.LimitCompanyActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExpressAttentFragment extends BaseFragment {
    EditText expressNumInput;
    private Button queryButton;
    private TextView companyNameView;
    private RelativeLayout companyLayout;
    private RelativeLayout titleBar;
    private EKDApp app;
    private ServerConfig urlConfig;
    private ScreenMetrics screenMetrics;
    Context context;
    String expressNum;
    String companyCode,companyName;
    XListView listView;
    /**
     * A raw list of ExpressItem shared with resultAdapter, filled by AttentResultHandler and
     * edited locally by updateAttentList.
     */
    List expressItems=new ArrayList();
    AttentedExpressAdapter resultAdapter;
    private ImageView clearIcon;
    /**
     * AttentResultHandler reads these flags to choose between replacing and appending. loadPage
     * derives isPaging from the offset.
     */
    boolean refreshing=false,loadingMore=false,isPaging=false;//刷新,手动加载更多,是否处于分页过程
    /**
     * Page number; ListViewRefreshListener turns it into an offset as pageIndex*20.
     */
    int pageIndex=0;
    /**
     * Given to the adapter; any message it receives hides the list.
     */
    private Handler hideHandler=new HideListHandler(this);
    private Handler resultHandler=new AttentResultHandler(this);

    /**
     * Builds the JSON body with userid, deviceid, offset and a limit of 20. On a JSON or encoding
     * failure the stack trace is printed and null is returned, and loadPage still sets that null
     * as the request entity.
     */
    private StringEntity buildRequestEntity(int offset){
        JSONObject root=new JSONObject();
        StringEntity entity=null;
        try {
            root.put("userid",app.getUserId());
            root.put("deviceid", app.getBindDeviceId());
            root.put("offset",offset);
            // Must match the 20 used as the page multiplier in ListViewRefreshListener, or pages
            // would overlap or skip rows.
            root.put("limit",20);
            entity=new StringEntity(root.toString(),"utf-8");
            Logger.log("ExpressTracking", "JSONObject : "
                    + root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  entity;
    }

    void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        // With no user id, no request is made.
        if(TextUtils.isEmpty(app.getUserId()))
            return;
        // Loads only while the list is empty, so showing the fragment again keeps items already
        // loaded. Clearing the flags sends the result down the handler's first-load path.
        if(expressItems.size()==0){
            pageIndex=0;
            refreshing=false;
            loadingMore=false;
            isPaging=false;
            loadPage(pageIndex);
        }
    }

    //加载每页上限20条记录
    public void loadPage(int offset){
        // Offset 0 is the first page. Any other offset, for example 40, marks paging, so an empty
        // result leaves the list visible.
        if(offset==0){
            isPaging=false;
        }else{
            isPaging=true;
        }

        StringEntity entity=buildRequestEntity(offset);
        HttpPost req=new HttpPost(urlConfig.buildUrl(ApiEndpoint.QueryAttentList));
        Logger.log("QueryAttentList","url : "+urlConfig.buildUrl(ApiEndpoint.QueryAttentList));
        req.setEntity(entity);
        HttpRequest request=new HttpRequest(req);
        //启动查询
        ExpressListTask task=new ExpressListTask(context,resultHandler);
        // Runs asynchronously; the response reaches the fragment only through resultHandler.
        task.execute(new HttpRequest[]{request});
    }

    /**
     * Puts num in the input and resolves the courier from it. One candidate code sets the company
     * directly, several open LimitCompanyActivity for a choice with request code 8, and none
     * clears the company. A blank number skips the lookup and keeps the current company. num must
     * not be null, since trim is called on it.
     */
    public void setExpressNum(String num){
        Logger.log("result", "setExpressNum:"+num);
        expressNumInput.setText(num);
        expressNum=num;
        if(expressNum.trim().length()>0){
            String[] codes= ExpressCompanyHelper.getCourierCodes(expressNum);
            if(codes.length>0){
                if(codes.length==1){
                    companyCode =codes[0];
                    companyName = (String) ExpressCompanyHelper.COMPANY_NAMES.get(companyCode);
                    companyNameView.setText(companyName);
                }else{
                    // The cast requires the hosting activity to be an EKDActivity.
                    Intent intent=new Intent(context, LimitCompanyActivity.class);
                    intent.putExtra("waybillno",this.expressNum);
                    ((EKDActivity)context).startActivityForResult(intent,8);
                    ((EKDActivity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }else {
                //没有找到候选快递公司
                companyCode="";
                companyName="";
                companyNameView.setText("请选择快递公司");
            }
        }
    }

    public void setCompany(String code,String name){
        companyCode =code;
        companyName=name;
        companyNameView.setText(companyName);
    }

    /**
     * With operate 1, adds an item unless one with the same brandCode and waybillNo exists. With
     * operate 2, removes items matching both. Other values change nothing.
     */
    public void updateAttentList(String brandCode,String waybillNo,String brandName,int operate){
        //operate :1->attenAdd;2->attentDel
        if(operate==1){//增加关注
            boolean exist=false;
            // Each stored item needs a non-null brand code and waybill number, because equals is
            // called on them.
            for(int i=0;i<expressItems.size();i++){
                if(((ExpressItem)expressItems.get(i)).getBrandCode().equals(brandCode)&&
                        ((ExpressItem)expressItems.get(i)).getWaybillNo().equals(waybillNo))
                    exist=true;
            }
            if(exist==false){
                ExpressItem item=new ExpressItem();
                item.setBrandCode(brandCode);
                item.setCompanyName(brandName);
                item.setWaybillNo(waybillNo);
                expressItems.add(item);
                resultAdapter.updateItems(expressItems);
                // Attaching the adapter here covers the case where it was never attached, such as
                // after an empty first load.
                listView.setAdapter(resultAdapter);
                resultAdapter.notifyDataSetChanged();
                if(!listView.isShown())
                    listView.setVisibility(View.VISIBLE);
            }
        }else if(operate==2){//删除关注
            for(int i=0;i<expressItems.size();i++){
                if(((ExpressItem)expressItems.get(i)).getBrandCode().equals(brandCode)&&
                        ((ExpressItem)expressItems.get(i)).getWaybillNo().equals(waybillNo))
                    expressItems.remove(i);
            }
            resultAdapter.updateItems(expressItems);
            resultAdapter.notifyDataSetChanged();
            // Removing the last item hides the list, as an empty first load does.
            if(expressItems.size()==0){
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShow(){
        refresh();
    }

    @Override
    public void onHide(){
        // Only the input and the company choice are reset; the loaded list is kept for the next
        // onShow.
        super.onHide();
        companyCode="";
        companyName="";
        expressNumInput.setText("");
        companyNameView.setText("请选择快递公司");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These must be set before anything else, since loadPage, showToast and setExpressNum use
        // context, app and urlConfig.
        context=getActivity();
        app=(EKDApp) context.getApplicationContext();
        urlConfig=EKDApp.getSession();
        titleBar=((EKDActivity)context).getTitleLayout(2);
        screenMetrics=
                app.getScreenInfo();
        View v=inflater.inflate(R.layout.body_query_express, container, false);
        expressNumInput=(EditText)v.findViewById(R.id.edt_expressNum);

        companyNameView=(TextView)v.findViewById(R.id.tv_choseCompanyStr);
        companyLayout=(RelativeLayout)v.findViewById(R.id.btn_choseCompany);
        queryButton =(Button)v.findViewById(R.id.queryexpress_btn_query);
        listView=(XListView)v.findViewById(R.id.listView);
        clearIcon=(ImageView)v.findViewById(R.id.queryexpress_item_text_1_2);
        //设置监听器
        QueryExpressClickListener listener=new QueryExpressClickListener(this,(byte)0);
        clearIcon.setOnClickListener(listener);
        companyLayout.setOnClickListener(listener);
        queryButton.setOnClickListener(listener);
        // Load-more stays off until a result's hasmore enables it.
        listView.setPullLoadEnable(false);
        listView.setListViewListener(new ListViewRefreshListener(this));
        // The adapter wraps the same expressItems list but is not attached to listView here. It is
        // attached on the first non-empty result or on a local add.
        resultAdapter=new AttentedExpressAdapter(context,expressItems,hideHandler);
        return v;
    }
}
