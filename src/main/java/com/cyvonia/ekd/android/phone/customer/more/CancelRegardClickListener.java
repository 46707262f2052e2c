/*
 * Confirm action of the cancel-regard dialog: it sends a delete request for the chosen regard,
 * signals the adapter's handler with code 3 and hides the dialog.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.more.account.DeleteRegardRequest;

import java.util.HashMap;

final class CancelRegardClickListener
    implements View.OnClickListener
{
	final RegardAdapter adapter;
	private final HashMap regardData;
	private final int position;

    CancelRegardClickListener(RegardAdapter regardadapter, HashMap hashmap, int i)
    {
        adapter = regardadapter;
        regardData = hashmap;
        position = i;
    }

    public final void onClick(View view)
    {
    	// The map must hold a regardid entry; its string form, the row position and the adapter
    	// handler go to DeleteRegardRequest.
    	new DeleteRegardRequest(adapter.context).deleteRegard(regardData.get("regardid").toString(), position, adapter.handler);
        Message message = new Message();
        message.what = 3;
        if(adapter.handler != null)
            adapter.handler.sendMessage(message);
        if(adapter.dialog != null)
            adapter.dialog.hide();
    }
}
