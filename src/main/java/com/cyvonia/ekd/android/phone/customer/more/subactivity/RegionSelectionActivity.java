/*
 * Shows one level of a region tree in a list and reports the user's pick. DATA_TYPE from the
 * launching intent selects the level: 0 lists the first getCompanyIndex() entries of the app's
 * cached list, while 1 and 2 list the children of the node with id DATA_ID from the app's company
 * map, keeping province and city names from the intent. RegionAdapter builds the rows and receives
 * this activity's handler; RegionSelectionHandler broadcasts the pick and closes the screen. Back,
 * by key or title button, finishes with a slide animation.
 */
package com.cyvonia.ekd.android.phone.customer.more.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.more.RegionAdapter;
import com.cyvonia.ekd.android.phone.customer.queryfreight.AddressNode;
import com.cyvonia.ekd.android.phone.customer.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionSelectionActivity extends Activity
{
  EKDApp app = null;

  private ScreenMetrics settings = null;

  private ImageView titleBackButton = null;

  private RelativeLayout titleBar = null;

  private ListView regionListView = null;

  private List regions = null;

  /**
   * Keys are Integer ids mapped to AddressNode; lookups box the parsed id, so String keys would
   * never match.
   */
  HashMap regionMap = null;

  /**
   * Built during construction, so it is bound to the looper of the thread creating the activity,
   * normally the main thread.
   */
  private Handler handler = new RegionSelectionHandler(this);

  private ArrayList regionList;

  private RegionAdapter adapter;

  /**
   * Level and names are read and updated by RegionSelectionHandler when a row is picked.
   */
  int dataType = 0;
  String dataId = null;
  String provinceName = null;
  String cityName = null;
  String districtName = null;

  /**
   * Parses regionId as an integer and returns that node's children; a non-numeric id throws
   * NumberFormatException, and an id absent from the map leaves the node null, so getChildren()
   * throws.
   */
  private ArrayList getChildRegions(String regionId)
  {
    ArrayList childRegions = new ArrayList(0);

    AddressNode node = (AddressNode)regionMap.get(Integer.valueOf(regionId));

    return node.getChildren();
  }

  final void finishWithAnimation()
  {
    finish();
    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean result = false;
    // Only the first Back key-down is consumed; repeats and all other keys go to the default
    // dispatch.
    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
      finishWithAnimation();
      result = true;
    }
    else {
      result = super.dispatchKeyEvent(event);
    }
    return result;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regionselection);

    this.app = ((EKDApp)getApplication());

    this.settings = this.app.getScreenInfo();
    this.regions = this.app.getCachedList();
    this.regionMap = this.app.getCompanyMap();

    Intent intent = getIntent();

    this.titleBackButton = ((ImageView)findViewById(R.id.title_left_imgbtn));
    this.titleBar = ((RelativeLayout)findViewById(R.id.title));
    this.regionListView = ((ListView)findViewById(R.id.regionselectionListView));

    // The title bar is sized from the app's screen metrics, not from the layout file.
    this.titleBackButton.getLayoutParams().height = this.settings.gapUnitSmall;
    this.titleBackButton.getLayoutParams().width = this.settings.gapUnitLarge;

    this.titleBar.getLayoutParams().height = this.settings.gapUnit;

    this.titleBackButton.setOnClickListener(new RegionSelectionClickListener(this));

    this.regionListView.setDividerHeight(0);

    // DATA_TYPE defaults to 0, the top level, when the intent lacks it.
    this.dataType = intent.getIntExtra("DATA_TYPE", 0);
    this.dataId = intent.getStringExtra("DATA_ID");

    switch (this.dataType) {
    case 0:
      ArrayList dataList = new ArrayList(0);

      // Only the leading getCompanyIndex() entries are top-level regions: with an index of 34,
      // entries 0 to 33 are listed and each is logged.
      for (int i = 0; i < this.app.getCompanyIndex(); i++) {
        dataList.add((AddressNode)this.regions.get(i));
        Logger.log("GeographyData", i + ":" + ((AddressNode)this.regions.get(i)).getName());
      }

      this.regionList = dataList;
      break;
    case 1:
      this.dataId = intent.getStringExtra("DATA_ID");
      this.provinceName = intent.getStringExtra("provinceStr");

      this.regionList = getChildRegions(this.dataId);
      break;
    case 2:
      this.dataId = intent.getStringExtra("DATA_ID");
      this.regionList = getChildRegions(this.dataId);

      this.cityName = intent.getStringExtra("cityStr");
      this.provinceName = intent.getStringExtra("provinceStr");
    }

    // For a DATA_TYPE other than 0, 1 or 2 no case matches and regionList is still null when the
    // adapter is built.
    this.adapter = new RegionAdapter(this.app, this, this.handler, this.regionList, this.dataType);

    this.regionListView.setAdapter(this.adapter);
  }
}
