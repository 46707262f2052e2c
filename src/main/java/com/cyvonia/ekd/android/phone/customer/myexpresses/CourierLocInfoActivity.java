/*
 * Shows the courier of a chosen express order on a Baidu map next to the user's own position.
 * onCreate copies the order from the "DialingExpress" intent extra into courierInfo and posts a
 * JSON request for the courier's location through CourierLocationTask. It then builds the map with
 * its overlays and two hidden popups, and starts the Baidu LocationClient while a spinner turns.
 * showCourier takes a courier position and stores it, draws a scaled avatar marker, recenters on
 * the courier alone or on the midpoint with the user, fits the zoom through fitMapToDistance and
 * stops the spinner. onPause and onResume stop and restart the location client and the map manager
 * in step with the activity.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageRequester;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.CourierLocationTask;
import com.cyvonia.ekd.android.phone.customer.util.BadgeTextView;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.ZoomLevels;
import com.cyvonia.ekd.android.phone.customer.util.ImageCache;
import com.cyvonia.ekd.android.phone.customer.util.model.CourierInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄件快递员当前位置页面
 */
public class CourierLocInfoActivity extends BaseActivity{
    private LinearLayout container = null;
    private RelativeLayout bodyLayout = null;
    private ImageView titleLeftButton = null; 
    private ImageView sendProgress = null;
    private ScreenMetrics screenMetrics = null;
    private BMapManager mapManager = null;
    /**
     * Session configuration from EKDApp; onCreate uses it to build the URL of the courier location
     * request.
     */
    ServerConfig serverConfig = null;
    private PreferenceStore preferenceStore = new PreferenceStore();
    private Animation rotateAnimation = null;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private ExpressItem expressItem = new ExpressItem();
    /**
     * Filled from the intent in onCreate, then updated by showCourier with position, accuracy,
     * distance and marker height; buildRequestEntity reads its company and courier ids.
     */
    public CourierInfo courierInfo = new CourierInfo();

    private BadgeTextView badgeView = null;
    private ImageLoader imageLoader;
    private Handler requestHandler;
    private String deviceId;
    
    ImageRequester imageRequester;
    /**
     * imageRequested gates the avatar request in showCourier: while it is false, each call that
     * finds no cached avatar asks imageRequester for one. initialized is set false in onCreate,
     * and while it is false onResume restarts a stopped location client.
     */
    boolean initialized, imageRequested;
    
    /* 地图相关变量 */
    // 图层相关
    static MapView mapView = null;
    /**
     * Zoom level used at start, and also the index into ZoomLevels.levelAmounts when
     * fitMapToDistance measures the current view.
     */
    private final float defaultZoom = 16;
    private MKMapViewListener mapViewListener;
    
    // 定位相关
    private BaiduLocationListener locationListener;
    
    
    /**
     * The user's own position marker; showCourier removes and re-adds it so that it ends up last
     * in the overlay list.
     */
    MyLocationOverlay myLocationOverlay;
    /**
     * Started in onCreate, refreshLocation and onResume, and stopped in onPause; with a 2000 ms
     * scan span it keeps reporting fixes while started.
     */
    LocationClient locationClient;

    /**
     * Added in onCreate with an invisible marker; the first showCourier call clears it from the
     * map together with every other overlay.
     */
    CourierOverlay itemOverlay;
    OverlayItem locationItem;
    OverlayItem courierItem;
    View courierPopup, branchPopup;
    /**
     * Courier marker overlay, rebuilt from scratch on each showCourier call.
     */
    private CourierOverlay courierOverlay;
    
    // 缓存路径
    String cachePath;
    
    // 边界标志
    private RelativeLayout rightMarginBlock, leftMarginBlock, topMarginBlock, bottomMarginBlock;
    private RelativeLayout bigRightMarginBlock, bigLeftMarginBlock;
    private RelativeLayout leftProgressMarginBlock, topProgressMarginBlock;
    
    // 控制按钮
    ImageButton locButton;
    /**
     * Hidden in onCreate; the spinner that showLocating actually animates is progressIcon.
     */
    private ImageView locProgress;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;  
    /**
     * Looked up by the same id as sendProgress, so both fields point to one view; showLocating and
     * hideLocating toggle it.
     */
    private ImageView progressIcon;
    
    // 缩放区间
    int latSpan, lngSpan;
    
    // 当前位置
    double myLat, myLng;
    
