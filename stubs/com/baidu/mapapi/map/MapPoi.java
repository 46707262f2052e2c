/* Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a map label; only passed to MKMapViewListener. */
package com.baidu.mapapi.map;

public class MapPoi
{
}
