/*
 * Click handler for the express-query screen, dispatched on the clicked view's id. The portrait
 * item launches CapturePortraitActivity with request code 7. Choosing a company sends the typed
 * waybill number to LimitCompanyActivity with request code 8. The query button validates its
 * input, then opens QueryExpressResultActivity with request code 9. Results return through the
 * hosting EKDActivity's onActivityResult under these request codes, and every launch uses the
 * push-left transition.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.CapturePortraitActivity;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.queryexpress.LimitCompanyActivity;
import com.cyvonia.ekd.android.phone.customer.queryexpress.QueryExpressResultActivity;

final class QueryExpressClickListener implements View.OnClickListener
{
	final ExpressAttentFragment fragment;

	private QueryExpressClickListener( ExpressAttentFragment fragment )
	{
		this.fragment = fragment;
	}

	QueryExpressClickListener( ExpressAttentFragment fragment, byte unused )
	{
		this( fragment );
	}

	public final void onClick( View view )
	{
		Intent intent;
		switch ( view.getId() )
		{
			case R.id.queryexpress_item_text_1_2 :
				intent = new Intent( );
				intent.setClass( this.fragment.context,
						CapturePortraitActivity.class );
				( (EKDActivity) this.fragment.context ).startActivityForResult(
						intent, 7 );
				( (EKDActivity) this.fragment.context ).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out );
				break;
			case R.id.btn_choseCompany :
				intent = new Intent( );
				// The typed number is copied into the fragment's expressNum, then sent under the
				// "waybillno" extra.
				this.fragment.expressNum = this.fragment.expressNumInput.getText( ).toString( );
				intent.putExtra( "waybillno", this.fragment.expressNum );
				intent.setClass( this.fragment.context,
						LimitCompanyActivity.class );
				( (EKDActivity) this.fragment.context ).startActivityForResult(
						intent, 8 );
				( (EKDActivity) this.fragment.context ).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out );
				break;
			case R.id.queryexpress_btn_query :
				String exNum = this.fragment.expressNumInput.getText().toString();
				// Numbers shorter than 8 characters stop here with a toast asking for a valid
				// waybill number; for example, 1234567 is rejected and 12345678 passes.
				if (TextUtils.isEmpty(exNum)||exNum.length()<8) {
					this.fragment.showToast("请输入正确的运单号");
					return;
				}
				// An empty or null companyCode stops the query with a toast asking the user to
				// choose a courier company.
				if (TextUtils.isEmpty(this.fragment.companyCode)) {
					this.fragment.showToast("请选择快递公司");
					return;
				}
				// The number sent is the freshly read exNum, not fragment.expressNum, so edits
				// typed after choosing a company are included.
				Intent queryIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("company_code", this.fragment.companyCode);
				bundle.putString("express_num", exNum);
				bundle.putString("company_name", this.fragment.companyName);
				queryIntent.putExtras(bundle);
				queryIntent.setClass(this.fragment.context,
						QueryExpressResultActivity.class);
				((EKDActivity) this.fragment.context).startActivityForResult(
						queryIntent, 9);
				((EKDActivity) this.fragment.context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				break;
		}
	}
}
