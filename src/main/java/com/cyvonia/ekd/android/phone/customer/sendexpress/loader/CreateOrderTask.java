/*
 * Runs the order-creation request built by OrderCreator in the background and acts on the reply on
 * the main thread. Without a connection it skips the network and returns
 * HttpRequest.FAILED_RESPONSE. When CommonUtils.isRetOk accepts the reply, it asks the user to
 * fill in the waybill details and opens UncollectedOrderInfoActivity for the returned order id.
 * Otherwise it toasts the server's error message. In both cases the reply then goes to
 * BaseRequestTask.onPostExecute.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.loader;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.DetailInfoActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.sendexpress.RegardCourierActivity;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;

import org.json.JSONObject;

/**
 * 创建订单请求任务
 */
final class CreateOrderTask extends BaseRequestTask {
	
	/**
	 * The OrderCreator that started this task, set once in the constructor.
	 */
	final OrderCreator orderCreator;
	/**
	 * 构造
	 * @param context 拿到Context才能拿到数据展现的容器对象
	 */
	public CreateOrderTask(OrderCreator creator,Context context) {
		super(context, null, null);
		orderCreator = creator;
	}
	/*
	 * 后台执行任务
	 */
	@Override
	protected final JSONObject doInBackground(HttpRequest... params) {
		NetworkChecker checker = new NetworkChecker(context);
		if (checker.isConnected()) {
			return params[0].execute();
		}
		
		return HttpRequest.FAILED_RESPONSE;
	}

	/*
	 * 在线程启动前执行
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * 在线程结束后执行
	 */
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject root = (JSONObject) result;

		if (CommonUtils.isRetOk(root)) {
			try {
				// optString yields an empty string when the reply has no "orderid", so the next
				// screen can receive an empty id rather than null.
				String orderid = root.optString("orderid");
				//通知用户信息补充
				Toast.makeText(context, "已预约快递员，请在快递员上门之前补充面单信息～", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("orderid", orderid);
				intent.setClass(context, UncollectedOrderInfoActivity.class);
				
				// Only these three activity types open the next screen, each with request code 3
				// and a left-push animation. For any other Context the toast still shows but
				// nothing opens.
				if( context instanceof EKDActivity ){
					((EKDActivity)context).startActivityForResult(intent, 3);
					((EKDActivity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if( context instanceof DetailInfoActivity ){
					((DetailInfoActivity)context).startActivityForResult(intent, 3);
					((DetailInfoActivity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(context instanceof RegardCourierActivity){
					((RegardCourierActivity)context).startActivityForResult(intent, 3);
					((RegardCourierActivity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			} catch (Exception e) {
			}
		}else {
			Toast.makeText(context, "请求失败，"+CommonUtils.getErrorMessage(root), Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(root);
	}
}
