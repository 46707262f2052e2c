package com.cyvonia.ekd.android.phone.customer.more;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import org.json.JSONObject;

final class DataMigrationTask extends AsyncTask<HttpRequest, Void, Object> {
	final DataMigration activity;

	DataMigrationTask(DataMigration activity) {
		this.activity = activity;
	}
	
	@Override
    protected final void onPreExecute() {
		super.onPreExecute();
	}
	 
   @Override
   protected final Object doInBackground(HttpRequest... params) {
   	NetworkChecker networkManager = new NetworkChecker(activity);
		 if(networkManager.isAvailable()){
			 return params[0].execute();
		 }else{
			 return HttpRequest.FAILED;
		 }
   }

   @Override
   protected final void onPostExecute(Object result) {
		 JSONObject jsonResult = (JSONObject)result;
		 if(CommonUtils.isRetOk(jsonResult)){
			 try {
				int retcode = jsonResult.optInt("retcode", -1);
				String explanation = jsonResult.optString("explanation", "");
				Logger.log("DataMigration", "retcode : "+ retcode);
				Logger.log("DataMigration", "explanation : "+ explanation);
				if(retcode == 0){
					Toast.makeText(activity, "提交成功，请登录安全邮箱查收邮件", Toast.LENGTH_LONG).show();
				}else{
					activity.showToast("提交失败，错误码：" + retcode);
				}
			} catch (Exception e) {
			}
		 }
		 super.onPostExecute(result); 
   }
}
