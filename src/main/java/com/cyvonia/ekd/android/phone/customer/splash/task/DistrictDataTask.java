/*
 * Applies a district list from the server when it is newer than the local one. It runs in the
 * background like other request tasks and returns the shared failed response when offline. On an
 * OK response whose version is higher and whose list is non-empty, it rebuilds the division nodes
 * and stores them on the application: the list, the count of top-level company nodes and an
 * id-keyed map. It also saves the raw JSON to the internal file that SplashTask.loadDivisionData
 * reads first.
 */
package com.cyvonia.ekd.android.phone.customer.splash.task;

import android.content.Context;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.net.NetworkChecker;
import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;
import com.cyvonia.ekd.android.phone.customer.util.task.BaseRequestTask;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DistrictDataTask extends BaseRequestTask {

  private EKDApp app = null;

  private long version = 0;

  /**
   * The context is cast directly to EKDApp, so callers must pass the application object itself.
   * SplashTask does this. version is the local district version the server data is compared
   * against.
   */
  public DistrictDataTask(Context context, HashMap<String, String> extraParam, long version) {
    super(context, null, extraParam);
    this.version = version;
    this.app = (EKDApp) context;
  }

  @Override
  protected final JSONObject doInBackground(HttpRequest... requests) {
    NetworkChecker checker = new NetworkChecker(context);
    return checker.isConnected() ? requests[0].execute()
            : HttpRequest.FAILED_RESPONSE;
  }

  @Override
  protected final void onPostExecute(Object obj) {
	JSONObject res = (JSONObject)obj;
    if (CommonUtils.isRetOk(res)) {
      long newversion = res.optLong("version");
      // optLong gives 0 for a missing version, so such responses never replace data. For example,
      // local 5 and server 7 apply the update, while server 5 does not.
      if (newversion > version) {
        try {
          JSONArray array = res.getJSONArray("list");
          if (array.length() > 0) {
            final String str = array.toString();
            // The new version is recorded before the list is parsed and the file written, so an
            // exception later in this block still leaves the version updated.
            app.setDistrictVersion(newversion);
            List<AddressNode> divisions = new ArrayList<AddressNode>();
            HashMap<Integer, AddressNode> map = new HashMap<Integer, AddressNode>();
            JSONArray array1 = array;
            if (array1 != null && !"".equals(array1)) {
              for (int i = 0; i < array1.length(); i++) {
                JSONObject item = array1.optJSONObject(i);
                // optInt falls back to 0, so an entry without a parent gets parent "0".
                int parent = item.optInt("parent");
                String name = item.optString("name");
                int code = item.optInt("code");
                String postcode = item.optString("postcode");

                AddressNode node = new AddressNode(String.valueOf(code),
                        name, String.valueOf(parent), postcode);
                divisions.add(node);
                map.put(Integer.valueOf(code), node);
              }
            }
            // The returned count is where non-company entries begin in the reordered list.
            final int compIndex = arrangeDivisions(divisions, map);
            app.setCompanyIndex(compIndex);
            app.setCachedList(divisions);
            app.setCompanyMap(buildCodeMap(divisions));

            // The file is written as UTF-8 text by this call's counterpart, which is read back
            // before the bundled asset on the next start.
            CommonUtils.writeInternalFile(context,
                    "admin_division_data.txt", str);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    super.onPostExecute(res);
  }

  /**
   * Moves every node whose code is "0" to the front of the list, keeping their relative order, and
   * returns how many were moved. For codes [5,0,7,0]: at i=1 the list becomes [0,5,7,0] with count
   * 1, at i=3 it becomes [0,0,5,7] and 2 is returned. Removing at i and inserting at count, which
   * is at most i, leaves the next unvisited element at i+1, so none is skipped.
   */
  private static int arrangeDivisions(List<AddressNode> divisions,
                                      HashMap<Integer, AddressNode> map) {
    int compIndex = 0;
    for (int i = 0; i < divisions.size(); i++) {
      AddressNode division = divisions.get(i);
      if ("0".equals(division.getCode())) {
 // 如果已上升为最高级树头（公司节点）应排序到数据列表头部
        divisions.remove(i);
        divisions.add(compIndex, division);
        compIndex++;
        continue;
      }
      AddressNode parentNode = map.get(Integer.valueOf(division.getCode()));
      if (parentNode != null) {
        division.setParent(parentNode);
      }
    }
    return compIndex;
  }

  /**
   * Keys come from getId parsed with Integer.valueOf, which throws NumberFormatException for a
   * non-numeric id. A later node with the same id replaces an earlier one.
   */
  private static HashMap<Integer, AddressNode> buildCodeMap(List<AddressNode> divisions) {
    HashMap<Integer, AddressNode> map = new HashMap<Integer, AddressNode>();
    for (int i = 0; i < divisions.size(); i++) {
      map.put(Integer.valueOf(divisions.get(i).getId()), divisions.get(i));
    }
    return map;
  }
}
