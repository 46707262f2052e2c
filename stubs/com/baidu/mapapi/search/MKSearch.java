/* Stand-in for the Baidu map search SDK's MKSearch (not served by any registry): answers from the place list in Places (nearest place for reverseGeocode, keyword match on name, district or street for the searches) through the listener on the UI thread; error 0 is OK, 100 is "nothing found". */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.LinkedHashMap;
import java.util.Map;

public class MKSearch
{
  static final int ERROR_NOT_FOUND = 100;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private MKSearchListener listener;

  public boolean init(BMapManager manager, MKSearchListener listener)
  {
    this.listener = listener;
    return true;
  }

  /**
   * The real SDK looks the point up online; here the closest table row always answers with error
   * 0, so even a point far from every listed place gets that place's address.
   */
  public int reverseGeocode(GeoPoint point)
  {
    String[] nearest = null;
    double best = Double.MAX_VALUE;
    for (String[] place : Places.TABLE)
    {
      double d = DistanceUtil.getDistance(point, point(place));
      if (d < best)
      {
        best = d;
        nearest = place;
      }
    }
    MKAddrInfo info = new MKAddrInfo();
    info.addressComponents = new MKGeocoderAddressComponent();
    info.addressComponents.province = nearest[Places.PROVINCE];
    info.addressComponents.city = nearest[Places.CITY];
    info.addressComponents.district = nearest[Places.DISTRICT];
    info.addressComponents.street = nearest[Places.STREET];
    info.addressComponents.streetNumber = nearest[Places.NUMBER];
    info.strAddr = nearest[Places.CITY] + address(nearest);
    return answer(info, 0);
  }

  public int suggestionSearch(String key, String city)
  {
    MKSuggestionResult result = new MKSuggestionResult();
    for (String[] place : Places.TABLE)
    {
      if (matches(place, key) && inCity(place, city))
      {
        MKSuggestionInfo info = new MKSuggestionInfo();
        info.key = place[Places.NAME];
        info.city = place[Places.CITY];
        info.district = place[Places.DISTRICT];
        result.suggestions.add(info);
      }
    }
    return result.suggestions.isEmpty() ? answer(new MKSuggestionResult(), ERROR_NOT_FOUND) : answer(result, 0);
  }

  /* The matching places in the city; if none there, the other cities that have some (with error ERROR_NOT_FOUND). */
  public int poiSearchInCity(String city, String key)
  {
    MKPoiResult result = new MKPoiResult();
    Map<String, Integer> elsewhere = new LinkedHashMap<String, Integer>();
    for (String[] place : Places.TABLE)
    {
      if (!matches(place, key))
      {
        continue;
      }
      if (inCity(place, city))
      {
        MKPoiInfo info = new MKPoiInfo();
        info.name = place[Places.NAME];
        info.city = place[Places.CITY];
        info.address = address(place);
        info.pt = point(place);
        result.pois.add(info);
      }
      else
      {
        Integer n = elsewhere.get(place[Places.CITY]);
        elsewhere.put(place[Places.CITY], n == null ? 1 : n + 1);
      }
    }
    if (!result.pois.isEmpty())
    {
      return answer(result, 0);
    }
    for (Map.Entry<String, Integer> e : elsewhere.entrySet())
    {
      MKCityListInfo info = new MKCityListInfo();
      info.city = e.getKey();
      info.num = e.getValue();
      result.cities.add(info);
    }
    return answer(result, ERROR_NOT_FOUND);
  }

  /**
   * Always returns 0, because nothing is sent anywhere; a miss reaches only the listener, as the
   * error code, on a later turn of the main looper.
   */
  private int answer(Object result, int error)
  {
    if (listener != null)
    {
      handler.post(new SearchAnswer(listener, result, error));
    }
    return 0;
  }

  private static boolean matches(String[] place, String key)
  {
    return key != null && key.trim().length() > 0
        && (place[Places.NAME].contains(key.trim()) || place[Places.DISTRICT].contains(key.trim())
            || place[Places.STREET].contains(key.trim()));
  }

  /* No city given matches every city; "北京" matches "北京市". */
  private static boolean inCity(String[] place, String city)
  {
    if (city == null || city.replace("市", "").trim().length() == 0)
    {
      return true;
    }
    return place[Places.CITY].replace("市", "").equals(city.replace("市", "").trim());
  }

  private static String address(String[] place)
  {
    return place[Places.DISTRICT] + place[Places.STREET] + place[Places.NUMBER];
  }

  private static GeoPoint point(String[] place)
  {
    return new GeoPoint((int) (Double.parseDouble(place[Places.LAT]) * 1E6), (int) (Double.parseDouble(place[Places.LNG]) * 1E6));
  }
}
