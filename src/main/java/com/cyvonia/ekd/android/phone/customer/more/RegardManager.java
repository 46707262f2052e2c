/*
 * Lists the user's regards and adds new ones after a phone verification code. onCreate requests
 * the list from the server, creates the countdown handler and shows regards through a
 * RegardAdapter that shares that handler. Adding takes two calls in order. requestVerifyCode sends
 * the phone number to the verify-code endpoint, then addRegard sends name, number and code to the
 * add endpoint. Each server call posts a UTF-8 JSON body through its own callback task and shows
 * the progress spinner. removeRegard drops an entry by id and rebuilds the adapter.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.more.profile.AddRegardDialog;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegardManager extends Activity {
    AddRegardDialog addDialog;

    private LinearLayout bodyLayout = null;

    private RelativeLayout accountBody = null;

    private ImageView titleLeftButton = null;

    private ImageView progressView = null;

    private ImageView titleRightButton = null;

    ListView accountList = null;

    ScreenMetrics settings = null;

    ServerConfig config = null;

    private PreferenceStore loader = new PreferenceStore();

    RegardAdapter adapter = null;

    /**
     * Holds HashMaps keyed by "regardid"; removeRegard casts each element to HashMap, so other
     * element types would fail there.
     */
    List regards = new ArrayList();

    /**
     * Replaced by a new list on every parseRegardList call, so earlier entries are dropped rather
     * than merged.
     */
    List regardMaps = new ArrayList();

    EKDApp app;
    
    private String deviceId;
    
    /**
     * Created in onCreate and handed to every RegardAdapter built, including the rebuilt ones in
     * removeRegard.
     */
    Handler handler;
    
    
    private final String countdownText = "秒后可获取";

    private final String codeRequiredText = "请先获取验证码";
    
    Button verifyButton;
    
    public EditText phoneInput;
    
    public EditText nameInput;
    
    public EditText codeInput;
    
    public Button cancelButton;
    
    public Button addButton;
    
    int countdown = 120;
    
    /**
     * Cleared by both resetRegardState and onCountdownFinished; nothing in this class sets it to
     * true.
     */
    boolean counting = false;
    
    /**
     * Set false when a new code is requested and true by resetRegardState, so it marks a countdown
     * cut short instead of one that ran out.
     */
    boolean countdownStopped = false;
    
    private RelativeLayout titleLayout;
    
    

    void requestVerifyCode(String phoneNo) {
        // Disabled before sending so a second tap cannot start another request. verifyButton must
        // be assigned before this runs, because onCreate does not set it.
        verifyButton.setClickable(false);
        countdownStopped = false;
        JSONObject js = new JSONObject();
        try {
            js.put("phoneno", phoneNo);
            js.put("type", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringEntity params = null;
        try {
            params = new StringEntity(js.toString(), "UTF-8");
            Logger.log("RegardManager", "JSONObject : " + js.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpPost request = new HttpPost(config.buildUrl(ApiEndpoint.GetVerifyCode));
        request.setEntity(params);
        new VerifyCodeCallback(this, this)
                .execute(new HttpRequest[]{new HttpRequest(request)});
        showLoading();
    }

    /**
     * Unlike buildRequestEntity, this reads the device id from the app at call time instead of the
     * cached field. The code typed by the user is sent as given, with no local check.
     */
    void addRegard(String name, String phoneNo, String verifyCode) {
        JSONObject js = new JSONObject();
        try {
            js.put("userid", app.getUserId());
            js.put("deviceid", app.getBindDeviceId());
            js.put("phoneno", phoneNo);
            js.put("verifycode", verifyCode);
            js.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringEntity params;
        try {
            params = new StringEntity(js.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed entity falls back to null, and the request is still executed.
            params = null;
        }
        HttpPost request = new HttpPost(config.buildUrl(ApiEndpoint.AddRegard));
        request.setEntity(params);
        new BindCallback(this, this)
                .execute(new HttpRequest[]{new HttpRequest(request)});
        showLoading();
    }

    /**
     * A missing or empty "regardlist" leaves regardMaps empty, not null. Each map stores
     * "regardtime" as a Long, which is 0 when the key is absent. For example,
     * {"regardlist":[{"regardid":"5","name":"A"}]} gives one map with regardid "5", name "A",
     * phoneno "" and regardtime 0.
     */
    void parseRegardList(JSONObject result) {
        regardMaps = new ArrayList();
        JSONArray array = result.optJSONArray("regardlist");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    HashMap map = new HashMap();
                    JSONObject js = array.getJSONObject(i);
                    String regardId = js.optString("regardid");
                    String name = js.optString("name");
                    String phoneNo = js.optString("phoneno");
                    long regardTime = js.optLong("regardtime");
                    map.put("regardid", regardId);
                    map.put("name", name);
                    map.put("phoneno", phoneNo);
                    map.put("regardtime", regardTime);
                    regardMaps.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the user id and device id to the GetRegardList endpoint through LoadRegardsTask and
     * shows the spinner.
     */
    final void loadRegardList() {
        StringEntity entity = this
                .buildRequestEntity();
        HttpPost request = new HttpPost(
                config
                        .buildUrl(ApiEndpoint.GetRegardList));
        Logger.log("RegardManager", "url : "+config
                        .buildUrl(ApiEndpoint.GetRegardList));
        request.setEntity(entity);
        
        HttpRequest req = new HttpRequest(request);

        LoadRegardsTask task = new LoadRegardsTask(this, (byte) 0);

        task.execute(new HttpRequest[]{req});
        showLoading();
    }

    private StringEntity buildRequestEntity() {

        JSONObject js = new JSONObject();
        StringEntity params = null;
        try {
            js.put("userid", app.getUserId());
            js.put("deviceid", app.getBindDeviceId());

            params = new StringEntity(js.toString(), "utf-8");
            Logger.log("RegardManager", "JSONObject : "+js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }
    
    /**
     * Unlike onCountdownFinished, this also marks the countdown as stopped.
     */
    void resetRegardState() {
        countdownStopped = true;
        counting = false;
    }

    void onCountdownFinished() {
        counting = false;
    }

    public final void showLoading() {
        CommonUtils.showProgress(this,progressView);
    }
    
    public final void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        
    }
    
    public final void hideLoading() {
        
        CommonUtils.hideView(progressView);
    }    
    
    public final void removeRegard(String regardId)
    {
        // A null or empty id, or a null list, returns before the adapter is rebuilt.
        if(regardId == null || "".equals(regardId) || regards == null)
        {
            return ;
        }else
        {
            for(int i = 0;i<regards.size();i++)
            {
                HashMap item = (HashMap)regards.get(i);
                Object id = item.get("regardid");
                // equals is called on the String argument, so a stored id that is not a String
                // never matches. Only the first match is removed.
                if(regardId.equals(id))
                {
                    regards.remove(i);
                    break;
                }
            }
            
        }
        // The adapter is rebuilt even when no entry matched.
        adapter = new RegardAdapter(this, regards, handler);
        accountList.setAdapter(adapter);
    }
    
    @Override
public boolean dispatchKeyEvent(KeyEvent event) {
        
        // The first back press-down closes the screen with a slide-right animation and sets no
        // result; repeats and key-up events go to the default handling.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN
                &&event.getRepeatCount()==0){
            finish();
            this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            return true;
            
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_regard_manager);

        app = (EKDApp)this.getApplication();
        this.settings = app.getScreenInfo();
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        accountBody = (RelativeLayout) findViewById(R.id.account_body);
        titleLayout.getLayoutParams().height = this.settings.gapUnit;

        accountList = (ListView) findViewById(R.id.account_listview);
        this.config = app.getSession();
        this.deviceId = app.getBindDeviceId(); 
        titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleRightButton = (ImageView) findViewById(R.id.title_right_imgbtn);
        titleLeftButton.getLayoutParams().height = this.settings.gapUnitSmall;
        titleLeftButton.getLayoutParams().width = this.settings.gapUnitLarge;
        titleLeftButton.setOnClickListener(new RegardBackListener(this));
        titleRightButton.setOnClickListener(new AddRegardClickListener(this));

        progressView = (ImageView) this.findViewById(R.id.progress);

        // The request starts before the handler and adapter exist, and the adapter is first built
        // on the still-empty regards list.
        loadRegardList();
        handler = new CountdownHandler(this, (byte) 0);
        adapter = new RegardAdapter(this, regards, handler);
        accountList.setAdapter(adapter);
       
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

}
