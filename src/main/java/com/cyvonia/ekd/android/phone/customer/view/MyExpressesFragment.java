/*
 * Shows the user's express items in one list that switches between four tabs (0 to 3, as in
 * currentType) and fetches pages through MyExpressesLoader. MessageHandler turns code 1 messages
 * into onDataLoaded calls. These use the refreshing, loadingMore and paging flags to replace or
 * extend the shared dataList and bind it to that tab's adapter. Tab changes go as messages to
 * RefreshHandler2, whether they come from the tab bar or from a stored push action run by refresh;
 * it clears the list and requests the new tab from offset 0. The helper listener classes read and
 * change the package-private fields directly, and onCreate builds the views, adapters and loader
 * they rely on.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.imagecache.ImageLoader;
import com.cyvonia.ekd.android.phone.customer.myexpresses.RevokedListAdapter;
import com.cyvonia.ekd.android.phone.customer.myexpresses.TransitListAdapter;
import com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedListAdapter;
import com.cyvonia.ekd.android.phone.customer.myexpresses.UncollectedOrderInfoActivity;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillInfoActivity;
import com.cyvonia.ekd.android.phone.customer.myexpresses.WaybillListAdapter;
import com.cyvonia.ekd.android.phone.customer.myexpresses.orders.MyExpressesLoader;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public final class MyExpressesFragment extends BaseFragment {
	
	/**
	 * Set to the host activity in onCreate, which replaces any value given earlier through
	 * setContext. The listeners start activities and show toasts through it.
	 */
	Context context=null;
	/**
	 * The same host object cast to EKDActivity, used for the title bar, the remind count and
	 * startActivityForResult.
	 */
	EKDActivity activity = null;
	private RelativeLayout contentView=null;//主内容区view
	private View rootView;//根view
	private ScreenMetrics displayConfig = null;
	/**
	 * Built in onCreate with messageHandler, so a tab selection reaches RefreshHandler2 as a
	 * message whose what is the tab index.
	 */
	TopTabBar expressTabBar=null;
	private Button noDataRefreshButton;//刷新按钮
	private Button networkSettingButton;//网络设置

	private LinearLayout topBar;//顶部tab栏
	/**
	 * The one list instance handed to the current adapter via setItems. It is replaced on a first
	 * load or refresh, extended in place on load more, and cleared in place by reloadData.
	 */
	List dataList=null;//list数据
	
	private UncollectedListAdapter pendingAdapter = null;//待取件
	private TransitListAdapter transitAdapter = null;//在途
	private WaybillListAdapter completedAdapter = null;//已完成
	private RevokedListAdapter revokedAdapter = null;//已撤销
	private MyExpressesLoader expressPresenter;//邮件处理类
	
	XListView listView=null;//listview
	EKDApp app = null;//全局变量 application
	/**
	 * Holds a MessageHandler, passed to the loader and to the transit and completed adapters.
	 */
	private Handler handler = null;//手机主线程消息处理器
	ImageLoader imageLoadManager;//图片加载

	int currentType=0;// 表示当前tab的状态（0待取件，1在途，2以完成，3以撤销）
	boolean refreshing = false;//listview刷新标志位
	boolean loadingMore = false;//加载跟多标志位
	/**
	 * Set only by requestData from the offset. onDataLoaded replaces dataList outright only when
	 * both this and refreshing are false.
	 */
	private boolean paging = false;//是否为翻页请求（offset不为0）
	/**
	 * Page number for load more. XListViewListener turns it into offset pageIndex * 20, and the
	 * reset paths set it back to 0.
	 */
	int pageIndex=0;//翻页控制
	private ImageView requestFailImage;//连接失败对应的图标
	private Button refreshButton;//连接失败刷新按钮
	private RelativeLayout noDataLayout;
	private RelativeLayout requestFailLayout;
	private ImageView titleRightButton=null;//标题栏右侧新增按钮
	private RelativeLayout titleBar=null;//标题栏

	/**
     * 发起跳转的action
     */
    private int pushType = 0;
    /**
     * Tab index 0 to 3 of the detail screen refresh should open, or -1 when nothing is waiting;
     * stored by setPendingAction.
     */
    private int pendingAction = -1;
    private String pendingOrderId = null;
    
    /**
     * Receives tab indexes from the tab bar and from refresh. As a field initializer it exists
     * before onCreate runs.
     */
    private Handler messageHandler = new RefreshHandler2(this);
