/*
 * Shows a map, with one marker per entry of markerData, and lets the user filter, zoom and
 * re-locate. Each entry is a HashMap read for "lat", "lng", "type", "company_id" and "id".
 * refreshOverlays turns each entry into a scaled bitmap and adds it to clusterOverlay, and
 * updateMarker later swaps single bitmaps by index once an image has been fetched. onCreate must
 * run first, because it wires up the view, the location client, the handlers and the dialog
 * helpers that every other method uses. The filter setters either start a new location fix or run
 * a nearby search around the backup point.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.sendexpress.LimitableCompanyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class MapFragment extends BaseFragment
{
	// --------------------- 静态成员 ---------------------
	static MapView mapView = null;
	
	// --------------------- 子控件 ---------------------
	MyLocationOverlay myLocationOverlay;
	LocationClient locationClient;
	
	// --------------------- 子工具/会话 ---------------------
	com.cyvonia.ekd.android.phone.customer.sendexpress.LocationTracker locationListener;
	// --------------------- 基础依赖 ---------------------
	EKDApp app;
	Context context;
	/**
	 * Built in onCreate from the invisible_itemoverlay drawable and added to the map once;
	 * refreshOverlays rebuilds clusterOverlay, not this overlay.
	 */
	ExpressOverlay invisibleOverlay;
	boolean locating;
	EKDActivity activity ;
    private com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader imageLoader;
    /**
     * Null until refreshOverlays meets its first entry. Items are added in markerData order, so
     * item i belongs to entry i, and updateMarker relies on that.
     */
    private ExpressOverlay clusterOverlay ;
    OverlayItem overlayItem ;
    private MKMapViewListener mapListener ;
	/**
	 * Prefix of cached avatar files, which are named cacheDir + "3_" + company_id + ".ekd" for
	 * type 0 entries and cacheDir + "4_" + company_id + ".ekd" for the rest.
	 */
	String cacheDir;
	com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester imageRequester;
	private TextView searchRangeText;
	private TextView companyListText ;
	private TextView roleText ;
	Handler handler;
	private Handler callbackHandler;
	com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog dialog;
	
	// --------------------- View ---------------------
	private View rootView;
	private ImageView pinImage ;
	com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher arrivalHelper;
	
	// --------------------- View级别 ---------------------
	int[] dimensions;
    private ImageButton regardButton;
    View branchPopup;
	View courierPopup;
	public TimerTask timerTask;
	public Timer timer;
	
	/** 地图区块 */
	private RelativeLayout mapLayout;
	/** 上端边条 */
	private RelativeLayout topMarginBlock;
	/** 上端边条（定位进度） */
	private RelativeLayout locProTopMarginBlock;
	/** 下端边条 */
	private RelativeLayout bottomMarginBlock;
	/** 左端边条 */
	private RelativeLayout leftMarginBlock;
	/** 左端边条（定位进度） */
	private RelativeLayout locProLeftMarginBlock;
	/** 右端边条 */
	private RelativeLayout rightMarginBlock;
	/** 左端大区 */
	private RelativeLayout bigLeftMarginBlock;
	/** 右端大区 */
	private RelativeLayout bigRightMarginBlock;
	/** 顶部工具区块 */
	private LinearLayout topBar;
	/** 查询范围区块 */
	private RelativeLayout searchRangeBlock;
	/** 公司列表区块 */
	private RelativeLayout companyListBlock;
	/** 角色区块 */
	private RelativeLayout roleBlock;
	
	/** 定位按钮 */
	ImageButton locButton;
	/** 定位进度 */
	ImageView locProgress;
    /** 放大 */
    ImageButton zoomInButton;
    /** 缩小 */
    ImageButton zoomOutButton;
	
	// --------------------- 机型级的信息 ---------------------
	ScreenMetrics displayConfig;

	// --------------------- 业务信息 ---------------------
	private BMapManager bmapManager = null;
	private Animation rotateAnimation = null;
    private boolean firstLoad = true;

    /**
     * Raw list of HashMaps: lat and lng as Double, type as Integer, company_id and id as String;
     * refreshOverlays and updateMarker also write "popupview_yoffset" into each entry.
     */
    List markerData = new ArrayList();
	private final float zoomLevel = 16f;
	private RelativeLayout sizeBlock;
	/**
	 * While false, refreshOverlays asks imageRequester for each avatar missing from the cache;
	 * updateMarker, setCompanyList and resumeMap all set it back to false.
	 */
	boolean skipRefresh;

	com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RangeChooserDialog rangeHelper;
	
	
	
	public MapFragment()
	{
		sizeBlock = null;
		skipRefresh = false;
		rangeHelper = null;
	}
	
	void showToast(String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Undoes showLocatingProgress: stops the spin, hides the spinner and restores the locate
	 * button's normal background.
	 */
	void hideLocatingProgress()
	{
		locProgress.clearAnimation();
		locProgress.setVisibility(View.GONE);
		locButton.setBackgroundResource(R.drawable.map_loc_btn_x);
	}
	
	/**
	 * rotateAnimation is loaded in onCreate, so this must not run before it.
	 */
	final void showLocatingProgress()
	{
		locButton.setBackgroundResource(R.drawable.map_btn_pure);
		locProgress.setVisibility(View.VISIBLE);
		locProgress.startAnimation(rotateAnimation);
	}
	
	/**
	 * Rebuilds the marker overlay from markerData: it drops the old overlay, builds one bitmap per
	 * entry, adds the items in list order and refreshes the map.
	 */
	private void refreshOverlays()
	{
		BitmapDrawable marker;

		if (clusterOverlay != null) {
			// clear() removes every overlay, including myLocationOverlay and invisibleOverlay; of
			// these, only myLocationOverlay is added back at the end of this method.
			mapView.getOverlays().remove(clusterOverlay);
			mapView.getOverlays().clear();
			clusterOverlay.removeAll();
			clusterOverlay = null;
			mapView.refresh();
		}
		for (int i = 0; i < markerData.size(); i++) {
			double lat =(Double) ((HashMap) markerData.get(i)).get("lat");
			double lng =(Double) ((HashMap) markerData.get(i)).get("lng");
			// Baidu GeoPoints take integer microdegrees, so a latitude of 39.915 becomes 39915000.
			GeoPoint pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			Bitmap markerBitmap;
			Matrix matrix = new Matrix();
			// Type 0 entries use cache prefix 3 and the branch default pin; any other type uses
			// prefix 4 and the courier default pin.
			if(((Integer) ((HashMap) markerData.get(i)).get("type"))==0)
			{
				markerBitmap = com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder
						.loadBitmap(cacheDir+3+"_"+(String) ((HashMap) markerData.get(i)).get("company_id")+".ekd", 1000000);
				if(markerBitmap==null)
				{
					Bitmap pinBmp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.maptag_express_branch_default);
					//缩放头像bitmap
					float scaleWidth = (float) displayConfig.labelHeight/pinBmp.getWidth();
					float scaleHeight = (float)displayConfig.labelWidth/pinBmp.getHeight();
					matrix.postScale(scaleWidth, scaleHeight);
					markerBitmap = Bitmap.createBitmap(pinBmp, 0, 0, pinBmp.getWidth(), pinBmp.getHeight(), matrix, true);
					//获取头像
					if(skipRefresh==false)imageRequester.requestImage2(0,(String) ((HashMap) markerData.get(i)).get("company_id"),(String) ((HashMap) markerData.get(i)).get("id"), true, i, app.getExpireTime());
				}else{
					//缩放头像bitmap
					float scaleWidth = (float) displayConfig.labelHeight/markerBitmap.getWidth();
					float scaleHeight = (float)displayConfig.labelWidth/markerBitmap.getHeight();
					matrix.postScale(scaleWidth, scaleHeight);
					markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0, markerBitmap.getWidth(), markerBitmap.getHeight(), matrix, true);
					// If the scaled cached image is judged invalid, the unscaled default drawable
					// is used instead.
					if(com.cyvonia.ekd.android.phone.customer.util.CommonUtils.isInvalidBitmap(markerBitmap))
					{
							markerBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.maptag_express_branch_default);
					}
				}
				//保存标记高度，用作弹窗纵向偏移
				((HashMap) markerData.get(i)).put("popupview_yoffset", markerBitmap.getHeight());
				marker = new BitmapDrawable(null, markerBitmap);
			}else{
				markerBitmap = com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder
						.loadBitmap(cacheDir+4+"_"+(String) ((HashMap) markerData.get(i)).get("company_id")+".ekd", 1000000);
				if(markerBitmap==null)
				{
					Bitmap pinBmp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.maptag_courier_default);
					//缩放头像bitmap
					float scaleWidth = (float) displayConfig.labelInset/pinBmp.getWidth();
					matrix.postScale(scaleWidth, scaleWidth);
					markerBitmap = Bitmap.createBitmap(pinBmp, 0, 0, pinBmp.getWidth(), pinBmp.getHeight(), matrix, true);
					//获取头像
					if(skipRefresh==false)imageRequester.requestImage2(0,(String) ((HashMap) markerData.get(i)).get("company_id"),(String) ((HashMap) markerData.get(i)).get("id"), true, i, app.getExpireTime());
				}else{
					//缩放头像bitmap
					float scaleWidth = (float) displayConfig.labelInset/markerBitmap.getWidth();
					matrix.postScale(scaleWidth, scaleWidth);
					markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0, markerBitmap.getWidth(), markerBitmap.getHeight(), matrix, true);
					if(com.cyvonia.ekd.android.phone.customer.util.CommonUtils.isInvalidBitmap(markerBitmap))
					{
							markerBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.maptag_courier_default);
					}
				}
				//保存标记高度，用作弹窗纵向偏移
				((HashMap) markerData.get(i)).put("popupview_yoffset", markerBitmap.getHeight());
				marker = new BitmapDrawable(null, markerBitmap);
			}
			// The overlay is created with the first entry's bitmap as its default marker; an empty
			// markerData leaves clusterOverlay null.
			if (clusterOverlay == null) {
			    clusterOverlay = new ExpressOverlay(this, marker, mapView);
			    mapView.getOverlays().add(clusterOverlay);
			}
			// The field is overwritten on each pass, so afterwards it holds only the last item
			// added.
			overlayItem = new OverlayItem(pt, "", "");
			overlayItem.setMarker(marker);
			clusterOverlay.addItem(overlayItem);
		}
		// Removing and then adding myLocationOverlay moves it to the end of the overlay list,
		// after clusterOverlay.
		mapView.getOverlays().remove(myLocationOverlay);
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();
	}
	/**
	 * Centers on the backup point if there is one, otherwise on the primary data source, and zooms
	 * so the search range fits. x holds latitude and y longitude, both in microdegrees. Each span
	 * is the search range divided by the metres that 1000 microdegrees cover along that axis (from
	 * DistanceUtil), then times 1000 and 2 for the full width. For example, a range of 1000 and
	 * 111 m per step gives 9.01 steps, a span of 18018 microdegrees, and 23423 after the 1.3
	 * margin.
	 */
	private void zoomToFit() {
		int x = 0 ;
		int dx = 0 ;
		int y = 0 ;
		int dy = 0 ;
		GeoPoint center = null ;
		if(app.getBackupDataSource()!=null)
		{
			x = (int)(app.getBackupDataSource().getLatitude() * 1E6);
			y = (int)(app.getBackupDataSource().getLongitude() * 1E6);
			center = new GeoPoint(x, y);
		}else{
			x = (int)(app.getDataSource().getLatitude() * 1E6);
			y = (int)(app.getDataSource().getLongitude() * 1E6);
			center = new GeoPoint(x, y);
			// Only the primary-source branch moves the map center here; with a backup point, the
			// callers set the center themselves.
			mapView.getController().setCenter(center);
		}
		if(mapView!=null)
		{
			dx = x+1000;
			dy = y;
			double latStepDistance = DistanceUtil.getDistance(center, new GeoPoint(dx, dy));
			double latSteps = app.getSearchRange()/latStepDistance;
			int latSpan = (int)(latSteps*1000*2);
			
			dx = x;
			dy = y+1000;
			double lngStepDistance = DistanceUtil.getDistance(center, new GeoPoint(dx, dy));
			double lngSteps = app.getSearchRange()/lngStepDistance;
			int lngSpan = (int)(lngSteps*1000*2);
			mapView.getController().zoomToSpanWithAnimation((int)(latSpan*1.3), (int)(lngSpan*1.3), 300);
			mapView.getController().zoomToSpanWithAnimation((int)(latSpan*1.3), (int)(lngSpan*1.3), 300);
		}			
	}

	@Override
	public final void refresh()
	{}

	/**
	 * Type 0 moves branchPopup, any other type moves courierPopup; the other popup keeps its
	 * visibility. The popups are anchored BOTTOM_CENTER, so the point is the popup's bottom
	 * middle, and y = -yOffset raises it by yOffset pixels.
	 */
	public final void showPopup(int type, double lat , double lng, int yOffset)
	{
		GeoPoint pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		if(type==0)
		{
			MapView.LayoutParams layoutParams = (com.baidu.mapapi.map.MapView.LayoutParams) branchPopup.getLayoutParams();
			layoutParams.point = pt;
			layoutParams.y = -yOffset;
			mapView.updateViewLayout(branchPopup, layoutParams);
		    branchPopup.setVisibility(View.VISIBLE);
		    mapView.invalidate();
		    
		}else{
			MapView.LayoutParams layoutParams = (com.baidu.mapapi.map.MapView.LayoutParams) courierPopup.getLayoutParams();
			layoutParams.point = pt;
			layoutParams.y = -yOffset;
			mapView.updateViewLayout(courierPopup, layoutParams);
		    courierPopup.setVisibility(View.VISIBLE);
		    mapView.invalidate();
		}
	
		return;
	}
	
	/**
	 * Sends message 0 at once, so the caller learns straight away that the handler is attached;
	 * callback must not be null.
	 */
	public final void setCallbackHandler(Handler callback)
	{
		callbackHandler = callback;
		callbackHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Lists the phones in a dialog; each map in getPhoneList is read for "phoneno" and "remark".
	 * Item clicks go to PhoneCallItemClickListener, which also gets the dialog.
	 */
	public final void showBranchPhones(final com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo expressInfo)
	{
		com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog phoneDialog = new com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog(
				context, R.layout.dialog_listview);
		ListView listView = (ListView) phoneDialog.contentView.findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		SimpleAdapter smpAdapter= new SimpleAdapter(context, expressInfo.getPhoneList(),
				R.layout.branch_phonelist_item, new String[]{"phoneno","remark"}
		, new int[]{R.id.tv_branchphone,R.id.tv_branchremark});
		listView.setAdapter(smpAdapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new PhoneCallItemClickListener(this, expressInfo, phoneDialog));
		phoneDialog.display();
	}

	/**
	 * Rebuilds the bitmap of every entry whose company_id matches, in the same way as
	 * refreshOverlays, but never sends a new image request. A null or empty id only resets
	 * skipRefresh. A null overlay leads to a full rebuild, and an empty overlay changes nothing.
	 */
	public final void updateMarker(String companyId)
	{
		if(companyId==null||"".equals(companyId))
		{
			skipRefresh = false;
			return;
		}
		BitmapDrawable marker;
		
		if (clusterOverlay != null) {
			if(clusterOverlay.size()>0)
			{
				for(int i=0;i<markerData.size();i++)
				{
					if(companyId.equals((String) ((HashMap) markerData.get(i)).get("company_id")))
					{
						// Assumes overlay item i still belongs to markerData entry i, as
						// refreshOverlays set them up.
						OverlayItem item = clusterOverlay.getItem(i);
						Bitmap markerBitmap;
						Matrix matrix = new Matrix();
						if(((Integer) ((HashMap) markerData.get(i)).get("type"))==0)
						{
							markerBitmap = com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder
									.loadBitmap(cacheDir+3+"_"+(String) ((HashMap) markerData.get(i)).get("company_id")+".ekd", 1000000);
							if(markerBitmap==null)
							{
								Bitmap pinBmp = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.maptag_express_branch_default);
								//缩放头像bitmap
								float scaleWidth = (float) displayConfig.labelHeight/pinBmp.getWidth();
								float scaleHeight = (float)displayConfig.labelWidth/pinBmp.getHeight();
								matrix.postScale(scaleWidth, scaleHeight);
								markerBitmap = Bitmap.createBitmap(pinBmp, 0, 0, pinBmp.getWidth(), pinBmp.getHeight(), matrix, true);
							}else{
								//缩放头像bitmap
								float scaleWidth = (float) displayConfig.labelHeight/markerBitmap.getWidth();
								float scaleHeight = (float)displayConfig.labelWidth/markerBitmap.getHeight();
								matrix.postScale(scaleWidth, scaleHeight);
								markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0, markerBitmap.getWidth(), markerBitmap.getHeight(), matrix, true);
								if(com.cyvonia.ekd.android.phone.customer.util.CommonUtils.isInvalidBitmap(markerBitmap))
								{
										markerBitmap = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.maptag_express_branch_default);
								}
							}
							//保存标记高度，用作弹窗纵向偏移
							((HashMap) markerData.get(i)).put("popupview_yoffset", markerBitmap.getHeight());
							marker = new BitmapDrawable(null, markerBitmap);
						}else{
							markerBitmap = com.cyvonia.ekd.android.phone.customer.util.ImageCache.AvatarUrlBuilder
									.loadBitmap(cacheDir+4+"_"+(String) ((HashMap) markerData.get(i)).get("company_id")+".ekd", 1000000);
							if(markerBitmap==null)
							{
								Bitmap pinBmp = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.maptag_courier_default);
								//缩放头像bitmap
								float scaleWidth = (float) displayConfig.labelInset/pinBmp.getWidth();
								matrix.postScale(scaleWidth, scaleWidth);
								markerBitmap = Bitmap.createBitmap(pinBmp, 0, 0, pinBmp.getWidth(), pinBmp.getHeight(), matrix, true);
							}else{
								//缩放头像bitmap
								float scaleWidth = (float) displayConfig.labelInset/markerBitmap.getWidth();
								matrix.postScale(scaleWidth, scaleWidth);
								markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0, markerBitmap.getWidth(), markerBitmap.getHeight(), matrix, true);
								if(com.cyvonia.ekd.android.phone.customer.util.CommonUtils.isInvalidBitmap(markerBitmap))
								{
										markerBitmap = BitmapFactory.decodeResource(
										context.getResources(), R.drawable.maptag_courier_default);
								}
							}
							//保存标记高度，用作弹窗纵向偏移
							((HashMap) markerData.get(i)).put("popupview_yoffset", markerBitmap.getHeight());
							marker = new BitmapDrawable(null, markerBitmap);
						}
						item.setMarker(marker);
						// The new marker shows after the single mapView.refresh below, which runs
						// once all matches have been updated.
						clusterOverlay.updateItem(item);
					}
				}
				mapView.refresh();		
			}
		} else {
			refreshOverlays();
		}
		skipRefresh = false;
	}

	/**
	 * Runs only in send-expresses map mode; the runnable is posted to the handler created in
	 * onCreate, so it runs later on that handler's thread.
	 */
	public final void loadData(String companyId, String markId)
	{
		if (app.isSendExpressesMap())
			handler.post(new DelayedTextRunnable(this, companyId, markId));
	}

	/**
	 * When refresh is true and there is no backup point, it shows the spinner, makes the locate
	 * button unclickable and turns location on; otherwise it searches around the backup point.
	 * setCompanyListText and setRoleText follow the same pattern.
	 */
	public final void setSearchRangeText(String text, boolean refresh)
	{
		searchRangeText.setText(text);
		if(refresh)
		{
			if(app.getBackupDataSource() == null)
			{
				showLocatingProgress();
				locButton.setClickable(false);
				locationListener.setLocationEnabled(true);
				locating = false;
			}
			else
			{
				arrivalHelper.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
			}
		}
	}

	/**
	 * Keeps a reference to the given list rather than a copy. The popups are hidden because they
	 * may sit on markers that have just been removed. zoomToFit runs only on the first call in
	 * send-expresses mode, and that call also clears firstLoad.
	 */
	public final void setCompanyList(List lst)
	{
		this.markerData = lst;
		hidePopups();
		skipRefresh = false;
		refreshOverlays();
		if (app.isSendExpressesMap())
		{
			if(firstLoad)
			{
				zoomToFit();
				firstLoad = false;
			}
		}
	}

	public final void setCompanyListText(String text, boolean refresh)
	{
		companyListText.setText(text);
		if(refresh)
		{
			if(app.getBackupDataSource()==null)
			{
				showLocatingProgress();
				locButton.setClickable(false);
				locationListener.setLocationEnabled(true);
				locating = false;
			}
			else
			{
				arrivalHelper.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
			}
		}
	}
	
	/**
	 * Calls setLocationEnabled(true) and clears locating, the same two steps as the refresh
	 * branches of the setters.
	 */
	public final void stopLocating()
	{
		locationListener.setLocationEnabled(true);
		locating = false;
	}
	
	public final void setRoleText(String text, boolean refresh)
	{
		roleText.setText(text);
		if(refresh)
		{
			if(app.getBackupDataSource()==null)
			{
				showLocatingProgress();
				locButton.setClickable(false);
				locationListener.setLocationEnabled(true);
				locating = false;
			}
			else
			{
				arrivalHelper.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
			}
		}
	}
	
	/**
	 * Each resource except myLocationOverlay is null-checked, so this can run even if the location
	 * client, map or manager was never set.
	 */
	public final void pauseMap()
	{
		myLocationOverlay.disableCompass();
		if (locationClient != null) {
			locationClient.stop();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		if (this.bmapManager != null) {
			this.bmapManager.stop();
		}
	}

	/**
	 * Needs onCreate to have run, since bmapManager, rangeHelper and roleHelper are dereferenced.
	 * Overlays are rebuilt only when the counts differ: 5 entries with 5 items means no rebuild,
	 * while a list grown to 7 does rebuild. The map is then centered on the backup point or,
	 * without one, on the primary source.
	 */
	public final void resumeMap()
	{
		mapView.onResume();
		myLocationOverlay.enableCompass();
		this.bmapManager.start();
		skipRefresh = false;
		if (clusterOverlay == null || markerData == null || clusterOverlay.size() != markerData.size()) {
			refreshOverlays();
		}
		if(app.getBackupDataSource()!=null)
		{
			GeoPoint center = new GeoPoint((int) (app.getBackupDataSource()
					.getLatitude() * 1E6), (int) (app.getBackupDataSource()
							.getLongitude() * 1E6));
			mapView.getController().setCenter(center);
		}else{
			GeoPoint center = new GeoPoint((int) (app.getDataSource().getLatitude()
					* 1E6), (int) (app.getDataSource().getLongitude() * 1E6));
			mapView.getController().setCenter(center);
		}
		rangeHelper.refreshSelection();
		roleHelper.refreshSelection();
		pinImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Null-checked, so it can be called before onCreate has inflated the popups.
	 */
	public final void hidePopups()
	{
		if (branchPopup != null) {
	        branchPopup.setVisibility(View.GONE);
	    }
	    if (courierPopup != null) {
	    	courierPopup.setVisibility(View.GONE);
	    }
	}

	/**
	 * The activity starts the screen with request code 6 and the extra fromwhicview = 2, so the
	 * result comes back to the activity's onActivityResult, not to this fragment.
	 */
	public final void openCompanyList()
	{
		Intent intent = new Intent(context, LimitableCompanyActivity.class);
		intent.putExtra("fromwhicview", 2);
		activity.startActivityForResult(intent,6);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	public final void showPin() {
		pinImage.setVisibility(View.VISIBLE);
	}
	/**
	 * Requires a backup data source, because it is dereferenced without a check.
	 */
	public final void centerOnUser()
	{
		GeoPoint center = new GeoPoint((int) (app.getBackupDataSource().getLatitude()*1E6), (int) (app.getBackupDataSource().getLongitude()*1E6));
		mapView.getController().setCenter(center);
		zoomToFit();
		arrivalHelper.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
	}

	/**
	 * Builds the whole view here rather than in onCreateView. The context, app, handler, image
	 * requester, cache path and NearbySearcher are set only while firstLoad is true. Once
	 * setCompanyList has cleared firstLoad, a later onCreate re-inflates the views but keeps those
	 * earlier objects.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (firstLoad)
		{
			context = getActivity();
			activity = (EKDActivity) getActivity();
			app = (EKDApp) context.getApplicationContext();
			displayConfig = app.getScreenInfo();
			imageLoader = app.getImageLoader();
			handler = new LocationHandler2(this);
			imageRequester = new com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester(
					context, app, handler);
			cacheDir = com.cyvonia.ekd.android.phone.customer.util.CommonUtils.getCachePath(context, 0, handler);
			arrivalHelper = new com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher(activity);
		}
		// Inflated without a parent; onCreateView just returns it.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.body_send_expresses_map, null, false);
		View container = rootView;
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		mapLayout = (RelativeLayout) container
				.findViewById(R.id.body_send_map);
		topBar = (LinearLayout) mapLayout
				.findViewById(R.id.topbar);
		searchRangeBlock = (RelativeLayout) mapLayout
				.findViewById(R.id.btn_searchrange);
        searchRangeText = (TextView) mapLayout
                .findViewById(R.id.tv_searchrange);
        // The label is looked up in RangeChooserDialog.rangeLabels, keyed by the current search
        // range value.
        searchRangeText.setText((CharSequence) com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RangeChooserDialog.rangeLabels.get(app.getSearchRange()));
        companyListText = (TextView) mapLayout
        		.findViewById(R.id.tv_limited_companylist);
        // The width is fixed to the measured width of "所有公司" in this TextView's paint, so later
        // labels are laid out inside that width.
        int w = (int)companyListText.getPaint().measureText("所有公司");
        companyListText.getLayoutParams().width = w;
        companyListBlock = (RelativeLayout) mapLayout
        		.findViewById(R.id.btn_limited_companylist);
		roleBlock = (RelativeLayout) mapLayout
				.findViewById(R.id.btn_limited_role);
		roleText = (TextView) mapLayout
				.findViewById(R.id.tv_limited_role);
		companyListBlock.setOnClickListener(new ActionClickListener(this));
		searchRangeBlock.setOnClickListener(new FirstItemClickListener(this));
		roleBlock.setOnClickListener(new SecondItemClickListener(this));
		topBar.getLayoutParams().height = (int)(displayConfig.gapUnit*0.9);
		this.bmapManager = app.mapManager;
		mapView = (MapView) mapLayout
				.findViewById(R.id.sendexpresses_mapview);
		// The compass stays off until resumeMap enables it.
		myLocationOverlay = new MyLocationOverlay(mapView);
        myLocationOverlay.disableCompass();
        Bitmap invisibleBMP = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.invisible_itemoverlay));
        BitmapDrawable drawable = new BitmapDrawable(null, invisibleBMP);
        invisibleOverlay = new ExpressOverlay(this, drawable, mapView);
        mapView.getController().setZoom(zoomLevel);
        mapView.getController().setRotationGesturesEnabled(false);
        mapView.getController().setOverlookingGesturesEnabled(false);
        mapView.getOverlays().add(myLocationOverlay);
        mapView.getOverlays().add(invisibleOverlay);
        mapView.setBuiltInZoomControls(false);
        mapView.setDoubleClickZooming(false);
        mapListener = new MapZoomListener(this); 
        // The listener is registered with bmapManager, which must be assigned first, as it is
        // above.
        mapView.regMapViewListener(this.bmapManager, mapListener);
		rightMarginBlock = (RelativeLayout) mapLayout
				.findViewById(R.id.map_rightmarginblock);
        bigRightMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_bigrightmarginblock);
        leftMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_leftmarginblock);
        locProLeftMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_loc_pro_leftmarginblock);
        bigLeftMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_bigleftmarginblock);
        topMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_topmarginblock);
        locProTopMarginBlock = (RelativeLayout) mapLayout
        		.findViewById(R.id.map_loc_pro_topmarginblock);
        bottomMarginBlock = (RelativeLayout) mapLayout
                .findViewById(R.id.map_bottommarginblock);
        locButton = (ImageButton) mapLayout
        		.findViewById(R.id.map_loc_btn);
        regardButton = (ImageButton) mapLayout.findViewById(R.id.btn_regard);
        locProgress = (ImageView) mapLayout
        		.findViewById(R.id.map_loc_progress);
        zoomInButton = (ImageButton) mapLayout.findViewById(R.id.map_zoomin_btn);
    	zoomOutButton = (ImageButton) mapLayout.findViewById(R.id.map_zoomout_btn);
        pinImage = (ImageView) mapLayout.findViewById(R.id.img_pin_red);
        Bitmap pinBmp = BitmapFactory.decodeResource(
				getResources(), R.drawable.pin_red);
        // Bottom padding equal to the pin's height leaves the picture in the upper half of the
        // view, so its bottom edge sits at the view's vertical middle when the view wraps its
        // content.
        pinImage.setPadding(0, 0, 0, pinBmp.getHeight());
        regardButton.setOnClickListener(new RegardClickListener(this, (byte) 0));
        rightMarginBlock.getLayoutParams().width = displayConfig.strokeWidth;
        leftMarginBlock.getLayoutParams().width = displayConfig.strokeWidth;
        // The extra sideInset/4 centers the half-size spinner in the full-size locate button. With
        // sideInset 80 the button is 80, the spinner 40, and the spinner's offset is (80 - 40) / 2
        // = 20.
        locProLeftMarginBlock.getLayoutParams().width = displayConfig.strokeWidth+displayConfig.sideInset/4;
        bigLeftMarginBlock.getLayoutParams().width = displayConfig.tabHeight;
        bigRightMarginBlock.getLayoutParams().width = displayConfig.tabHeight;
        topMarginBlock.getLayoutParams().height = displayConfig.cornerRadiusSmall;
        locProTopMarginBlock.getLayoutParams().height = displayConfig.cornerRadiusSmall+displayConfig.sideInset/4;
        bottomMarginBlock.getLayoutParams().height = displayConfig.tabInset;
        com.cyvonia.ekd.android.phone.customer.util.CommonUtils.setLayoutSize(locButton, displayConfig.sideInset, displayConfig.sideInset);
        com.cyvonia.ekd.android.phone.customer.util.CommonUtils.setLayoutSize(regardButton, displayConfig.sideInset, displayConfig.sideInset);
        com.cyvonia.ekd.android.phone.customer.util.CommonUtils.setLayoutSize(locProgress, displayConfig.sideInset/2, displayConfig.sideInset/2);
        com.cyvonia.ekd.android.phone.customer.util.CommonUtils.setLayoutSize(zoomInButton, displayConfig.dialogInset, displayConfig.dialogHeight);
		com.cyvonia.ekd.android.phone.customer.util.CommonUtils.setLayoutSize(zoomOutButton, displayConfig.dialogInset, displayConfig.dialogHeight);
		zoomInButton.setOnClickListener(new ZoomClickListener(this, true));
		zoomOutButton.setOnClickListener(new ZoomClickListener(this, false));
		locButton.setOnClickListener(new LocateClickListener(this));
        // The client is configured here but not started: GPS on, timeout 20, coordinates in
        // bd09ll, and high-accuracy mode.
        LocationClientOption locClientOption = new LocationClientOption();
        locClientOption.setOpenGps(true);
        locClientOption.setTimeOut(20);
        locClientOption.setCoorType("bd09ll");
        locClientOption.setLocationMode(LocationMode.Hight_Accuracy);
        locationClient = new LocationClient(context.getApplicationContext());
        // LocationTracker is registered as the client's listener and reports through
        // LocationCallbackImpl.
        locationListener = new com.cyvonia.ekd.android.phone.customer.sendexpress.LocationTracker(
        		(EKDActivity) context, locationClient);
        locationListener
        	.setCallback(new LocationCallbackImpl(this));
        locationClient
        	.registerLocationListener(locationListener);
        locationClient.setLocOption(locClientOption);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);
        // A linear interpolator keeps the spinner turning at a steady speed, with no easing at
        // each cycle.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        // 弹窗以底部居中对齐到标记点
        branchPopup = layoutinflater.inflate(R.layout.map_popup_branch, null);
        // The point starts as null; showPopup sets the real point before it makes the popup
        // visible.
        mapView.addView(branchPopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
        branchPopup.setVisibility(View.GONE);
        courierPopup = layoutinflater.inflate(R.layout.map_popup_courier, null);
        mapView.addView(courierPopup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
        courierPopup.setVisibility(View.GONE);
        // companyHandler, rangeHandler and roleHandler are field initializers, so they already
        // exist when the helpers are built here.
        companyHelper = new com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.CompanyListDialog(app, context, companyHandler);//初始化公司筛选窗口
        rangeHelper = new com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RangeChooserDialog(context, app, rangeHandler);
        roleHelper = new com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RoleChooserDialog(context, app, roleHandler);
        companyListText.setText(com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.CompanyListDialog.buildSelectionLabel(app.getLimitCompanies()));
        
	}
	
	/**
	 * The Fragment lifecycle calls onCreate before onCreateView, so rootView is already set when
	 * it is returned.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return this.rootView;
	}
	/**
	 * These handlers are created during construction, each bound to this fragment, and in onCreate
	 * they are passed to the company, range and role dialogs.
	 */
	public Handler companyHandler = new LocationHandler(this);
	public Handler rangeHandler = new TipHandler(this);
	com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RoleChooserDialog roleHelper = null;
	public Handler roleHandler = new NoticeHandler(this);
	private com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.CompanyListDialog companyHelper = null;
}
