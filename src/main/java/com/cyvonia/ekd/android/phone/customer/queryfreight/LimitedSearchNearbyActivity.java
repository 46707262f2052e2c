/*
 * Displays a Baidu map of nearby branches and couriers for the company passed in the launching
 * intent. onCreate sizes the controls from the screen metrics, builds the map with a location
 * overlay and an invisible marker overlay, and starts locating through NearbyLocator.
 * setNearbyItems then replaces the item list and calls rebuildMarkers, which draws one marker per
 * item and requests any missing icons; setFitMapView recenters and zooms the map. updateMarker
 * swaps in cached icons for one company after they arrive. onResume consumes a pending dialing
 * record from the app, schedules a delayed handler message and may show a follow-up dialog.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.OrderCreator;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.util.BadgeImageView;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.ZoomLevels;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitedSearchNearbyActivity extends BaseActivity {
	private RelativeLayout titleLayout;
	private RelativeLayout bodyLayout = null;
	private ImageView titleLeftButton = null;
	private TextView titleText;
	private ImageView progressView = null;
	private ScreenMetrics dimens = null;
	EKDApp app;
	private BMapManager mapManager = null;
	ServerConfig session = null;
	ImageRequester requestHelper;
	private PreferenceStore preferenceStore = new PreferenceStore();
	private ImageLoader imageLoader;
	private MKMapViewListener mapViewListener;
	private boolean firstLoad;
	private String companyId;
	private String companyName;
	private double latitude;
	private double longitude;
	private String deviceId;
	NearbyLocator locator;
	LocationClient locationClient;
	private Animation rotateAnimation = null;
	private RelativeLayout topMarginBlock;
	private RelativeLayout locProTopMarginBlock;
	private RelativeLayout bottomMarginBlock;
	private RelativeLayout leftMarginBlock;
	private RelativeLayout locProLeftMarginBlock;
	private RelativeLayout rightMarginBlock;
	private RelativeLayout bigLeftMarginBlock;
	private RelativeLayout bigRightMarginBlock;
	ImageButton locButton;
	ImageView locProgress;
	ImageButton zoomInButton;
	ImageButton zoomOutButton;
	/**
	 * Static, so every instance of this activity shares the map view assigned by the most recent
	 * onCreate.
	 */
	static MapView mapView = null;
	MyLocationOverlay locationOverlay;
	private CompanyMarkerOverlay markerOverlay;
	CompanyMarkerOverlay invisibleOverlay;
	/**
	 * Each entry is a HashMap with keys lat and lng (Double), type (Integer, 0 for a branch marker
	 * and anything else for a courier marker), and company_id and id (String); rebuildMarkers adds
	 * popupview_yoffset. Entry i corresponds to overlay item i in markerOverlay, and updateMarker
	 * relies on that order.
	 */
	List<HashMap> nearbyItems = new ArrayList();
	OverlayItem currentItem;
	private BadgeTextView badgeText = null;
	private final float defaultZoom = 16;
	/**
	 * While true, rebuildMarkers draws default pins without requesting icons; disableRequests sets
	 * it and updateMarker clears it.
	 */
	boolean requestDisabled = false;
	/**
	 * Set to false in onCreate; onResume starts the location client only while this is false.
	 */
	boolean initialized;
	/**
	 * latSpan and lngSpan are spans in degrees scaled by 1E6; setFitMapView halves them around the
	 * center to size the area it zooms to.
	 */
	int latSpan;
	int lngSpan;
	/**
	 * Directory prefix for cached marker icons, named cachePrefix + 3 or 4 + "_" + company_id +
	 * ".ekd".
	 */
	String cachePrefix;
	/**
	 * Gives the locate button a plain background and spins locProgress over it; stopLocProgress
	 * undoes both steps.
	 */
	final void showProgress() {
		this.locButton.setBackgroundResource(R.drawable.map_btn_pure);
		this.locProgress.setVisibility(View.VISIBLE);
		this.locProgress.startAnimation(this.rotateAnimation);
	}

	/**
	 * Centers on the app's stored position, scaled to integer microdegrees (31.2 becomes
	 * 31200000), and builds a box of latSpan by lngSpan around it. Because the spans are ints, the
	 * halving is integer division: a span of 20001 gives 10000. The box width, measured along
	 * minLat, and its height, measured along maxLng, are converted to meters by DistanceUtil and
	 * divided by ZoomLevels.levelAmounts.get(16). ZoomLevels.selectLevel then picks the zoom from
	 * those two values and fixed speed and time values of 10000.
	 */
	private void setFitMapView() {
		double latE6 = app.getDataSource().getLatitude();
		double lngE6 = app.getDataSource().getLongitude();
		latE6 *= 1E6;
		lngE6 *= 1E6;
		GeoPoint center = new GeoPoint((int) latE6, (int) lngE6);
		mapView.getController().setCenter(center);
		if (mapView != null) {
			ZoomLevels zoomLevels = new ZoomLevels();
			double maxLat = latE6 + (this.latSpan / 2);
			double minLat = latE6 - (this.latSpan / 2);
			double maxLng = lngE6 + (this.lngSpan / 2);
			double minLng = lngE6 - (this.lngSpan / 2);
			double lngDistance = DistanceUtil.getDistance(new GeoPoint(
					(int) minLat, (int) maxLng), new GeoPoint((int) minLat,
					(int) minLng)) / ZoomLevels.levelAmounts.get(16);
			double latDistance = DistanceUtil.getDistance(new GeoPoint(
					(int) maxLat, (int) maxLng), new GeoPoint((int) minLat,
					(int) maxLng)) / ZoomLevels.levelAmounts.get(16);
			double curTime = 10000;
			double gpsSpeed = 10000;
			mapView.getController().setZoom(
					zoomLevels.selectLevel(gpsSpeed, curTime,
							latDistance, lngDistance));
			mapView.refresh();
		}
	}

	/**
	 * Rebuilds every marker from nearbyItems. With an empty list no overlay is created and
	 * markerOverlay stays null, so a later updateMarker falls back to another full rebuild.
	 */
	private void rebuildMarkers() {
		this.mapView.getOverlays().remove(markerOverlay);
		// clear() drops every overlay, including locationOverlay and invisibleOverlay from
		// onCreate; only locationOverlay is put back at the end.
		this.mapView.getOverlays().clear();
		markerOverlay = null;
		for (int index = 0; index < nearbyItems.size(); index++) {
			double lat = (Double) ((HashMap) nearbyItems.get(index))
					.get("lat");
			double lng = (Double) ((HashMap) nearbyItems.get(index))
					.get("lng");
			GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			BitmapDrawable itemDrawable = null;
			if (((Integer) ((HashMap) nearbyItems.get(index))
					.get("type")) == 0) {
				// For a company_id of "c1", this looks up cachePrefix + "3_c1.ekd"; a null result
				// means no cached icon.
				Bitmap markerBitmap = ImageCache.AvatarUrlBuilder.loadBitmap(this.cachePrefix
						+ 3 + "_"
						+ ((String) ((HashMap) nearbyItems.get(index))
								.get("company_id")) + ".ekd", 1000000);
				if (markerBitmap == null) {
					Bitmap pinBitmap = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.maptag_express_branch_default);
					// The target width uses labelHeight and the target height uses labelWidth. For
					// example, labelHeight 60 and a pin 120 px wide give scaleWidth 0.5.
					float scaleWidth = (float) this.dimens.labelHeight / pinBitmap.getWidth();
					float scaleHeight = (float) this.dimens.labelWidth / pinBitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					markerBitmap = Bitmap
							.createBitmap(pinBitmap, 0, 0, pinBitmap.getWidth(),
									pinBitmap.getHeight(), matrix, true);
					// Only the cache-miss path requests the icon, passing the company id, the item
					// id and the list index, so updateMarker can later redraw it.
					if (!this.requestDisabled) {
						this.requestHelper
								.requestImage2(0,
										(String) ((HashMap) nearbyItems
												.get(index))
												.get("company_id"),
										(String) ((HashMap) nearbyItems
												.get(index)).get("id"),
										true, index, this.app
												.getExpireTime());
					}
				} else {
					float scaleWidth = (float) this.dimens.labelHeight / markerBitmap.getWidth();
					float scaleHeight = (float) this.dimens.labelWidth / markerBitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0,
							markerBitmap.getWidth(), markerBitmap.getHeight(), matrix,
							true);
					// If scaling yields an invalid bitmap, the unscaled default branch pin is used
					// instead.
					if (CommonUtils.isInvalidBitmap(markerBitmap)) {
						markerBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.maptag_express_branch_default);
					}
				}
				((HashMap) this.nearbyItems.get(index)).put(
						"popupview_yoffset", markerBitmap.getHeight());
				itemDrawable = new BitmapDrawable(null, markerBitmap);
			} else {
				Bitmap markerBitmap = ImageCache.AvatarUrlBuilder.loadBitmap(this.cachePrefix
						+ 4 + "_"
						+ ((String) ((HashMap) nearbyItems.get(index))
								.get("company_id")) + ".ekd", 1000000);
				if (markerBitmap == null) {
					Bitmap pinBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.maptag_courier_default);
					// Courier pins are scaled uniformly so their width becomes labelInset.
					float scale = (float) this.dimens.labelInset / pinBitmap.getWidth();
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					markerBitmap = Bitmap.createBitmap(pinBitmap, 0, 0,
							pinBitmap.getWidth(), pinBitmap.getHeight(), matrix,
							true);
					if (!this.requestDisabled) {
						this.requestHelper
								.requestImage2(0,
										(String) ((HashMap) nearbyItems
												.get(index))
												.get("company_id"),
										(String) ((HashMap) nearbyItems
												.get(index)).get("id"),
										true, index, this.app
												.getExpireTime());
					}
				} else {
					float scale = (float) this.dimens.labelInset / markerBitmap.getWidth();
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0,
							markerBitmap.getWidth(), markerBitmap.getHeight(), matrix,
							true);
					if (CommonUtils.isInvalidBitmap(markerBitmap)) {
						markerBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.maptag_courier_default);
					}
				}
				((HashMap) this.nearbyItems.get(index)).put(
						"popupview_yoffset", markerBitmap.getHeight());
				itemDrawable = new BitmapDrawable(null, markerBitmap);
			}
			// The overlay is created lazily from the first item's drawable and added to the map
			// once; every item then sets its own marker.
			if (this.markerOverlay == null) {
				this.markerOverlay = new CompanyMarkerOverlay(this,
						itemDrawable, this.mapView);
				this.mapView.getOverlays().add(this.markerOverlay);
			}
			this.currentItem = new OverlayItem(point, "", "");
			this.currentItem.setMarker(itemDrawable);
			this.markerOverlay.addItem(this.currentItem);
		}
		// Removing and re-adding moves the location overlay to the end of the overlay list, after
		// the markers.
		this.mapView.getOverlays().remove(this.locationOverlay);
		this.mapView.getOverlays().add(this.locationOverlay);
		this.mapView.refresh();
	}

	// Stops the location progress spinner and restores the locate button.
	static void stopLocProgress(LimitedSearchNearbyActivity activity) {
		activity.locProgress.clearAnimation();
		activity.locProgress.setVisibility(View.GONE);
		activity.locButton.setBackgroundResource(R.drawable.map_loc_btn_x);
	}

	/**
	 * Blocks icon requests only for the rebuilds that happen before the next updateMarker call
	 * with a non-empty id.
	 */
	static void disableRequests(LimitedSearchNearbyActivity activity) {
		activity.requestDisabled = true;
	}

	/**
	 * Shows the title-bar progress indicator through CommonUtils; stopProgress hides it.
	 */
	public final void startProgress() {
		CommonUtils.showProgress(this, this.progressView);
	}

	/**
	 * A type of 0 positions branchPopup, and any other type positions courierPopup. Both popups
	 * were added in onCreate with BOTTOM_CENTER alignment, so the popup's bottom edge sits on the
	 * point. A y of -yOffset raises it by the marker height: a 48 px marker gives y = -48. The
	 * popup that is not chosen keeps its current visibility.
	 */
	public final void showPopup(int type, double lat, double lng, int yOffset) {
		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		if (type == 0) {
			MapView.LayoutParams params = (MapView.LayoutParams) this.branchPopup
					.getLayoutParams();
			params.point = point;
			params.y = -yOffset;
			this.mapView.updateViewLayout(this.branchPopup, params);
			this.branchPopup.setVisibility(View.VISIBLE);
			this.mapView.invalidate();
		} else {
			MapView.LayoutParams params = (MapView.LayoutParams) this.courierPopup
					.getLayoutParams();
			params.point = point;
			params.y = -yOffset;
			this.mapView.updateViewLayout(this.courierPopup, params);
			this.courierPopup.setVisibility(View.VISIBLE);
			this.mapView.invalidate();
		}
	}

	/**
	 * Lists the holder's phone entries, binding the phoneno and remark keys to the two text views
	 * of each row. PhoneItemClickListener2 receives the holder and the dialog to handle a tapped
	 * number.
	 */
	public final void showBranchPhones(DialingExpressInfo phoneHolder) {
		GreenTitleDialog dialog = new GreenTitleDialog(this,
				R.layout.dialog_listview);
		ListView listView = (ListView) dialog.contentView
				.findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		SimpleAdapter adapter = new SimpleAdapter(this,
				phoneHolder.getPhoneList(), R.layout.branch_phonelist_item,
				new String[] { "phoneno", "remark" }, new int[] {
						R.id.tv_branchphone, R.id.tv_branchremark });
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		OnItemClickListener itemClickListener = new PhoneItemClickListener2(this,
				phoneHolder, dialog);
		listView.setOnItemClickListener(itemClickListener);
		dialog.display();
	}

	/**
	 * A null or empty id leaves everything unchanged, including requestDisabled. When markers
	 * exist, each entry whose company_id matches gets a freshly loaded icon on the overlay item at
	 * the same index. Unlike rebuildMarkers, a cache miss here falls back to the default pin
	 * without requesting again. When there are no markers, the whole overlay is rebuilt instead.
	 */
	public final void updateMarker(String companyId) {
		if ((companyId != null) && (!"".equals(companyId))) {
			if ((this.markerOverlay != null) && (this.markerOverlay.size() > 0)) {
				for (int index = 0; index < nearbyItems.size(); index++) {
					if (companyId.equals((String) ((HashMap) nearbyItems
							.get(index)).get("company_id"))) {
						BitmapDrawable itemDrawable = null;
						// Relies on overlay item index matching list index, as rebuildMarkers adds
						// them in list order.
						OverlayItem item = this.markerOverlay.getItem(index);
						if (((Integer) ((HashMap) nearbyItems.get(index))
								.get("type")) == 0) {
							BadgeImageView badgeView = new BadgeImageView(
									this);
							Bitmap markerBitmap = ImageCache.AvatarUrlBuilder
									.loadBitmap(this.cachePrefix
											+ 3
											+ "_"
											+ ((String) ((HashMap) nearbyItems
													.get(index))
													.get("company_id")) + ".ekd",
											1000000);
							if (markerBitmap == null) {
								Bitmap pinBitmap = BitmapFactory
										.decodeResource(
												getResources(),
												R.drawable.maptag_express_branch_default);
								float scaleWidth = (float) this.dimens.labelHeight
										/ pinBitmap.getWidth();
								float scaleHeight = (float) this.dimens.labelWidth
										/ pinBitmap.getHeight();
								Matrix matrix = new Matrix();
								matrix.postScale(scaleWidth, scaleHeight);
								markerBitmap = Bitmap
										.createBitmap(pinBitmap, 0, 0,
												pinBitmap.getWidth(),
												pinBitmap.getHeight(), matrix,
												true);
							} else {
								float scaleWidth = (float) this.dimens.labelHeight
										/ markerBitmap.getWidth();
								float scaleHeight = (float) this.dimens.labelWidth
										/ markerBitmap.getHeight();
								Matrix matrix = new Matrix();
								matrix.postScale(scaleWidth, scaleHeight);
								markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0,
										markerBitmap.getWidth(), markerBitmap.getHeight(),
										matrix, true);
								if (CommonUtils.isInvalidBitmap(markerBitmap)) {
									markerBitmap = BitmapFactory
											.decodeResource(
													getResources(),
													R.drawable.maptag_express_branch_default);
								}
							}
							((HashMap) this.nearbyItems.get(index)).put(
									"popupview_yoffset", markerBitmap.getHeight());
							itemDrawable = new BitmapDrawable(null, markerBitmap);
						} else {
							BadgeImageView badgeView = new BadgeImageView(
									this);
							Bitmap markerBitmap = ImageCache.AvatarUrlBuilder
									.loadBitmap(this.cachePrefix
											+ 4
											+ "_"
											+ ((String) ((HashMap) nearbyItems
													.get(index))
													.get("company_id")) + ".ekd",
											1000000);
							if (markerBitmap == null) {
								Bitmap pinBitmap = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.maptag_courier_default);
								float scale = (float) this.dimens.labelInset
										/ pinBitmap.getWidth();
								Matrix matrix = new Matrix();
								matrix.postScale(scale, scale);
								markerBitmap = Bitmap
										.createBitmap(pinBitmap, 0, 0,
												pinBitmap.getWidth(),
												pinBitmap.getHeight(), matrix,
												true);
							} else {
								float scale = (float) this.dimens.labelInset
										/ markerBitmap.getWidth();
								Matrix matrix = new Matrix();
								matrix.postScale(scale, scale);
								markerBitmap = Bitmap.createBitmap(markerBitmap, 0, 0,
										markerBitmap.getWidth(), markerBitmap.getHeight(),
										matrix, true);
								if (CommonUtils.isInvalidBitmap(markerBitmap)) {
									markerBitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.maptag_courier_default);
								}
							}
							((HashMap) this.nearbyItems.get(index)).put(
									"popupview_yoffset", markerBitmap.getHeight());
							itemDrawable = new BitmapDrawable(null, markerBitmap);
						}
						item.setMarker(itemDrawable);
						this.markerOverlay.updateItem(item);
					}
					// Inside the loop, so the map refreshes once per list entry, not once per
					// match.
					this.mapView.refresh();
				}
			} else {
				rebuildMarkers();
			}
			// Re-enables icon requests once any update has run.
			this.requestDisabled = false;
		}
	}

	/**
	 * runOnUiThread runs SearchRunnable at once when called on the UI thread; otherwise it is
	 * posted to that thread's queue.
	 */
	public final void startBackgroundTask(String companyId, String courierId) {
		runOnUiThread(new SearchRunnable(this, companyId, courierId));
	}

	/**
	 * The list is kept by reference. Both branches rebuild markers and refit the map; the
	 * first-load branch also clears firstLoad.
	 */
	public final void setNearbyItems(List list) {
		this.nearbyItems = list;
		if (this.firstLoad) {
			rebuildMarkers();
			setFitMapView();
			this.firstLoad = false;
		} else {
			rebuildMarkers();
			setFitMapView();
		}
	}

	public final void stopProgress() {
		CommonUtils.hideView(this.progressView);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back-key press (action down, repeat 0) is handled. It finishes the
		// activity with a right-slide transition and consumes the event.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private LinearLayout linearRoot = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limited_search_nearby);
		Intent intent = getIntent();
		// Without extras, companyId stays null and the title falls back to the default text.
		if (intent != null) {
			this.companyId = intent.getStringExtra("company_id");
			this.companyName = intent.getStringExtra("company_name");
		}
		this.app = (EKDApp) getApplication();
		this.dimens = this.app.getScreenInfo();
		this.session = EKDApp.getSession();
		this.latitude = this.app.getDataSource().getLatitude();
		this.longitude = this.app.getDataSource().getLongitude();
		this.imageLoader = this.app.getImageLoader();
		this.imageLoader.attach(this);
		this.deviceId = this.app.getBindDeviceId();
		this.titleLayout = ((RelativeLayout) findViewById(R.id.title));
		this.bodyLayout = ((RelativeLayout) findViewById(R.id.body));
		this.titleLayout.getLayoutParams().height = this.dimens.gapUnit;
		this.titleLeftButton = ((ImageView) findViewById(R.id.title_left_imgbtn));
		this.titleLeftButton
				.setOnClickListener(new FinishClickListener(this, (byte) 0));
		this.titleLeftButton.getLayoutParams().height = this.dimens.gapUnitSmall;
		this.titleLeftButton.getLayoutParams().width = this.dimens.gapUnitLarge;
		this.progressView = ((ImageView) findViewById(R.id.sendexpress_progress));
		this.titleText = ((TextView) findViewById(R.id.title_center));
		if (this.companyName != null) {
			this.titleText.setText(this.companyName);
		} else {
			this.titleText.setText("搜索周边");
		}
		this.requestHelper = new ImageRequester(this, this.app,
				null);
		this.cachePrefix = CommonUtils
				.getCachePath(this, 0, null);
		LayoutInflater inflater = LayoutInflater.from(this);
		// This inflates a second copy of the layout and replaces the bodyLayout reference found
		// above.
		this.bodyLayout = ((RelativeLayout) inflater.inflate(
				R.layout.activity_limited_search_nearby, null));
		this.mapManager = this.app.mapManager;
		this.mapView = ((MapView) findViewById(R.id.sendexpresses_mapview));
		this.locationOverlay = new MyLocationOverlay(this.mapView);
		this.locationOverlay.disableCompass();
		// invisibleOverlay uses a drawable decoded from a raw resource. It is added after the
		// location overlay and lasts only until the first rebuildMarkers clears the overlays.
		Bitmap bitmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.invisible_itemoverlay));
		BitmapDrawable companyMarker = new BitmapDrawable(null, bitmap);
		this.invisibleOverlay = new CompanyMarkerOverlay(this,
				companyMarker, this.mapView);
		this.mapView.getController().setZoom(this.defaultZoom);
		this.mapView.getController().setRotationGesturesEnabled(false);
		this.mapView.getController().setOverlookingGesturesEnabled(false);
		this.mapView.getOverlays().add(this.locationOverlay);
		this.mapView.getOverlays().add(this.invisibleOverlay);
		this.mapView.setBuiltInZoomControls(false);
		this.mapView.setDoubleClickZooming(false);
		this.mapViewListener = new MapViewListener(this,
				(byte) 0);
		this.mapView.regMapViewListener(this.mapManager,
				this.mapViewListener);
		this.rightMarginBlock = ((RelativeLayout) findViewById(R.id.map_rightmarginblock));
		this.bigRightMarginBlock = ((RelativeLayout) findViewById(R.id.map_bigrightmarginblock));
		this.leftMarginBlock = ((RelativeLayout) findViewById(R.id.map_leftmarginblock));
		this.locProLeftMarginBlock = ((RelativeLayout) findViewById(R.id.map_loc_pro_leftmarginblock));
		this.bigLeftMarginBlock = ((RelativeLayout) findViewById(R.id.map_bigleftmarginblock));
		this.topMarginBlock = ((RelativeLayout) findViewById(R.id.map_topmarginblock));
		this.locProTopMarginBlock = ((RelativeLayout) findViewById(R.id.map_loc_pro_topmarginblock));
		this.bottomMarginBlock = ((RelativeLayout) findViewById(R.id.map_bottommarginblock));
		this.locButton = ((ImageButton) findViewById(R.id.map_loc_btn));
		this.locProgress = ((ImageView) findViewById(R.id.map_loc_progress));
		this.zoomInButton = ((ImageButton) findViewById(R.id.map_zoomin_btn));
		this.zoomOutButton = ((ImageButton) findViewById(R.id.map_zoomout_btn));
		this.rightMarginBlock.getLayoutParams().width = this.dimens.strokeWidth;
		this.leftMarginBlock.getLayoutParams().width = this.dimens.strokeWidth;
		// The spinner is sideInset/2 square and offset sideInset/4 past the button's margin, which
		// centers it on the sideInset-square locate button. For sideInset 80, the button is 80,
		// the spinner 40 and the offset 20.
		this.locProLeftMarginBlock.getLayoutParams().width = (this.dimens.strokeWidth + this.dimens.sideInset / 4);
		this.bigLeftMarginBlock.getLayoutParams().width = this.dimens.tabHeight;
		this.bigRightMarginBlock.getLayoutParams().width = this.dimens.tabHeight;
		this.topMarginBlock.getLayoutParams().height = this.dimens.cornerRadiusSmall;
		this.locProTopMarginBlock.getLayoutParams().height = (this.dimens.cornerRadiusSmall + this.dimens.sideInset / 4);
		this.bottomMarginBlock.getLayoutParams().height = this.dimens.tabInset;
		CommonUtils.setLayoutSize(this.locButton, this.dimens.sideInset,
				this.dimens.sideInset);
		CommonUtils.setLayoutSize(this.locProgress, this.dimens.sideInset / 2,
				this.dimens.sideInset / 2);
		CommonUtils.setLayoutSize(this.zoomInButton, this.dimens.dialogInset,
				this.dimens.dialogHeight);
		CommonUtils.setLayoutSize(this.zoomOutButton, this.dimens.dialogInset,
				this.dimens.dialogHeight);
		this.zoomInButton.setOnClickListener(new ZoomClickListener(
				this, true));
		this.zoomOutButton.setOnClickListener(new ZoomClickListener(
				this, false));
		this.locButton
				.setOnClickListener(new ResetSearchClickListener(this,
						(byte) 0));
		// Enables GPS, uses a request timeout of 20 and a scan span of 2000 ms so fixes repeat
		// about every two seconds, requests bd09ll coordinates and uses the library's
		// high-accuracy mode.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setTimeOut(20);
		option.setScanSpan(2000);
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationMode.Hight_Accuracy);
		this.locationClient = new LocationClient(getApplicationContext());
		// NearbyLocator holds the client and company id and reports to NearbyLocationListener; it
		// is also registered as the client's location listener.
		this.locator = new NearbyLocator(this,
				this.locationClient, this.companyId);
		this.locator.setCallback(new NearbyLocationListener(
				this));
		this.locationClient.registerLocationListener(this.locator);
		this.locationClient.setLocOption(option);
		this.rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_progress);
		LinearInterpolator interpolator = new LinearInterpolator();
		this.rotateAnimation.setInterpolator(interpolator);
		// Both popups join the map as children with no point and stay hidden until showPopup
		// positions one.
		this.branchPopup = inflater.inflate(R.layout.map_popup_branch,
				null);
		this.mapView.addView(this.branchPopup, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				null, MapView.LayoutParams.BOTTOM_CENTER));
		this.branchPopup.setVisibility(View.GONE);
		this.courierPopup = inflater.inflate(
				R.layout.map_popup_courier, null);
		this.mapView.addView(this.courierPopup, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				null, MapView.LayoutParams.BOTTOM_CENTER));
		this.courierPopup.setVisibility(View.GONE);
		this.initialized = false;
		// The spinner is shown before locating starts; stopLocProgress is what hides it.
		showProgress();
		this.locator.startLocating();
	}

	GreenTitleDialog dialog;
	View branchPopup;
	View courierPopup;
	/**
	 * Receives the delayed dialing messages that onResume builds.
	 */
	private Handler messageHandler = new CallOutHandler(this);

	@Override
	protected void onPause() {
		if (this.locationClient != null) {
			this.locationClient.stop();
		}
		this.locationOverlay.disableCompass();
		this.mapView.onPause();
		this.mapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.mapView.onResume();
		// The client is started only if locating has not finished initializing and the client is
		// not already running, so a resume does not restart an active client.
		if (this.locationClient != null && !this.initialized && !this.locationClient.isStarted()) {
			this.locationClient.start();
		}
		// A pending dialing record is turned into a message for CallOutHandler 20000 ms later.
		// Type 1 carries branch_id and type 2 carries courier_id; other types send nothing.
		DialingExpressInfo phoneHolder = this.app.getDialingExpress();
		Message msg = new Message();
		if (phoneHolder != null) {
			switch (phoneHolder.getType()) {
			case 1: {
				msg.getData().putInt("type", phoneHolder.getType());
				msg.getData().putString("company_id", phoneHolder.getCompanyId());
				msg.getData().putString("phoneno", phoneHolder.getPhoneNo());
				msg.getData().putString("branch_id", phoneHolder.getBranchId());
				this.messageHandler.sendMessageDelayed(msg, 20000);
			}
				break;
			case 2: {
				msg.getData().putInt("type", phoneHolder.getType());
				msg.getData().putString("company_id", phoneHolder.getCompanyId());
				msg.getData().putString("phoneno", phoneHolder.getPhoneNo());
				msg.getData().putString("courier_id", phoneHolder.getCourierId());
				this.messageHandler.sendMessageDelayed(msg, 20000);
			}
				break;
			default: {
			}
				break;
			}
			// The record is cleared from the app so the next resume does not handle it again.
			this.app.setDialingExpress((DialingExpressInfo) null);
		}
		// With a bound phone number, only a type 2 record prompts whether contacting the courier
		// succeeded, and the answer is passed to ExpressSendClickListener.
		if ((this.app.getBindMainUserPhone() != null)
				&& (!"".equals(this.app.getBindMainUserPhone()))) {
			if ((phoneHolder != null) && (phoneHolder.getType() == 2)) {
				this.dialog = new GreenTitleDialog(this);
				this.dialog.setTitleText("提示信息");
				this.dialog.setMessage("联系快递员是否成功？");
				this.dialog.setConfirmText("是");
				this.dialog.setCancelText("否");
				this.dialog
						.setConfirmListener(new ExpressSendClickListener(
								this, phoneHolder));
				this.dialog.display();
			}
		} else if (phoneHolder != null) {
			if (phoneHolder.getType() == 2) {
				this.dialog = new GreenTitleDialog(this);
				this.dialog.setTitleText("提示信息");
				this.dialog.setMessage("为了方便快递员和您联系以及跟踪您的快递,请填写您的手机号。");
				this.dialog.setMessagePadding(0);
				this.dialog.setConfirmListener(new BindNavClickListener(this));
				this.dialog.display();
				// For type 2 the order is created immediately, whether or not the dialog is
				// confirmed.
				OrderCreator orderCreator = new OrderCreator(
						this);
				orderCreator.createOrder(phoneHolder.getCompanyId(),
						phoneHolder.getCourierId());
			} else {
				if (phoneHolder.getType() == 1) {
					this.dialog = new GreenTitleDialog(this);
					this.dialog.setTitleText("提示信息");
					this.dialog.setMessage("为了方便快递员和您联系以及跟踪您的快递,请填写您的手机号。");
					this.dialog.setMessagePadding(0);
					this.dialog
							.setConfirmListener(new BindNavClickListenerAlt(
									this));
					this.dialog.display();
				}
			}
		}
		this.locationOverlay.enableCompass();
		this.mapManager.start();
		// The map animates to the stored position unless CommonUtils.isUnset reports that position
		// as unset.
		if (!CommonUtils.isUnset(
				this.app.getDataSource().getLatitude(), this.app.getDataSource().getLongitude())) {
			this.mapView.getController().animateTo(
					new GeoPoint((int) (this.app.getDataSource().getLatitude() * 1E6),
							(int) (this.app.getDataSource().getLongitude() * 1E6)));
		}
		super.onResume();
	}
}
