/* Stand-in for the Baidu map search SDK's MKTransitRouteResult (not served by any registry): only a listener parameter type; MKSearch never produces one. */
package com.baidu.mapapi.search;

public class MKTransitRouteResult
{
}
