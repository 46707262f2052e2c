/* Part of the Baidu map search stand-in (not served by any registry): one MKSearchListener call, run on the UI thread. */
package com.baidu.mapapi.search;

final class SearchAnswer implements Runnable
{
  final MKSearchListener listener;
  final Object result;
  final int error;

  SearchAnswer(MKSearchListener listener, Object result, int error)
  {
    this.listener = listener;
    this.result = result;
    this.error = error;
  }

  @Override
  public void run()
  {
    if (result instanceof MKAddrInfo)
    {
      listener.onGetAddrResult((MKAddrInfo) result, error);
    }
    else if (result instanceof MKSuggestionResult)
    {
      listener.onGetSuggestionResult((MKSuggestionResult) result, error);
    }
    else
    {
      listener.onGetPoiResult((MKPoiResult) result, 0, error);
    }
  }
}
