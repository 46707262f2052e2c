/* Part of the Baidu location SDK stand-in (not served by any registry): one delivery of the current fix, on the UI thread. */
package com.baidu.location;

final class LocationReport implements Runnable
{
  final LocationClient client;
  final boolean repeat;

  LocationReport(LocationClient client, boolean repeat)
  {
    this.client = client;
    this.repeat = repeat;
  }

  @Override
  public void run()
  {
    client.report(this);
  }
}