    /**
     * Built when the activity object is created; requestHandler, made in onCreate, is the handler
     * that imageRequester receives.
     */
    Handler handler = new CourierLocCallOutHandler(this);
    
    EKDApp app;

    /**
     * 缩放区域至特定距离
     * 
     * @param distance 目标距离
     */
    final void fitMapToDistance(int distance) {
        // Centers on the user's stored position, measures the ground size of a latSpan by lngSpan
        // box around it, and asks ZoomLevels for a level that shows distance*2 meters in both
        // directions.
        double lat, lng;
        // Degrees are scaled to microdegrees, the integer unit GeoPoint takes: a latitude of 39.9
        // becomes 39900000.
        lat = app.getDataSource().getLatitude() * (int) 1e6;
        lng = app.getDataSource().getLongitude() * (int) 1e6;

        GeoPoint center = new GeoPoint((int) lat, (int) lng);
        mapView.getController().setCenter(center);

        // 找到合适的缩放等级
        if (mapView != null) {
            // 四个顶点坐标
            double latMax, latMin, lngMax, lngMin;
            // The box corners come from the current span around the user; latSpan / 2 is integer
            // division, so a span of 10001 gives 5000 on each side.
            latMax = lat + latSpan / 2;
            latMin = lat - latSpan / 2;
            lngMax = lng + lngSpan / 2;
            lngMin = lng - lngSpan / 2;

            // 当前缩放区域对应的东西方向及南北方向的真实距离
            double curLngDistence, curLatDistence;
            // Width is measured along the southern edge and height along the eastern edge, in
            // meters; both are divided by the levelAmounts entry at index 16 before selectLevel
            // compares them.
            curLngDistence = DistanceUtil.getDistance(new GeoPoint((int) latMin, (int) lngMax), new GeoPoint((int) latMin, (int) lngMin))
                    / ZoomLevels.levelAmounts.get((int) (defaultZoom));
            curLatDistence = DistanceUtil.getDistance(new GeoPoint((int) latMax, (int) lngMax), new GeoPoint((int) latMin, (int) lngMax))
                    / ZoomLevels.levelAmounts.get((int) (defaultZoom));

            // A distance of 500 m asks for a 1000 m by 1000 m view, so a point that far from the
            // center stays on screen.
            ZoomLevels zoomLevels = new ZoomLevels();
            mapView.getController()
                    .setZoom(
                            zoomLevels.selectLevel(distance * 2, distance * 2, curLatDistence, curLngDistence));

            mapView.refresh();
        }
    }

