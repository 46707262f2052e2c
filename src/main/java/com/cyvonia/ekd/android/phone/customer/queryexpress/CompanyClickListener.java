/*
 * Reports a tapped company by sending a Message to the handler of CompanyListAdapter. The message
 * carries company_name and company_code in its data Bundle.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class CompanyClickListener implements View.OnClickListener {
	 
	 CompanyClickListener(CompanyListAdapter companyAdapter, CompanyItem companyItem) {
	     adapter = companyAdapter;
	     company = companyItem;
	 }

	 @Override
	 public final void onClick(View view) {
	     // what stays at its default 0, so the Bundle holds all the information the receiver gets.
	     Message message = new Message();
	     Bundle bundle = new Bundle();
	     bundle.putString("company_name", company.getCompanyName());
	     bundle.putString("company_code", company.getCompanyCode());
	     message.setData(bundle);
	     adapter.handler.sendMessage(message);
	 }

	 private final CompanyListAdapter adapter;
	 private final CompanyItem company;

}
