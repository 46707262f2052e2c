/* Stand-in for the Baidu map search SDK's MKSuggestionResult (not served by any registry). */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKSuggestionResult
{
  final ArrayList<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();

  public ArrayList<MKSuggestionInfo> getAllSuggestions()
  {
    return suggestions;
  }
}
