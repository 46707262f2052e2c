package com.cyvonia.ekd.android.phone.customer.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.more.subactivity.NewAddressActivity;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.AddressInfo;
import com.cyvonia.ekd.android.phone.customer.util.xlistview.XListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends Activity {
    private ServerConfig config = null;
    EKDApp app;

    List addresses;

    int type;

    AddressListAdapter adapter;
    XListView listView;

    AddressListHandler callback;

    private RelativeLayout titleLayout;

    private ImageView titleLeftButton = null;

   
    private ImageView titleRightButton;
    
    private TextView titleText;

    private Animation rotateAnimation;

    ImageView progressView = null;

    private LinearLayout bodyLayout = null;
   
    private RelativeLayout body = null;

    RelativeLayout noDataLayout = null;

    private ScreenMetrics settings = null;

    private PreferenceStore loader = new PreferenceStore();

    private String deviceId;
    
    boolean loaded = false;

    boolean pending = false;

    AddressInfo prefillAddress;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addresslist);

        app = (EKDApp)this.getApplication();
        this.settings = app.getScreenInfo();
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        body = (RelativeLayout) findViewById(R.id.body);
        titleLayout.getLayoutParams().height = this.settings.gapUnit;
        this.config = app.getSession();

        type = this.getIntent().getIntExtra("type", 0);

        titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleLeftButton.getLayoutParams().height = this.settings.gapUnitSmall;
        titleLeftButton.getLayoutParams().width = this.settings.gapUnitLarge;
        titleLeftButton.setOnClickListener(new AddressListFirstClickListener(this));

        titleRightButton = (ImageView) findViewById(R.id.title_right_imgbtn);
        titleRightButton.getLayoutParams().height = this.settings.gapUnitSmall;
        titleRightButton.getLayoutParams().width = this.settings.gapUnitLarge;
        titleRightButton.setOnClickListener(new AddressListSecondClickListener(this));

        noDataLayout = (RelativeLayout) findViewById(R.id.noddata_layout);
        noDataLayout.setOnClickListener(new AddressListSecondClickListener(this));

        titleText = (TextView) findViewById(R.id.title_center);

        //construct listview
        listView = (XListView) findViewById(R.id.listview);
        listView = (XListView) body.findViewById(R.id.listview);
        listView.a(false);
        listView.a(new AddressListRefreshListener(this));

        //init progress
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_progress);
        LinearInterpolator lin = new LinearInterpolator(); 
        rotateAnimation.setInterpolator(lin); 
        progressView = (ImageView) this.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE); 
        deviceId = app.getBindDeviceId(); 
        
        this.addresses = app.getAddressList();
       
        switch(type)
        {
        case 0:
            titleText.setText("常用地址");
            loadAddressList();
            break;
        case 1:
            titleText.setText("选择寄件人地址");
            prefillAddress = (AddressInfo) this.getIntent().getSerializableExtra("prefillAddrInfo");
            if(prefillAddress != null)
            {
                if(app.getAddressList() == null || app.getAddressList().size()<=0)
                {
                    this.openNewAddress();
                    noDataLayout.setVisibility(View.VISIBLE);
                }else
                {
                    loadAddressList();
                }
               
            }else
            {
                loadAddressList();
            }
            break;
        case 2:
            titleText.setText("选择收件人地址");
            if(app.getAddressList() == null || app.getAddressList().size()<=0)
            {
                this.openNewAddress();
                noDataLayout.setVisibility(View.VISIBLE);
            }else
            {
                loadAddressList();
            }
            
            break;
        }
      
        callback = new AddressListHandler(this);
         
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void loadAddressList()
    {
        StringEntity entity = this
                .buildRequestEntity();
        HttpPost request = new HttpPost(
                config
                        .buildUrl(ApiEndpoint.AddressList));
        Logger.log("GetAddressList", "url : "+config
                        .buildUrl(ApiEndpoint.AddressList));
        request.setEntity(entity);
        HttpRequest req = new HttpRequest(request);

        AddressListLoadTask task = new AddressListLoadTask(this);

        task.executeTask(new HttpRequest[]{req});
        CommonUtils.showProgress(this, progressView);
    }
    
    static List parseAddresses(JSONArray addrs)
    {
        if(addrs == null || addrs.length()<=0)
            return null;
        
        List result = new ArrayList();
        
        for(int i = 0;i<addrs.length();i++)
        {
            try {
                JSONObject js = addrs.getJSONObject(i);
               
                AddressInfo info = new AddressInfo() ;
                info.setAddressId(js.optString("addressid"));
                info.setName(js.optString("name"));
                info.setProvince(js.optString("province"));
                info.setCity(js.optString("city"));
                info.setDistrict(js.optString("district"));
                info.setAddress(js.optString("address"));
                info.setPhoneNo(js.optString("phoneno"));
                info.setPostcode(js.optString("postcode"));
                result.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    final void finishWithResult()
    {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
    final void openNewAddress()
    {
        Intent i = new Intent();
        i.setClass(this, NewAddressActivity.class);
        i.putExtra("type", type);
        i.putExtra("operate", 0);
        if(prefillAddress != null)
        {
            i.putExtra("prefillAddrInfo", prefillAddress);
        }
        this.startActivityForResult(i, 1);
        this.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
    
    private StringEntity buildRequestEntity() {

        JSONObject js = new JSONObject();
        StringEntity params = null;
        try {
            js.put("deviceid", this.deviceId);
            js.put("userid", this.app.getUserId());

            params = new StringEntity(js.toString(), "utf-8");
            Logger.log("GetAddressList", "JSONObject : "+js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }
    
    public final void selectAddress(int position)
    {
        Intent intent = new Intent();
        intent.putExtra("addrInfo", (Serializable)addresses.get(position));
        intent.putExtra("type", this.type);
        setResult(RESULT_OK, intent);
        finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);

       if(resultCode == RESULT_OK){
          
           if(this.type != 0)
           {
               AddressInfo info = (AddressInfo) data.getSerializableExtra("addrInfo");
               Intent intent = new Intent();
               intent.putExtra("addrInfo", info);
               intent.putExtra("type", this.type);
               setResult(RESULT_OK, intent);
               if(requestCode == 1)
               {
                  this.app.getAddressList().add(info);
               }else
               {
                   this.app.getAddressList().set(data.getIntExtra("position", 0), info);
               }
               finish();
               AddressListActivity.this.overridePendingTransition(R.anim.push_right_in,
                       R.anim.push_right_out);
               
           }else
           {
               switch(requestCode) { 
               case 1:
                   noDataLayout.setVisibility(View.GONE);
                   AddressInfo info = (AddressInfo) data.getSerializableExtra("addrInfo");
                   this.addresses.add(info);
                   app.saveAddressList(addresses);
                   if(adapter == null)
                   {
                       adapter = new AddressListAdapter(AddressListActivity.this, addresses, callback, this.type);
                       listView.setAdapter(adapter);
                       listView.a(false);
                   }else
                   {
                       adapter.setItems(addresses);
                   }
                   
                   break;
               case 2:
                  
                   info = (AddressInfo) data.getSerializableExtra("addrInfo");
                   int position = data.getIntExtra("position", -1);
                   if(info != null && position != -1 && this.addresses.size()>position)
                   {
                       this.addresses.set(position, info);
                       app.saveAddressList(addresses);
                       if(adapter == null)
                       {
                          adapter = new AddressListAdapter(AddressListActivity.this, addresses, callback, this.type);
                          listView.setAdapter(adapter);
                          listView.a(false);
                       }else
                       {
                           adapter.setItems(addresses);
                       }
                   }
                   break;
               }

           }
       } 
    }
    
public final void showToast(String msg)
{
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    
}
   
    @Override
public boolean dispatchKeyEvent(KeyEvent event) {
    
    if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN
            &&event.getRepeatCount()==0){
        finishWithResult();
        return true;

    }else{
        return super.dispatchKeyEvent(event);
    }
}
}
