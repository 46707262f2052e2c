/*
 * Removes a deleted followed waybill from the adapter after a delete succeeds, then refreshes the
 * list. Rows are matched on both brandcode and waybillno from the message Bundle. When the list
 * ends up empty, empty message 0 goes to the adapter's callbackHandler.
 */
package com.cyvonia.ekd.android.phone.customer.queryexpress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DeleteResultHandler extends Handler {
	 
	DeleteResultHandler(AttentedExpressAdapter attentedAdapter) {
	      adapter = attentedAdapter;
	 }

	 @Override
	 public final void handleMessage(Message message) {
	     super.handleMessage(message);
	     Bundle bundle = message.getData(); 
	     String brandCode = bundle.getString("brandcode");
	     String waybillNo = bundle.getString("waybillno");
	     for(int i = 0; i < adapter.items.size(); i++)
	     {
	         // A row is removed only if both codes match; the same waybill number under another
	         // brand stays.
	         if(!((ExpressItem)adapter.items.get(i)).getBrandCode().equals(brandCode) || !((ExpressItem)adapter.items.get(i)).getWaybillNo().equals(waybillNo))
	        	 continue; 
	         adapter.items.remove(i);
	         if(adapter.items.size() == 0)
	            	 adapter.callbackHandler.sendEmptyMessage(0);
	         adapter.notifyDataSetChanged();
	     }

	 }

	 final AttentedExpressAdapter adapter;
}
