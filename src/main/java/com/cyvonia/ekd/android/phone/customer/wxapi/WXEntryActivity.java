/*
 * Receives WeChat SDK callbacks for this app's share requests. onCreate creates and registers the
 * API and passes it the launching intent, and onNewIntent passes on later intents, so either path
 * ends in onReq or onResp. onResp maps the response's error code to a toast. Only a successful
 * share also sends a share-success broadcast carrying the channel label and the shared text. Each
 * response finishes the activity.
 */
package com.cyvonia.ekd.android.phone.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Public and static; whatever value it holds when onResp runs is sent as the "way" extra.
	 */
	public static String shareChannel="微信好友";
    private IWXAPI wxApi;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The API must be created and registered before handleIntent can dispatch to this
        // activity's callbacks.
        wxApi.handleIntent(this.getIntent(), this);
    }
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replaces the stored intent, so getIntent returns the latest one rather than the
        // launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Toast toast;
        // Only ERR_OK sends the broadcast; cancel, denial and any other code just choose a
        // message.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	Intent intent=new Intent("com.cyvonia.ekd.broadcast.sharesuccess");
        	intent.putExtra("way", shareChannel);
        	intent.putExtra("content", "随时搜索附近快递员，快速上门取件，e快递-您的快递服务专家。下载地址:http://www.courierapp.example/download.html");
        	sendBroadcast(intent);
        	toast = Toast.makeText(this, R.string.share_complete, Toast.LENGTH_LONG);
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	toast = Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_LONG);
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	toast = Toast.makeText(this, R.string.share_deny, Toast.LENGTH_LONG);
            break;
        default:
        	toast = Toast.makeText(this, R.string.share_unknown, Toast.LENGTH_LONG);
            break;
        }
        // The toast is created with this context before finish is requested, and it is shown after
        // finish.
        this.finish();
       
        toast.show();
	}


}
