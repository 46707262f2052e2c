/*
 * Fetches a courier's details in the background. On success it copies the fields onto
 * DetailInfoActivity.express and sends empty message 0 to the handler. The progress view is hidden
 * whatever the outcome, and a failed result shows a toast with the error text instead.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

final class DetailInfoLoadTask extends BaseRequestTask {
	final DetailInfoActivity activity;

	public DetailInfoLoadTask(DetailInfoActivity activity, Context context, Handler handler) {
		super(context, handler, null);
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		// Without a connection the request never runs, and the preset failure response takes the
		// toast path. Only params[0] is executed.
		JSONObject result = HttpRequest.FAILED_RESPONSE;
		if (new NetworkChecker(this.context).isConnected()) {
			result = params[0].execute();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		JSONObject result = (JSONObject) o;
		super.onPostExecute(result);
		CommonUtils.hideView(this.activity.progressView);
		if (CommonUtils.isRetOk(result)) {
			try {
				// Type 2 records get sex, certificate, work years, branch, collected count and
				// follow state, while any other type gets only the address. Both kinds get the
				// service range.
				if (this.activity.express.getType() == 2) {
					this.activity.express.setSex(result.optInt("sex"));
					this.activity.express.setVocCert(result.optString("voccert"));
					this.activity.express.setWorkYears(result.optInt("operationyears"));
					this.activity.express.setBranchName(result.optString("branchname"));
					this.activity.express.setCollectedCount(result.optInt("collected"));
					this.activity.express.setRegarded(result.optBoolean("regard"));
				} else {
					this.activity.express.setAddress(result.optString("address"));
				}
				this.activity.express.setServiceRange(result.optString("servicerange"));
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this.context, "请求失败，" + CommonUtils.getErrorMessage(result), Toast.LENGTH_SHORT).show();
		}
	}
}
