/*
 * Fragment that lists the express companies near the user and switches between that list, a
 * no-data page and a request-failure page. onCreate builds the whole view tree, the listeners and
 * a Baidu LocationClient once, and onCreateView only returns that tree. Pull-down refresh, the
 * retry buttons and the three filter setters take the same path: if the app holds no data source
 * they start locating, otherwise NearbySearcher searches around its stored latitude and longitude.
 * setListData receives the result list and chooses the page to show. The requesting flag, set by
 * startLocating and cleared by setListData, keeps a retry from starting while a request is
 * running.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.sendexpress.ExpressListAdapter;
import com.cyvonia.ekd.android.phone.customer.sendexpress.LimitableCompanyActivity;
import com.cyvonia.ekd.android.phone.customer.sendexpress.LocationTracker;
import com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RangeChooserDialog;
import com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RoleChooserDialog;
import com.cyvonia.ekd.android.phone.customer.sendexpress.loader.NearbySearcher;
import com.cyvonia.ekd.android.phone.customer.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可寄快递列表内容页（Android fragment实现）
 */
public final class ExpressListFragment extends BaseFragment {
	
	/**
	 * 让Fragment能够使用Activity资源
	 */
	Context context = null;						
	
	/**
	 * 屏幕尺寸配置
	 */
	private ScreenMetrics screenConfig = null;	
	
	/**
	 * application，用于获取全局变量
	 */
	EKDApp app = null;					
	
	/**
	 * Activity
	 */
	EKDActivity activity;
	
	/**
	 * 列表组件
	 */
	XListView listView = null;					
	
	/**
	 * 用于显示数据为空页面的Button
	 */
	private Button btnNoDataRefresh;			
	
	/**
	 * 网络连接设置Button
	 */
	private Button btnNetworkSetting;			
	/**
	 * 根视图
	 */
	private View rootView;						
	/**
	 * 显示数据为空时的页面的根组件
	 */
	private RelativeLayout layoutNoData;		
	
	/**
	 * 网络连接失败时的根布局
	 */
	private RelativeLayout layoutRequestFail;	
	
	/**
	 * 未链接网络时，显示在屏幕正中央的图片
	 */
	private ImageView ivRequestFail;			
	
	/**
	 * 从网络连接失败页面跳转到数据获取页面的按钮
	 */
	private Button btnRefresh;					
	
	/**
	 * 其根性约束范围设置子项的根元素
	 */
	private RelativeLayout layoutSearchRange;	
	
	/**
	 * 个性约束公司子项的根元素
	 */
	private RelativeLayout layoutLimitedCompany;
	
	/**
	 * 个性约束角色的根元素
	 */
	private RelativeLayout layoutLimitedRole;	
	
	/**
	 * 根元素
	 */
	private RelativeLayout layoutRoot = null;	
	
	/**
	 * 搜索范围个性约束文本
	 */
	private TextView tvSearchRange;				
	
	/**
	 * 公司约束文本
	 */
	private TextView tvLimitedCompany;			
	
	/**
	 * 角色约束文本
	 */
	private TextView tvLimitedRole;				
	
	/**
	 * 列表页面顶部操作层，包括搜索范围约束、局限公司列表、约束角色三部分
	 */
	private LinearLayout topBar = null;			
	
	/**
	 * 公司列表数据源
	 */
	private List expressList = new ArrayList();	
	
	/**
	 * 公司列表数据源适配器
	 */
	private ExpressListAdapter expressAdapter = null; 
	
	/**
	 * 用于存放需要显示的数据
	 */
	private ImageLoader imageLoader;			
	
	/**
	 * 区分是否第一次调用Fragment
	 */
	private boolean firstLoad = true;			
	
	/**
	 * 定位模块
	 */
	private LocationClient locationClient = null;
	
	/**
	 * 定位参数
	 */
	private LocationClientOption locationOption = null;
	
	/**
	 * 下拉刷新状态
	 */
	boolean refreshing = false;			
	
	/**
	 * 加载更多状态
	 */
	boolean loading = false;				
	
	/**
	 * 用于查询快递公司列表的对象
	 */
	NearbySearcher expressLoader;				
	
	/**
	 * 范围选择对话框
	 */
	RangeChooserDialog rangeDialog = null;	
	
	/**
	 * 定位监听器
	 */
	private LocationTracker locationListener;
	/**
	 * 用于将操作结果信息显示在主线程中
	 */
	private Handler uiHandler;					
	
	/**
	 * 用于接收范围选择的结果
	 */
	public Handler rangeHandler = new NetworkStatusHandler(this);	
	
	/**
	 * 用于接收角色选择的结果
	 */
	public Handler roleHandler = new LocationStatusHandler(this);	
	/**
	 * 限制角色选择对话框
	 */
	RoleChooserDialog roleDialog = null;			
	