//-----------------------------------------------public------------------------------------------------------


	@Override
	public final void refresh() {
        // Runs a stored push action at most once. It queues the tab index for messageHandler,
        // resets pendingAction to -1 so a later onShow does nothing, then opens the detail screen.
        // Example: after setPendingAction(p, 2, id), onShow queues 2 and opens WaybillInfoActivity
        // with action completed_list. With -1 or any value outside 0 to 3, nothing happens.
        switch (pendingAction) {
        // Tab 0 uses its own detail screen, started through context with the id under the key
        // orderid and not for a result.
        case 0: {
            sendEmptyMessage(0);
            pendingAction = -1;
            String orderid = pendingOrderId;
            Intent intent = new Intent();
            intent.setClass(context, UncollectedOrderInfoActivity.class);
            intent.putExtra("orderid", orderid);
            context.startActivity(intent);
            break;
        }
        case 1:
            sendEmptyMessage(1);
            pendingAction = -1;
            startWaybillInfo("intransit_list", pushType, pendingOrderId);
            break;
        case 2:
            sendEmptyMessage(2);
            pendingAction = -1;
            startWaybillInfo("completed_list", pushType, pendingOrderId);
            break;
        case 3:
            sendEmptyMessage(3);
            pendingAction = -1;
            startWaybillInfo("revoked_list", pushType, pendingOrderId);
            break;
        }

    }

    @Override
    public final void onShow() {
        refresh();
    }

    /**
     * 设置当前页面的指示器
     */
    public final void setViewState(int state) {
        // State 0 shows the list, 1 shows the no-data view and ends a running pull-to-refresh, and
        // 2 shows the request-failed view. Any other value shows the no-data view like 1 but
        // leaves the refresh indicator as it is.
        switch (state) {
        case 0:
            listView.setVisibility(View.VISIBLE);
            requestFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            break;

        case 1:
            if (refreshing) {
                refreshing = false;
                listView.stopRefresh();
            }
            listView.setVisibility(View.INVISIBLE);
            requestFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            break;

        case 2:
            listView.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.GONE);
            requestFailLayout.setVisibility(View.VISIBLE);
            break;

        default:
            listView.setVisibility(View.INVISIBLE);
            requestFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 请求列表数据
     * @param type
     * @param offset
     */
    public final void requestData(int type, int offset) {
      // Any non-zero offset marks the request as paging: offset 40 sets paging true, offset 0 sets
      // it false. The loader is then asked for that tab and offset.
      if(offset==0)
      {
    	  paging=false;
      }
      else{
    	  paging=true;
      }
        expressPresenter.fetchList(type, offset);
    }

    /**
     * 获取从push跳转过来的动作
     * @param pushtype
     * @param action
     * @param orderid
     */
    public final void setPendingAction(int pushtype, int action, String orderid) {
        // These values wait here until the next refresh call, which onShow makes.
        pushType = pushtype;
        pendingAction = action;
        pendingOrderId = orderid;
    }

    /**
     * 设置上下文环境
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Finds the first item in dataList with the same order id and copies fields according to the
     * current tab. Tabs 1 and 2 take rate state and last status time, tab 3 only rate state, and
     * tab 0 nothing. The adapter is rebound only when a match is found; a null or empty order id
     * or a null dataList does nothing.
     */
    public final void updateItem(ExpressItem expressitem) {
        if (expressitem.getOrderId() != null && !"".equals(expressitem
                .getOrderId()) && dataList != null) {
            int i = 0;
            for (i = 0; i < dataList.size(); i++) {
                if (expressitem
                        .getOrderId().equals(((ExpressItem) dataList
                        .get(i)).getOrderId())) {
                    switch (currentType) {
                    case 1:
                        ((ExpressItem) dataList
                                .get(i)).setRateState(expressitem.getRateState());
                        ((ExpressItem) dataList
                                .get(i)).setLastStatusTime(expressitem.getLastStatusTime());
                        break;

                    case 2:
                        ((ExpressItem) dataList
                                .get(i)).setRateState(expressitem.getRateState());
                        ((ExpressItem) dataList
                                .get(i)).setLastStatusTime(expressitem.getLastStatusTime());
                        break;

                    case 3:
                        ((ExpressItem) dataList
                                .get(i)).setRateState(expressitem.getRateState());
                        break;

                    default:
                        break;
                    }
                    updateAdapterData(currentType);
                    break;
                }
            }
        }
    }
    
    public final void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 加载数据，有数据存在时，更新对应的listview，
     * 没有时，设置“没有数据” 的提示图标
     * @param list
     * @param hasMore
     * @param type
     */
    public final void onDataLoaded(List list, boolean hasMore, int type) {
        // Handles one loaded page. An empty page during load more keeps the rows, clears
        // loadingMore through setAdapterForType and updates pull-load. Any other empty page shows
        // the no-data view, which also ends a refresh. A non-empty page shows the list, then
        // replaces dataList on a first load or refresh, or appends to it on load more.
        if (list.size() == 0) {
            if (loadingMore) {
                setAdapterForType(type);
                listView.setPullLoadEnable(hasMore);
            } else {
                setViewState(1);
            }
        } else {
            setViewState(0);
            // Neither paging nor refreshing means a request from offset 0, such as a first load,
            // tab switch or retry, so the page becomes the whole list.
            if (!paging && !refreshing) {
                dataList = list;
                setAdapterForType(type);
                listView.setPullLoadEnable(hasMore);
            } else {
                if (refreshing) {
                    refreshing = false;
                    dataList = list;
                    setAdapterForType(type);
                    listView.stopRefresh();
                    listView.setPullLoadEnable(hasMore);
                }
                if (loadingMore) {
                    // Example: with 20 rows shown and a page of 20 arriving, dataList grows to 40
                    // in place before the adapter is rebound.
                    for (int i = 0; i < list.size(); i++) {
                        ExpressItem express = (ExpressItem) list.get(i);
                        dataList.add(express);
                    }
                    setAdapterForType(type);
                    listView.setPullLoadEnable(hasMore);
                    return;
                }
            }
        }
    }

   
	/**
	 * Clears the shown list before fetching a tab from the start. With full set, both type
	 * arguments are replaced by currentType. RefreshHandler2 instead passes the old tab as
	 * shownType and the new one as type, so the old tab's adapter is emptied at once. dataList
	 * must be non-null here.
	 */
	public final void reloadData(boolean full, int shownType, int type) {
        // Pull-load stays off until onDataLoaded applies hasMore for the new data.
        listView.setPullLoadEnable(false);
        if (full) {
            shownType = type = currentType;
        }
        dataList.clear();
        updateAdapterData(shownType);
        pageIndex = 0;
        requestData(type, pageIndex);
    }

	/**
	 * 刷新当前列表，保存类型不变
	 */
    public final void refreshCurrentList() {
        // MessageHandler calls this for code 2 messages; it rebinds the current list without
        // making a request.
        updateAdapterData(currentType);
    }

    /**
     * 根据编号移除当前列表中的数据
     * @param orderId
     */
	public final void removeItem(String orderId) {
        // Removes the first item with this order id and rebinds the current tab. When that leaves
        // the list empty, it starts a refresh from offset 0. With refreshing set, an empty answer
        // shows the no-data view and a non-empty one replaces the list.
        if (orderId != null && !"".equals(orderId) && dataList != null) {
          for (int i = 0; i < dataList.size(); i++) {
                if (orderId.equals(
                        ((ExpressItem) dataList
                        .get(i)).getOrderId())) {
                    dataList.remove(i);
                    break;
                }
            }
            updateAdapterData(currentType);
            if (dataList.size() == 0) {
                refreshing = true;
                pageIndex = 0;
                requestData(currentType, 0);
            }
        }
    }
	
//--------------------------------------------private-------------------------------------------	
	

	/**
	 * 根据type选择不同的Adapter进行刷新，因Adapter不同无法共用
	 * 需要分开处理
	 * @param type
	 */
	private void setAdapterForType(int type){
		// dataList is always pushed to the tab's adapter first. During load more the ListView
		// keeps its adapter and only the flag is cleared. Otherwise the adapter is swapped only
		// when the attached one is of another class, so the same adapter is not set again.
		updateAdapterData(type);
		if (loadingMore){
			 loadingMore = false;
		}else{
			switch (type) { 
		      case 0:
		    	  if (!(listView.getAdapter() instanceof UncollectedListAdapter)){
		    		  listView.setAdapter(pendingAdapter);
		    	  }
	    		  break; 
		      case 1:
		    	  if (!(listView.getAdapter() instanceof TransitListAdapter)){
		    		  listView.setAdapter(transitAdapter);
		    	  }
	    		  break; 
		      case 2:
		    	  if (!(listView.getAdapter() instanceof WaybillListAdapter)){
		    		  listView.setAdapter(completedAdapter);
		    	  }
	    		  break; 
		      case 3:
		    	  if (!(listView.getAdapter() instanceof RevokedListAdapter)){
		    		  listView.setAdapter(revokedAdapter);
		    	  }
	    		  break; 
			}
		}
	}
	
	
	

	/**
	 * 当拨动tab时，调整界面，发送信息告知是哪个tab
	 * 
	 */
	private void sendEmptyMessage(int what){
		// Goes to messageHandler (RefreshHandler2), not to handler.
		messageHandler.sendEmptyMessage(what);
	}
	
	/**
	 * 根据push跳转过程进行界面的切换
	 * @param pagename
	 * @param pushType1
	 * @param orderid
	 */
	private void startWaybillInfo(String pagename, int pushType1, String orderid){
		// The action string names the list the item came from, and the result returns to the host
		// activity under request code 5.
		Intent intent = new Intent();
		intent.setClass(context, WaybillInfoActivity.class);
		intent.setAction(pagename);
		intent.putExtra("order_id", orderid);
		intent.putExtra("isFromPush", true);
		intent.putExtra("PushType", pushType1);
		activity.startActivityForResult(intent, 5);
	}
	
	
	/**
	 * 更新Adapter的数据
	 */
	private void updateAdapterData(int type){
		// Types outside 0 to 3 leave every adapter unchanged.
		switch (type) {
	      case 0:
	    	  pendingAdapter.setItems(dataList);
	      break; 
	      case 1:
	    	  transitAdapter.setItems(dataList);
	    	  break; 
	      case 2:
	    	  completedAdapter.setItems(dataList);
	    	  break; 
	      case 3:
	    	  revokedAdapter.setItems(dataList);
	    	  break; 
	    }
	}
	
	
//---------------------------------------------页面生命周期管理函数--------------------------------------	

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
		{
	        super.onActivityCreated(savedInstanceState);
	    }
	    
	@Override
	public final void onCreate(Bundle savedInstanceState){
 		// Builds the whole view tree here rather than in onCreateView. Order matters: handler must
 		// exist before the loader and the two adapters that take it, and listView must exist
 		// before the adapters it is given to.
 		super.onCreate(savedInstanceState);
 		LayoutInflater inflater = LayoutInflater.from(getActivity());
 		
 		 context=getActivity();//拿到当前上下文
 		 app = (EKDApp) context.getApplicationContext();
 	   	 displayConfig = app.getScreenInfo();
 	   	 activity = (EKDActivity) context;
 	   	 titleBar = activity.getTitleLayout(1);
 	   	 handler = new MessageHandler(this, (byte) 0);
 	   	expressPresenter = new MyExpressesLoader(context, handler);
 	   	 
    	rootView = inflater.inflate(R.layout.body_myexpresses, null,false);//定义body
    	
    	contentView= (RelativeLayout)rootView.findViewById(R.id.myexpressessView);//定义body中一个显示区域的view（主显示区域）
    	topBar = (LinearLayout) contentView.findViewById(R.id.topbar);//TabBar
    	// Tab bar height is 0.9 of gapUnit, so 100 px gives 90 px. The cast truncates, so 95 gives
    	// 85.
    	topBar.getLayoutParams().height=(int)(displayConfig.gapUnit*0.9);
    	noDataRefreshButton = (Button) contentView.findViewById(R.id.btn_nodatarefresh);//获取刷新按钮
    	noDataLayout = (RelativeLayout) contentView.findViewById(R.id.nodata_layout);//没有数据时显示的view
    	requestFailImage = (ImageView) contentView.findViewById(R.id.request_fail);//请求数据失败时显示的图标
    	requestFailLayout = (RelativeLayout) contentView.findViewById(R.id.requestfail_layout);//请求数据失败时显示的view
    	refreshButton = (Button) contentView.findViewById(R.id.btn_refresh);//请求数据失败时用来刷新的按钮
    	networkSettingButton = (Button) contentView.findViewById(R.id.btn_networksetting);//请求数据失败时用来进行网络设置的按钮
    	
    	//调整页面的长宽尺寸
    	requestFailImage.getLayoutParams().height = displayConfig.rowHeightSmall;
		requestFailImage.getLayoutParams().width = displayConfig.rowHeight;
		
		refreshButton.getLayoutParams().height = displayConfig.columnHeightSmall;
		refreshButton.getLayoutParams().width = displayConfig.columnHeight;
		
    	noDataRefreshButton.getLayoutParams().height = displayConfig.columnHeightSmall;
    	noDataRefreshButton.getLayoutParams().width = displayConfig.columnHeight;
		
    	networkSettingButton.getLayoutParams().height = displayConfig.columnHeightSmall;
    	networkSettingButton.getLayoutParams().width = displayConfig.columnHeight;

		//对网络设置，刷新进行监听
		networkSettingButton.setOnClickListener(new NetworkSettingClickListener(this, (byte) 0));
		
		//点击刷新监听
		RetryClickListener2 retryClickListener = new RetryClickListener2(this,
                (byte) 0);
    	refreshButton.setOnClickListener(retryClickListener);
        noDataRefreshButton.setOnClickListener(retryClickListener);

    	
    	listView = (XListView) contentView.findViewById(R.id.listview);//定义listView内容
    	listView.setPullLoadEnable(false);
    	listView.setDividerHeight(0);	
    	listView.setListViewListener(new XListViewListener(this, (byte) 0));
    	
    	
    	// Title order matches the tab indexes 0 to 3 used by currentType and the adapters.
    	String tabtitles[] = { "待取件","在途","已完成","已撤销"};//定义新的TabBar
    	expressTabBar = new TopTabBar(context,messageHandler, tabtitles);
        topBar.addView(expressTabBar);
        
        float scale = displayConfig.scale;
        expressTabBar.layoutTabs();
        
        //图片加载相关
        imageLoadManager = app.getImageLoader();
        // Resets the image loader obtained from the application before this list starts using it.
        imageLoadManager.reset();
        if (listView != null) {
			// scrollListener is a field initializer, so it already exists at this point.
			listView.setOnScrollListener(scrollListener); 
		}
        
        pendingAdapter = new UncollectedListAdapter(context, dataList);//待取件
        transitAdapter = new TransitListAdapter(context, dataList, listView, handler);//在途
        completedAdapter = new WaybillListAdapter(context, dataList, listView, handler);//已完成
        revokedAdapter = new RevokedListAdapter(context, dataList);//已撤销
        
        // The first page of tab 0 is requested only when the app holds a non-empty user id.
        if (app.getUserId() != null && !"".equals(app.getUserId())) {
            requestData(0,0);//定义首页
        }
        
        //标题栏添加按钮
        titleRightButton = (ImageView)titleBar.findViewById(R.id.title_right_imgbtn);
        // The add button lives in the host activity's title bar, not in rootView.
        titleRightButton.setOnClickListener(new AddWaybillClickListener(this, (byte) 0));
        
        dataList = new ArrayList();//listview的资源数据初始时为空
        
    	
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// Returns the view built in onCreate; inflater and container are not used.
		return  rootView; 
	}
	
//--------------------------------------interface---------------------------------------	
	//用来切换图片的加载，停止图片加载时间大大节省
    AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	
}
