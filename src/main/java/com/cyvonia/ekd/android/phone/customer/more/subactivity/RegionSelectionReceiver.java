/*
 * Relays "com.cyvonia.ekd.regionselection" broadcasts to NewAddressActivity's handler as message 0
 * carrying the intent extras, so AddressHandler applies the region on the handler's thread. Other
 * actions are ignored.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class RegionSelectionReceiver extends BroadcastReceiver
{
  final NewAddressActivity activity;

  RegionSelectionReceiver(NewAddressActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onReceive(Context context, Intent intent) {
    if ("com.cyvonia.ekd.regionselection".equals(intent.getAction())) {
      Bundle extras = intent.getExtras();
      Message msg = Message.obtain();
      msg.obj = extras;
      msg.what = 0;
      this.activity.handler.sendMessage(msg);
    }
  }
}