	/**
	 * 用于控制是否处于请求数据状态，防止重复请求
	 */
	boolean requesting = false;					
	
	/**
	 * The no-argument constructor lets the framework recreate the fragment; all setup happens in
	 * onCreate.
	 */
	public ExpressListFragment() {
		super();
	}
	
	/**
	 * 根据类型显示对应View
	 */
	private void showStateView(boolean showError, int viewType) {
		// showError false shows the list and hides both placeholders; with showError true,
		// viewType 1 shows the no-data page, 2 shows the failure page, and any other value changes
		// nothing. The list is made INVISIBLE, not GONE, so it keeps its layout space.
		if (showError) {
			switch (viewType) {
			case 1:
				//无数据
				listView.setVisibility(View.INVISIBLE);
				layoutRequestFail.setVisibility(View.GONE);
				layoutNoData.setVisibility(View.VISIBLE);
				break;
			case 2:
				//请求失败
				listView.setVisibility(View.INVISIBLE);
				layoutNoData.setVisibility(View.GONE);
				layoutRequestFail.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			layoutRequestFail.setVisibility(View.GONE);
			layoutNoData.setVisibility(View.GONE);
		}
	} 
	
	/**
	 * 刷新View
	 */
	@Override
	public void refresh() {
		
	}
	
   
	/**
	 * 更新图片下载状态
	 */
	public void updateItemStatus(int compType, String companyId, String markId, int position, boolean canShowBitmat) {
		// Returns without change when the list or either id is null. Each entry is a HashMap whose
		// "type" is parsed as an int: entries of another type than compType match on "id" against
		// markId, and entries of the same type match on "company_id" against companyId, but only
		// while their "hasUpdated" is not true.
		if (expressList == null || companyId == null || markId == null) {
			return;
		}
		// Only the first matching entry is marked; position is the adapter row passed to
		// refreshSingleImage and is separate from the loop index i.
		for (int i = 0; i < expressList.size(); i ++) {
			// Integer.parseInt throws NumberFormatException when an entry's type text is not
			// numeric.
			if (compType != Integer.parseInt(((HashMap)expressList.get(i)).get("type").toString())) {
				if (markId.equals(((HashMap)expressList.get(i)).get("id").toString())) {
					((HashMap)expressList.get(i)).put("hasUpdated", true);
					// The row image is redrawn only when canShowBitmat is true; the hasUpdated
					// flag is set in both cases.
					if (canShowBitmat) {
						expressAdapter.refreshSingleImage(position);
					}
					return;
				}
			} else {
				// Boolean.parseBoolean gives false for any text other than "true", ignoring case,
				// so an entry with no update yet still matches.
				if (companyId.equals(((HashMap)expressList.get(i)).get("company_id").toString()) && 
						!Boolean.parseBoolean(((HashMap)expressList.get(i)).get("hasUpdated").toString())) {
					((HashMap)expressList.get(i)).put("hasUpdated", true);
					if (canShowBitmat) {
						expressAdapter.refreshSingleImage(position);
					}
					return;
				}
			}
		}
	}
	
    
    
	/**
	 * 设置范围文本
	 */
	public void setSearchRangeText(String text, boolean refresh) {
		// The label changes first; with refresh true a new search follows, locating first when the
		// app has no data source and otherwise searching at its stored coordinates.
		tvSearchRange.setText(text);
		if (refresh) {
    		if (app.getBackupDataSource() == null) {
    			startLocating();
    		} else {
    			expressLoader.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
    		}
    	}
	}
	
	
	/**
	 * 向列表添加数据更新状态
	 */
	public void setListData(List expressesList, boolean result) {
		// stopRefresh runs before the null check, so the pull-down indicator ends even when no
		// list arrives.
		listView.stopRefresh();
    	// A null list leaves the old data, the visible page and the requesting flag unchanged, so
    	// retry clicks stay ignored until a later non-null result.
    	if (expressesList != null) {
    		expressList = expressesList;
    		// Clearing requesting here lets RetryClickListener start requests again; startLocating
    		// is what sets it.
    		requesting = false;
    		// With result false the failure page is shown, although the new list has already
    		// replaced expressList.
    		if (result) {
    			// An empty successful result shows the no-data page and leaves the adapter's items
    			// as they were.
    			if (expressList.size() == 0) {
    				showStateView(true, 1);
    			} else {
    				showStateView(false, 0);
    				// On the first non-empty result the list is bound only outside map mode;
    				// firstLoad is cleared either way, so every later result binds through the
    				// else branch.
    				if (firstLoad) {
    					//第一次获取到快递公司列表
    					if (app.isSendExpressesMap()) {
    						//第一次以地图方式跳转到列表页面，不显示快递列表
    					} else {
    						expressAdapter.setItems(expressList);
        					listView.setAdapter(expressAdapter);
        					expressAdapter.notifyDataSetChanged();
        					// Load-more stays off; ListRefreshListener.onLoadMore also turns it
        					// off again.
        					listView.setPullLoadEnable(false);
    					}
    					firstLoad = false;
    				} else {
    					// Later results set the items and reattach the adapter, without the extra
    					// notifyDataSetChanged of the first bind.
    					expressAdapter.setItems(expressList);
    					listView.setAdapter(expressAdapter);
    					listView.setPullLoadEnable(false);
    				}
    			}
    		} else {
    			showStateView(true, 2);
    		}
    	}
	}
    
	/**
	 * 设置角色文本
	 */
	public void setRoleText(String text, boolean refresh) {
		// Same refresh path as setSearchRangeText, for the role label.
		tvLimitedRole.setText(text);
		if (refresh) {
    		if (app.getBackupDataSource() == null) {
    			startLocating();
    		} else {
    			expressLoader.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
    		}
    	}
	}
	
	
	
	/**
	 * 初始化Adapter
	 */
	public void initAdapter() {
		// Builds a new adapter over the current expressList, resets both chooser dialogs'
		// selections and attaches the adapter; rangeDialog and roleDialog are created in onCreate,
		// so this must run after it.
		expressAdapter = new ExpressListAdapter(context, expressList, imageLoader, listView, uiHandler);
		rangeDialog.refreshSelection();
		roleDialog.refreshSelection();
		listView.setAdapter(expressAdapter);
	}
	
	/**
	 * 设置公司约束文本
	 */
	public void setCompanyText(String companyText, boolean refresh) {
		// Same refresh path as setSearchRangeText, for the company label.
		tvLimitedCompany.setText(companyText);
		if (refresh) {
    		if (app.getBackupDataSource() == null) {
    			startLocating();
    		} else {
    			expressLoader.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
    		}
    	}
	}
	
	/**
	 * 公司选择页面
	 */
	public void openLimitedCompany() {
		// Extra "fromwhicview" 4 and request code 6 go to the company activity; since the host
		// activity starts it, the result reaches EKDActivity's onActivityResult, not this
		// fragment.
		Intent intent = new Intent(context, LimitableCompanyActivity.class);
		intent.putExtra("fromwhicview", 4);
		activity.startActivityForResult(intent, 6);
		// The slide animation is set right after starting the activity so that it applies to this
		// transition.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	/**
	 * 发起查询
	 */
	public void requestExpressList() {
    	// Unlike the filter setters this has no fallback to locating, so it needs
    	// app.getBackupDataSource() to be non-null.
    	expressLoader.searchNearby(app.getBackupDataSource().getLatitude(), app.getBackupDataSource().getLongitude());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// firstLoad stays true until the first successful non-empty list, so context, app, image
		// loader and searcher are fetched here on every onCreate before then and reused after it.
		if (firstLoad) {
			context = this.getActivity();
			activity = (EKDActivity) context;
			app = (EKDApp) context.getApplicationContext();
			screenConfig = app.getScreenInfo();
			imageLoader = app.getImageLoader();
			expressLoader = new NearbySearcher(activity);
		}
		// The layout is inflated with no parent and onCreateView only returns it, so each onCreate
		// builds a new view tree.
		rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.body_send_expresses_list, null, false);
    	layoutRoot = (RelativeLayout) rootView.findViewById(R.id.body_send_list);
    	topBar = (LinearLayout) layoutRoot.findViewById(R.id.topbar);
    	btnNoDataRefresh = (Button) layoutRoot.findViewById(R.id.btn_nodatarefresh);
    	layoutNoData = (RelativeLayout) layoutRoot.findViewById(R.id.nodata_layout);
    	ivRequestFail = (ImageView) layoutRoot.findViewById(R.id.request_fail);
    	layoutRequestFail = (RelativeLayout) layoutRoot.findViewById(R.id.requestfail_layout);
    	btnRefresh = (Button) layoutRoot.findViewById(R.id.btn_refresh);
    	btnNetworkSetting = (Button) layoutRoot.findViewById(R.id.btn_networksetting);
    	// The placeholder image and the three buttons take their sizes from ScreenMetrics rather
    	// than from the layout file.
    	ivRequestFail.getLayoutParams().height = screenConfig.rowHeightSmall;
		ivRequestFail.getLayoutParams().width = screenConfig.rowHeight;
		btnRefresh.getLayoutParams().height = screenConfig.columnHeightSmall;
    	btnRefresh.getLayoutParams().width = screenConfig.columnHeight;
    	btnNoDataRefresh.getLayoutParams().height = screenConfig.columnHeightSmall;
    	btnNoDataRefresh.getLayoutParams().width = screenConfig.columnHeight;
    	btnNetworkSetting.getLayoutParams().height = screenConfig.columnHeightSmall;
    	btnNetworkSetting.getLayoutParams().width = screenConfig.columnHeight;
    	btnNetworkSetting.setOnClickListener(new AddressBookClickListener(this));
    	// One retry listener serves both the failure-page and the no-data refresh buttons.
    	RetryClickListener retryClickListener = new RetryClickListener(this);
    	btnRefresh.setOnClickListener(retryClickListener);
    	btnNoDataRefresh.setOnClickListener(retryClickListener);
    	layoutSearchRange = (RelativeLayout) layoutRoot.findViewById(R.id.btn_searchrange);
    	tvLimitedCompany = (TextView) layoutRoot.findViewById(R.id.tv_limited_companylist);
    	tvLimitedRole = (TextView) layoutRoot.findViewById(R.id.tv_limited_role);
		// The company label width is fixed to the measured pixel width of its default text, so
		// longer company text does not widen it.
		int companyTextWidth = (int)tvLimitedCompany.getPaint().measureText("所有公司");
		tvLimitedCompany.getLayoutParams().width = companyTextWidth;
    	tvSearchRange = (TextView) layoutRoot.findViewById(R.id.tv_searchrange);
    	// The range label is looked up in RangeChooserDialog.rangeLabels with the app's current
    	// search range.
    	tvSearchRange.setText((CharSequence) RangeChooserDialog.rangeLabels.get(app.getSearchRange()));
    	layoutLimitedCompany = (RelativeLayout) layoutRoot.findViewById(R.id.btn_limited_companylist);
    	layoutLimitedRole = (RelativeLayout) layoutRoot.findViewById(R.id.btn_limited_role);
    	// The search-range row opens rangeDialog through RoleFilterClickListener and the role row
    	// opens roleDialog through RangeFilterClickListener; both dialogs are created at the end
    	// of onCreate.
    	layoutLimitedCompany.setOnClickListener(new CompanyFilterClickListener(this));
    	layoutSearchRange.setOnClickListener(new RoleFilterClickListener(this));
    	layoutLimitedRole.setOnClickListener(new RangeFilterClickListener(this));
    	
    	// Top bar height is 90% of ScreenMetrics.gapUnit, truncated to int; for example a gapUnit
    	// of 105 gives 94.5 and so 94 pixels.
    	topBar.getLayoutParams().height = (int)(screenConfig.gapUnit * 0.90);
    	// The adapter receives uiHandler, so it is created before the adapter below.
    	uiHandler = new ToastHandler(this);
		listView = (XListView) layoutRoot.findViewById(R.id.listview);
		listView.setDividerHeight(0);
		listView.setPullLoadEnable(false);
		listView.setDividerHeight(0);
		// Pull-down refresh goes to ListRefreshListener, which sets this fragment's refreshing and
		// loading flags.
		listView.setListViewListener(new ListRefreshListener(this));
		// This adapter wraps the current expressList and is not attached yet; setListData or
		// initAdapter attaches it.
		expressAdapter = new ExpressListAdapter(context, expressList, imageLoader, listView, uiHandler);
		locationOption = new LocationClientOption();
		// Location options: GPS on, timeout 20, bd09ll coordinates and high-accuracy mode.
		locationOption.setOpenGps(true);
		locationOption.setTimeOut(20);
		locationOption.setCoorType("bd09ll");
		locationOption.setLocationMode(LocationMode.Hight_Accuracy);
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.setLocOption(locationOption);
		// The tracker gets the activity and the client, is switched off with
		// setLocationEnabled(false), and is registered before any start.
		locationListener = new LocationTracker((EKDActivity) context, locationClient);
		locationListener.setLocationEnabled(false);
		locationClient.registerLocationListener(locationListener);
    	
    	// In map mode no location starts here; the list waits for a refresh, a retry or a filter
    	// change.
    	if (!app.isSendExpressesMap()) {
    		startLocating();
    	}
		// The dialogs get rangeHandler and roleHandler, which pass a message's text to
		// EKDActivity.searchCompany with codes 3 and 5.
		rangeDialog = new RangeChooserDialog(context, app, rangeHandler);
		roleDialog = new RoleChooserDialog(context, app, roleHandler);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the tree inflated in onCreate instead of inflating one with inflater and
		// container.
		return rootView;
	}
	
	/**
	 * 开始定位
	 */
	void startLocating() {
		// requesting is set before the client starts, so retry clicks are ignored until
		// setListData receives a non-null list.
		requesting = true;
		// start() followed by requestLocation() asks the Baidu client for a fix, which goes to the
		// LocationTracker registered in onCreate; onCreate must have run first.
		locationClient.start();
		locationClient.requestLocation();
	}
}