    // 显示短时提示
    static void showToast(CourierLocInfoActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建请求的HTTP实体
     */
    private StringEntity buildRequestEntity(){
        // Writes device, company, courier and user ids as UTF-8 JSON; when either exception is
        // caught the method returns null, and onCreate sets that on the post as it is.
        StringEntity entity = null;
        
        JSONObject json = new JSONObject();
        try {
            json.put("deviceid", app.getBindDeviceId()); 
            json.put("companyid", courierInfo.getCompanyId()); 
            json.put("courierid", courierInfo.getCourierId()); 
            json.put("userid", app.getUserId()); 
            entity = new StringEntity(json.toString(), "utf-8");
            Logger.log("CourierLocInfo", "CourierLocInfo JSONObject : " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return entity;
    }
    /**
     * 可视化定位中
     */
    public final void showLocating() {
        // Swaps the locate button to its plain background and spins progressIcon; hideLocating
        // undoes both steps.
        locButton.setBackgroundResource(R.drawable.map_btn_pure);
        progressIcon.setVisibility(View.VISIBLE);
        progressIcon.setAnimation(rotateAnimation);
    }

    /* 地图相关方法 */
    // 显示快递员位置
    public final void showCourier(double lat, double lng,
            double accuracy) {
        // 设置当前快递员信息
        courierInfo.setLatitude(lat);
        courierInfo.setLongitude(lng);
        courierInfo.setAccuracy(accuracy);
        // The distance to the user, in whole meters after the int cast, is stored only when the
        // user's coordinates are set; otherwise courierInfo keeps its earlier distance.
        if (!CommonUtils.isUnset(app.getDataSource().getLatitude(), app.getDataSource().getLongitude())) {
            int courierDistance = (int) DistanceUtil.getDistance(new GeoPoint(
                    (int) (lat * 1E6), (int) (lng * 1E6)), new GeoPoint(
                    (int) (app.getDataSource().getLatitude() * 1E6), (int) (app.getDataSource().getLongitude() * 1E6)));
            courierInfo.setDistance(courierDistance);
        }

        // clear() drops every overlay, including myLocationOverlay and the overlay from onCreate;
        // nulling courierOverlay makes the check below always build a fresh one.
        mapView.getOverlays().remove(courierOverlay);
        mapView.getOverlays().clear();
        courierOverlay = null;
        
        // 当前快递员位置
        double courierLat, courierLng;
        courierLat = courierInfo.getLatitude();
        courierLng = courierInfo.getLongitude();
        GeoPoint courierPoint = new GeoPoint((int) (courierLat * 1E6),
                (int) (courierLng * 1E6));

        // 尝试获取缓存的快递员头像
        Bitmap iconBitmap;
        // Avatar cache file name: cachePath, then 4, an underscore, the company id and ".ekd".
        String path = cachePath + 4 + "_" + courierInfo.getCompanyId() +  ".ekd";
        Bitmap remoteBitmap = ImageCache.AvatarUrlBuilder.loadBitmap(
                path, 1000000);
        // No cached avatar: the bundled default marker is scaled to screenMetrics.markerSize wide
        // with the same ratio on both axes, so a 120-pixel-wide image with markerSize 60 gets
        // scale 0.5 and both sides are halved.
        if (remoteBitmap == null) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.maptag_courier_default);
            float scale = (float) screenMetrics.markerSize
                    / defaultBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            iconBitmap = Bitmap.createBitmap(defaultBitmap, 0, 0,
                    defaultBitmap.getWidth(),
                    defaultBitmap.getHeight(), matrix, true);
            // 请求缓存图片
            if (!imageRequested) {
                // The avatar is requested only while imageRequested is false; this call still
                // draws the default marker.
                imageRequester.requestImage2(0,
                        courierInfo.getCompanyId(), courierInfo.getCourierId(),
                        true, -1, app.getExpireTime());
            }
        } else {
            // Cached avatar: scaled to markerSize wide the same way as the default image.
            float scale = (float) screenMetrics.markerSize
                    / remoteBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            iconBitmap = Bitmap.createBitmap(remoteBitmap, 0, 0,
                    remoteBitmap.getWidth(),
                    remoteBitmap.getHeight(), matrix, true);

            // If the scaled copy is unusable, the unscaled default resource is used instead.
            if (CommonUtils.isInvalidBitmap(iconBitmap)) {
                iconBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.maptag_courier_default);
            }
        }
        // The height of the final marker bitmap, after scaling, is stored on courierInfo.
        courierInfo.setMarkerHeight(iconBitmap.getHeight());

        Drawable marker = new BitmapDrawable(null, iconBitmap);

        if (courierOverlay == null) {
            courierOverlay = new CourierOverlay(this, marker, mapView);
            mapView.getOverlays().add(courierOverlay);
        }

        courierItem = new OverlayItem(courierPoint, "", "");
        courierItem.setMarker(marker);
        courierOverlay.addItem(courierItem);

        // clear() above already removed myLocationOverlay; remove-then-add keeps exactly one copy,
        // at the end of the list.
        mapView.getOverlays().remove(myLocationOverlay);
        mapView.getOverlays().add(myLocationOverlay);

        mapView.refresh();

        // 修改地图显示范围及中心位置
        if (CommonUtils.isUnset(app.getDataSource().getLatitude(), app.getDataSource().getLongitude())) {
            // 仅快递员位置
            GeoPoint centerPoint = new GeoPoint((int) (courierLat * 1E6),
                    (int) (courierLng * 1E6));
            // User position unknown: center on the courier alone and open the popup for item 0,
            // the courier marker added just above.
            mapView.getController().animateTo(centerPoint);

            courierOverlay.showPopup(0);
        } else {
            // 当前及快递员位置
            GeoPoint courierPos = new GeoPoint(
                    (int) (courierInfo.getLatitude() * 1E6),
                    (int) (courierInfo.getLongitude() * 1E6));
            GeoPoint myPos = new GeoPoint((int) (app.getDataSource().getLatitude() * 1E6),
                    (int) (app.getDataSource().getLongitude() * 1E6));
            // Midpoint of both positions in microdegrees: latitudes 39.90 and 39.92 give 39910000.
            GeoPoint average = new GeoPoint(
                    (int) ((courierInfo.getLatitude() + app.getDataSource().getLatitude()) / 2.0 * 1E6), (int) ((courierInfo.getLongitude() + app.getDataSource().getLongitude()) / 2.0 * 1E6));

            mapView.getController().animateTo(average);

            int distance = (int) DistanceUtil.getDistance(courierPos, myPos);
            // latSpan starts at 0, so zoom fitting runs only once it exceeds 1.
            if (latSpan > 1) {
                fitMapToDistance(distance);
            }

        }

        // The courier is placed, so the spinner started by showLocating stops here.
        hideLocating();
    }

