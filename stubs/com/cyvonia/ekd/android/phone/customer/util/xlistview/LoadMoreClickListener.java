/* Part of the XListView stand-in: a tap on the footer asks for more. */
package com.cyvonia.ekd.android.phone.customer.util.xlistview;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener
{
  final XListView listView;

  LoadMoreClickListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onClick(View v)
  {
    listView.loadMore();
  }
}
