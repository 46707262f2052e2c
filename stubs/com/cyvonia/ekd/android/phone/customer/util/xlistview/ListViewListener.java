/* Stand-in for the repackaged XListView widget's listener (its source is not in the tree): pull-to-refresh and load-more callbacks. */
package com.cyvonia.ekd.android.phone.customer.util.xlistview;

public interface ListViewListener
{
  void onRefresh();

  void onLoadMore();
}