    // 显示气泡
    public final void showPopup(double latitude, double longitude, int height) {
        // Anchors courierPopup, added in onCreate with BOTTOM_CENTER alignment, at the given
        // point; a negative y of height pixels lifts it above a marker of that height.
        GeoPoint point = new GeoPoint((int) (latitude * 1E6),
                (int) (longitude * 1E6));

        MapView.LayoutParams params = (MapView.LayoutParams) courierPopup
                .getLayoutParams();
        params.point = point;
        params.y = -height;

        // updateViewLayout moves the popup, which onCreate left hidden, so it is made visible
        // here.
        mapView.updateViewLayout(courierPopup, params);
        courierPopup.setVisibility(View.VISIBLE);

        mapView.invalidate();
    }

    // 重新定位
    final void refreshLocation() {
        // Shows the spinner and starts the location client again.
        showLocating();
        locationClient.start();
    }

    // 取消显示定位中
    public final void hideLocating() {
        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);

        locButton.setBackgroundResource(R.drawable.map_loc_btn_x);
    }
    
    /**
     * 按钮事件处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of Back is handled, so holding the key does not finish twice;
        // returning true consumes it, and other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out); 
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    /**
     * Setup runs in this order: order data and the courier request, then views and sizes, then map
     * and overlays, then the location client, then popups, and last the first locate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limited_search_nearby);
        
        app = (EKDApp) getApplication();

        // 屏幕信息
        screenMetrics = app.getScreenInfo();

        // 服务器配置
        serverConfig = EKDApp.getSession();

        // 获取选择的快递信息
        Intent intent = getIntent();
        // Without an intent, no order is loaded and no courier request is sent, and expressItem
        // keeps its empty default.
        if (intent != null) {
            expressItem = (ExpressItem) intent.getSerializableExtra("DialingExpress");
            courierInfo.setCompanyId(expressItem.getCompanyId());
            courierInfo.setCompanyName(expressItem.getCompanyName());
            courierInfo.setCourierId(expressItem.getCourierId());
            courierInfo.setCourierName(expressItem.getCourierName());
            courierInfo.setCourierPhone(expressItem.getCourierPhone());
            courierInfo.setOrderId(expressItem.getOrderId());

            // The JSON body needs courierInfo's company and courier ids, so it is built only after
            // they are copied.
            StringEntity entity = buildRequestEntity();
            HttpPost post = new HttpPost(serverConfig.buildUrl(ApiEndpoint.CourierLocInfo));
            Logger.log("CourierLocInfo", "url : " + serverConfig.buildUrl(ApiEndpoint.CourierLocInfo));
            post.setEntity(entity);
            HttpRequest request = new HttpRequest(post);

            // 启动获取快递员位置的任务
            CourierLocationTask task = new CourierLocationTask(this, courierInfo.getCourierId());
            // The request is handed to CourierLocationTask together with this activity and the
            // courier id.
            task.execute(new HttpRequest[]{request});
        }

        // 我的位置
        myLat = app.getDataSource().getLatitude();
        // myLat and myLng are a snapshot taken at creation; the map methods read the data source
        // directly each time.
        myLng = app.getDataSource().getLongitude();

        imageLoader = app.getImageLoader();
        imageLoader.attach(this);

        deviceId = app.getBindDeviceId();

        requestHandler = new CourierLocHandler(this, (byte) 0);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        bodyLayout = (RelativeLayout) findViewById(R.id.body);
        
        // 标题栏
        titleLayout.getLayoutParams().height = screenMetrics.gapUnit;
        // 关闭按钮
        titleLeftButton = (ImageView) findViewById(R.id.title_left_imgbtn);
        titleLeftButton.setOnClickListener(new CourierLocCloseListener(this, (byte) 0));
        titleLeftButton.getLayoutParams().height = screenMetrics.gapUnitSmall;
        titleLeftButton.getLayoutParams().width = screenMetrics.gapUnitLarge;
        
        // 发送进度显示
        sendProgress = (ImageView) findViewById(R.id.sendexpress_progress);

        titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText("快递员当前位置");

        // 缓存目录
        imageRequester = new ImageRequester(this, app, requestHandler);
        // Prefix for the avatar cache files that showCourier reads.
        cachePath = CommonUtils.getCachePath(this, 0, null);

        // 获取主窗口实体
        LayoutInflater inflater = LayoutInflater.from(this);
        bodyLayout = (RelativeLayout) inflater.inflate(
                R.layout.activity_limited_search_nearby, null);

        // 地图初始化
        mapManager = app.mapManager;
        // The map view comes from the content view; mapManager, taken from EKDApp, is started and
        // stopped in onResume and onPause.
        mapView = (MapView) findViewById(R.id.sendexpresses_mapview);
        
        myLocationOverlay = new MyLocationOverlay(mapView);
        myLocationOverlay.disableCompass();// 不显示方向
        
        // itemOverlay gets an invisible marker image.
        Bitmap iconBitmap = BitmapFactory
                .decodeStream(getResources().openRawResource(
                        R.drawable.invisible_itemoverlay));
        Drawable marker = new BitmapDrawable(null, iconBitmap);
        itemOverlay = new CourierOverlay(this, marker,
                mapView);
        // Starts at zoom 16 with rotation, tilt, built-in zoom controls and double-tap zoom turned
        // off, leaving the two zoom buttons below.
        mapView.getController().setZoom(defaultZoom);
        mapView.getController().setRotationGesturesEnabled(false); // 不显示sdk旋转
        mapView.getController().setOverlookingGesturesEnabled(false); // 不显示sdk俯视
        mapView.getOverlays().add(myLocationOverlay);
        mapView.getOverlays().add(itemOverlay);
        mapView.setBuiltInZoomControls(false);
        mapView.setDoubleClickZooming(false);
        mapViewListener = new CourierMapListener(this, (byte) 0);
        mapView.regMapViewListener(mapManager, mapViewListener);

        rightMarginBlock = (RelativeLayout) findViewById(R.id.map_rightmarginblock);
        bigRightMarginBlock = (RelativeLayout) findViewById(R.id.map_bigrightmarginblock);
        leftMarginBlock = (RelativeLayout) findViewById(R.id.map_leftmarginblock);
        leftProgressMarginBlock = (RelativeLayout) findViewById(R.id.map_loc_pro_leftmarginblock);
        bigLeftMarginBlock = (RelativeLayout) findViewById(R.id.map_bigleftmarginblock);
        topMarginBlock = (RelativeLayout) findViewById(R.id.map_topmarginblock);
        topProgressMarginBlock = (RelativeLayout) findViewById(R.id.map_loc_pro_topmarginblock);
        bottomMarginBlock = (RelativeLayout) findViewById(R.id.map_bottommarginblock);
        locButton = (ImageButton) findViewById(R.id.map_loc_btn);
        locProgress = (ImageView) findViewById(R.id.map_loc_progress);
        zoomInButton = (ImageButton) findViewById(R.id.map_zoomin_btn);
        zoomOutButton = (ImageButton) findViewById(R.id.map_zoomout_btn);
        progressIcon = (ImageView) findViewById(R.id.sendexpress_progress);


        // The locate button and its small spinner are hidden on this page.
        locButton.setVisibility(View.GONE);
        locProgress.setVisibility(View.GONE);

        // Margin blocks and control buttons are sized from screenMetrics so the controls scale
        // with the screen.
        rightMarginBlock.getLayoutParams().width = screenMetrics.strokeWidth;
        leftMarginBlock.getLayoutParams().width = screenMetrics.strokeWidth;
        leftProgressMarginBlock.getLayoutParams().width = screenMetrics.strokeWidth + screenMetrics.sideInset / 4;
        bigLeftMarginBlock.getLayoutParams().width = screenMetrics.tabHeight;
        bigRightMarginBlock.getLayoutParams().width = screenMetrics.tabHeight;
        topMarginBlock.getLayoutParams().height = screenMetrics.cornerRadiusSmall;
        topProgressMarginBlock.getLayoutParams().height = screenMetrics.cornerRadiusSmall
                + screenMetrics.sideInset / 4;
        bottomMarginBlock.getLayoutParams().height = screenMetrics.tabInset;

        CommonUtils.setLayoutSize(locButton,
                screenMetrics.sideInset, screenMetrics.sideInset);
        CommonUtils.setLayoutSize(locProgress,
                screenMetrics.sideInset / 2, screenMetrics.sideInset / 2);
        CommonUtils.setLayoutSize(zoomInButton,
                screenMetrics.dialogInset, screenMetrics.zoomButtonSize);
        CommonUtils.setLayoutSize(zoomOutButton,
                screenMetrics.dialogInset, screenMetrics.zoomButtonSize);

        // One listener class serves both zoom buttons; true is passed for the zoom-in button and
        // false for zoom-out.
        zoomInButton.setOnClickListener(new ZoomClickListener(this, true));
        zoomOutButton.setOnClickListener(new ZoomClickListener(this, false));

        locButton.setOnClickListener(new RefreshClickListener(this, (byte) 0));

        /* 初始化定位信息 */
        // 初始化客户端
        LocationClientOption option = new LocationClientOption();

        // GPS on, a fix every 2000 ms, bd09ll coordinates to match the Baidu map, and
        // high-accuracy mode.
        option.setOpenGps(true); // 打开gps

        option.setTimeOut(20);
        option.setScanSpan(2000); // 设置发起定位请求的间隔时间为2000ms
        option.setCoorType("bd09ll"); // 设置定位结果的坐标类型
        option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式：高精度模式

        // 创建定位服务
        locationClient = new LocationClient(getApplicationContext());
        
        // 注册位置监听
        locationListener = new BaiduLocationListener(this);
        // The client calls BaiduLocationListener, which is given a CourierLocationListener; the
        // options are set after registration and before start.
        locationListener.setListener(new CourierLocationListener(this));
        locationClient.registerLocationListener(locationListener);
        
        locationClient.setLocOption(option);

        // Spinner animation; the linear interpolator keeps the rotation at a steady speed instead
        // of easing.
        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate_progress);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        // 分部气泡
        branchPopup = inflater.inflate(R.layout.map_popup_branch, null);
        // Both popups start with no point and hidden; showPopup later sets courierPopup's point
        // and shows it.
        mapView.addView(branchPopup, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.BOTTOM_CENTER));
        branchPopup.setVisibility(View.GONE);

        // 快递员气泡
        courierPopup = inflater.inflate(R.layout.map_popup_courier, null);
        mapView.addView(courierPopup, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.BOTTOM_CENTER));
        courierPopup.setVisibility(View.GONE);

        // 启动时就开始搜索快递员位置, 并执行相应的操作
        showLocating();
        // With initialized false, onResume may restart the client if it is not running.
        initialized = false;

        // The first fix is requested at once; onResume, which follows onCreate, skips start while
        // the client is already started.
        locationClient.start();        
    }
    
    @Override
    protected void onPause() {
        // Location updates and the map engine stop while the page is not in front.
        if (locationClient != null) {
            locationClient.stop();
        }

        myLocationOverlay.disableCompass();
        mapView.onPause();
        mapManager.stop();

        super.onPause();
    }
    
    @Override
    protected void onResume() {
        mapView.onResume();

        // Location restarts only when initialized is false and the client is not already running.
        if (locationClient != null && !initialized && !locationClient.isStarted()) {
            locationClient.start();
        }

        myLocationOverlay.enableCompass();
        mapManager.start();

        // Recenters only when exactly one position is known: the courier alone, or the user alone
        // when there is no courier fix; with both known, or neither, the view stays as it is.
        GeoPoint target;
        if (!CommonUtils.isUnset(courierInfo.getLatitude(),
                courierInfo.getLongitude())) {
            if (CommonUtils.isUnset(app.getDataSource().getLatitude(), app.getDataSource().getLongitude())) {
                // 仅快递员位置
                target = new GeoPoint(
                        (int) (courierInfo.getLatitude() * 1E6),
                        (int) (courierInfo.getLongitude() * 1E6));
                mapView.getController().animateTo(target);
            }
        } else if (!CommonUtils.isUnset(
                app.getDataSource().getLatitude(), app.getDataSource().getLongitude())) {
            // 仅自己位置
            target = new GeoPoint(
                    (int) (app.getDataSource().getLatitude() * 1E6),
                    (int) (app.getDataSource().getLongitude() * 1E6));
            mapView.getController().animateTo(target);
        }

        super.onResume();
    }
}
