/*
 * Screen for moving data over from another phone number. The user types the old number and submits
 * it. onCreate sizes the title bar from ScreenMetrics, keeps the session config and the bound
 * device id, and attaches back and submit listeners that receive the activity itself. Through it
 * they reach phoneInput, buildMigrationEntity and showToast. buildMigrationEntity pairs the typed
 * number with the stored device id in a UTF-8 JSON body.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：数据迁移界面,输入原手机号并提交
 * 
 */
public class DataMigration extends Activity {

    private EKDApp app;

    private RelativeLayout titleLayout;

    private String deviceId;

    private LinearLayout bodyLayout = null;

    private RelativeLayout body = null;

    private ImageView titleLeftButton = null;

    private TextView uploadButton = null;

    /**
     * Package-private so the submit listener can read the source phone number.
     */
    EditText phoneInput = null;

    private ScreenMetrics settings = null;

    ServerConfig config = null;

    private PreferenceStore loader = new PreferenceStore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_data_migration);
        this.app = (EKDApp) this.getApplication();
        this.settings = this.app.getScreenInfo();
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        body = (RelativeLayout) findViewById(R.id.body);
        titleLayout.getLayoutParams().height = this.settings.gapUnit;
        this.config = app.getSession();

        titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleLeftButton.setOnClickListener(new DataMigrationBackListener(this));
        titleLeftButton.getLayoutParams().height = this.settings.gapUnitSmall;
        titleLeftButton.getLayoutParams().width = this.settings.gapUnitLarge;
        uploadButton = (TextView) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(new DataMigrationSubmitListener(this));

        phoneInput = (EditText) findViewById(R.id.edt_phonenum);

        // Read once per creation; buildMigrationEntity depends on it, so it must run after
        // onCreate.
        deviceId = this.app.getBindDeviceId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds {"deviceid":<stored id>,"src_phonenum":<phone>}. The number is passed through
     * unchanged, with no format check here. Returns null if building the JSON or the entity fails.
     */
    public final StringEntity buildMigrationEntity(String phone) {

        JSONObject js = new JSONObject();
        StringEntity params = null;
        try {
            js.put("deviceid", this.deviceId);
            js.put("src_phonenum", phone);

            params = new StringEntity(js.toString(), "utf-8");
            Logger.log("DataMigration","JSONObject : " + js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }

    public final void showToast(String msg) {
        Toast.makeText(DataMigration.this, msg, Toast.LENGTH_SHORT).show();

    }

}
