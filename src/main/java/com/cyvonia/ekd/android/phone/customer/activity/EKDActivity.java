/*
 * Runs the app's main screen: a bottom tab bar, four title bars stacked in one container and four
 * page fragments stacked in one body, with only one title bar and one fragment visible at first.
 * onCreate builds the views and sizes them from the app's screen metrics, then starts push work,
 * asks the server for the remind count and replays any pending navigation stored on the
 * application object. Results from child activities come back through onActivityResult and are
 * routed to the matching fragment by request code. The application object holds state shared with
 * other screens, such as the page to reopen, the reserved-courier notice and the UI handler.
 * onPause and onResume pause and resume the map and the lifecycle binder.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.net.HttpRequest;
import com.cyvonia.ekd.android.phone.customer.lifecycle.ILifecycleAware;
import com.cyvonia.ekd.android.phone.customer.push.PushConfig;
import com.cyvonia.ekd.android.phone.customer.remind.BadgeView;
import com.cyvonia.ekd.android.phone.customer.remind.RemindCountCallback;
import com.cyvonia.ekd.android.phone.customer.util.ActivityManager;
import com.cyvonia.ekd.android.phone.customer.util.ApiEndpoint;
import com.cyvonia.ekd.android.phone.customer.util.BitmapUtil;
import com.cyvonia.ekd.android.phone.customer.util.CommonUtils;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;
import com.cyvonia.ekd.android.phone.customer.util.Logger;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;
import com.cyvonia.ekd.android.phone.customer.util.model.DialingExpressInfo;
import com.cyvonia.ekd.android.phone.customer.util.model.ExpressItem;
import com.cyvonia.ekd.android.phone.customer.view.BaseFragment;
import com.cyvonia.ekd.android.phone.customer.view.BottomTabBar;
import com.cyvonia.ekd.android.phone.customer.view.ExpressAttentFragment;
import com.cyvonia.ekd.android.phone.customer.view.MapListFragment;
import com.cyvonia.ekd.android.phone.customer.view.MoreFragment;
import com.cyvonia.ekd.android.phone.customer.view.MyExpressesFragment;
import com.cyvonia.ekd.android.phone.customer.view.QueryFreightFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 主菜单界面
 */
public class EKDActivity extends BaseFragmentActivity
{
    /**
     * Static, so one params object is shared by every instance; it fills the parent in both
     * directions.
     */
    public final static RelativeLayout.LayoutParams FILL_PARAMS = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);

    /**
     * Bottom tab bar; its second tab is the anchor for the remind badge.
     */
    BottomTabBar tabBar = null;
    private LinearLayout bottomLayout = null;
    
    /**
     * Outer title container; the four per-page title bars are all added to it, and only their
     * visibility changes.
     */
    private RelativeLayout titleLayout = null;
    private RelativeLayout sendTitleLayout;
    private RelativeLayout myExpressTitleLayout;
    private RelativeLayout queryTitleLayout;
    private RelativeLayout moreTitleLayout;

    private ImageView sendTitleText;
    private ImageView sendTitleLeftButton;
    private ImageView myExpressLeftButton;
    private ImageView moreLeftButton;
    
    /**
     * Screen metrics read from the application in onCreate; every explicit size set on the title
     * bars and buttons comes from it.
     */
    private ScreenMetrics layoutConfig = null;
    
    /**
     * Builds request URLs; it must be set in onCreate before loadRemindCount runs.
     */
    ServerConfig urlBuilder = null;
    private FrameLayout bodyLayout = null;
    /**
     * Title bars in page order (send, my expresses, query, more), indexed the same way as pages.
     */
    RelativeLayout[] titleLayouts = null;
    // 四个功能页，寄件，取件，查询，更多
    BaseFragment[] pages = null;
    MapListFragment expressFragment = null;
    MyExpressesFragment orderFragment = null;

    private QueryFreightFragment barcodeFragment = null;
    private ExpressAttentFragment queryFragment = null;
    private MoreFragment moreFragment = null;
    
    // 幕布
    public RelativeLayout baffleLayout = null;
    
    // 网络提示对话框
    private AlertDialog.Builder networkAlertBuilder = null;
    
    private LayoutInflater inflater;
    // 点按两次返回按钮
    long lastBackPressTime = 0;
    int currentTab = 0;

    /**
     * Tab-switch handler shared with the tab bar and used by handlePendingState to switch pages.
     */
    private Handler tabHandler = new TabSwitchHandler(EKDActivity.this);
    
    /**
     * Created lazily on the first updateTabBadge call and reused afterwards.
     */
    BadgeView tabBadge = null; //选项卡上的提醒
    EKDApp app;
    
    /**
     * Receives the remind-count result and is also registered on the application as its UI handler
     * at the end of onCreate.
     */
    Handler remindHandler = new EkdActivityHandler(EKDActivity.this);
    
    // 数据栏layout
    public RelativeLayout darkOverlayLayout;
    public FragmentManager fragmentManager;
    
    /** 更新选项卡上的提醒：超过9条显示省略号，有待评价时显示标记，否则隐藏 */
    void updateTabBadge(int count, boolean awaitingRate)
    {
        // The badge is anchored to the second tab and created only once, so every later call only
        // redraws or hides it.
        if (tabBadge == null)
        {
            View anchor = tabBar.getSecondTab();
            tabBadge = new BadgeView(this, anchor);
        }
        // The check order matters: a count above 9 or above 0 wins over awaitingRate, and the rate
        // tag shows only when the count is 0 or below.
        if (count > 9)
        {
            BadgeView badge = new BadgeView(this);
            badge.setBackgroundResource(R.drawable.tab_unread_bg);
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(10.0F);
            badge.setText("\u00b7\u00b7\u00b7");
            Bitmap bitmap = BitmapUtil.fromView(badge);
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            tabBadge.setBackgroundDrawable(drawable);
            tabBadge.show();
        }
        else if (count > 0)
        {
            BadgeView badge = new BadgeView(this);
            badge.setBackgroundResource(R.drawable.tab_unread_bg);
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(10.0F);
            badge.setText(Integer.toString(count));
            Bitmap bitmap = BitmapUtil.fromView(badge);
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            tabBadge.setBackgroundDrawable(drawable);
            tabBadge.show();
        }
        else if (awaitingRate)
        {
            tabBar.getSecondTab();
            BadgeView badge = new BadgeView(this);
            badge.setBackgroundResource(R.drawable.waiting_rate_tag2);
            badge.setGravity(Gravity.CENTER);
            badge.setText("");
            Bitmap bitmap = BitmapUtil.fromView(badge);
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            tabBadge.setBackgroundDrawable(drawable);
            // Unlike the count branches, this one shows the badge through showWithSize(true).
            tabBadge.showWithSize(true);
        }
        else
        {
            // Reached when count is 0 or below and nothing awaits rating.
            tabBadge.hide();
        }
    }
    
    /** 待处理状态，用来检查需要显示的界面 */
	private void handlePendingState() {
	    // The pending page index, size and keyword are stored on the application so another screen
	    // can ask this activity to open a page; this runs from both onCreate and onNewIntent.
	    int onpause__pageIndex = app.getPageIndex();
	    int onpause__pageSize = app.getPageSize();
	    String onpause__orderId = app.getSearchKeyword();
	    
		// Only indexes 1 to 3 trigger anything; 0, the cleared value, and any other index leave
		// the stored state untouched.
		switch (onpause__pageIndex)
		{
			case 1:
			case 2:
			case 3:
			    // The fragment gets the pending action and this activity as context before message
			    // 1 is queued, so the queued tab switch finds them already set.
			    if (orderFragment != null && tabHandler != null)
                {                
                    // 跳转到状态页
                    orderFragment.setPendingAction(onpause__pageIndex, onpause__pageSize, onpause__orderId);
                    orderFragment.setContext(this);
                    tabHandler.sendEmptyMessage(1);
                }	                
   				// The pending state is cleared even when the fragment or handler is null, so each
   				// request is consumed at most once.
   				app.setPageIndex(0);				
				app.setPageSize(0);
				app.setSearchKeyword(null);
				break;
		}
	}

    /** 获取提醒数 */
	final public void loadRemindCount()
    {
		// The request is sent only for a logged-in user, meaning a user id that is neither null
		// nor empty; otherwise nothing happens and the badge keeps its last state.
		if (app.getUserId() != null && !"".equals(app.getUserId()) )
		{
			// The JSON body carries the bound device id and the user id; an exception while
			// building it is only printed, and the request still goes out.
			JSONObject postData = new JSONObject();
	        try
	        {
	            postData.put("deviceid", app.getBindDeviceId());
	            postData.put("userid", app.getUserId());
	        }
	        catch(Exception e2)
	        {
	            e2.printStackTrace();
	        }
	        
	        StringEntity postEntity  = null;
	        try
	        {
	            postEntity = new StringEntity(postData.toString(), "UTF-8");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        
	        HttpPost post = new HttpPost(urlBuilder.buildUrl(ApiEndpoint.RemindCount));
	        post.setEntity(postEntity);
	        // The request runs asynchronously through RemindCountCallback, which is given
	        // remindHandler so its result can be passed back to the UI thread.
	        new RemindCountCallback(this, remindHandler).execute(new HttpRequest[] { new HttpRequest(post) });
		}		
    }
	
	/** 启动快递员列表上的进度动画 */
	final public void startProgressAnimation(int list)
	{
		// List 1 is the my-expresses title spinner and list 2 is the send title spinner; other
		// values do nothing. This numbering differs from the 0-based page indexes used by
		// getTitleLayout.
		switch (list)
		{
			case 1:
				CommonUtils.showProgress(this, this.myExpressProgressView);
				break;
				
			case 2:
				CommonUtils.showProgress(this, this.sendProgressView);
				break;
		}
	}
	
	/** 停止快递员列表上的进度动画 */
	final public void stopProgressAnimation(int list)
	{
		// Uses the same 1 and 2 numbering as startProgressAnimation, so a start and its stop must
		// pass the same value.
		switch (list)
		{
			case 1:
				CommonUtils.hideView(this.myExpressProgressView);
				break;
				
			case 2:
				CommonUtils.hideView(this.sendProgressView);
				break;
		}
	}
	
	/** 获取标题栏 */
	final public RelativeLayout getTitleLayout(int selectIndex)
	{
		RelativeLayout layout = null;
		// Indexes follow the titleLayouts order; any index outside 0 to 3 returns null.
		switch (selectIndex)
		{
			case 0:
				layout = this.sendTitleLayout;
				break;
				
			case 1:
				layout = this.myExpressTitleLayout;
				break;
				
			case 2:
				layout = this.queryTitleLayout;
				break;
				
			case 3:
				layout = this.moreTitleLayout;
				break;
		}
		return layout;
	}
    
    /** 向寄件列表发送查询快递员的请求 */
	final public void sendExpressRequest(int type, String companyId, String courierId, int position, boolean imageSaved)
	{
		// Passes the request straight to the send page's map and list fragment.
		this.expressFragment.updateItem(type, companyId, courierId, position, imageSaved);
	}
    
	/** 显示订单详细信息 */
	final public void showOrderDetail(String id)
	{
	    // Removes the order with this id from the my-expresses page; it is called for request code
	    // 1 in onActivityResult.
	    orderFragment.removeItem(id);
	}

    /** 根据搜索栏的文本显示公司列表 */
	final public void searchCompany(String search_str, int fromwhicview)
	{
		// The send spinner (list 2) starts before the company switch; the fragment is expected to
		// stop it through stopProgressAnimation(2).
		this.startProgressAnimation(2);        
		this.expressFragment.switchMode(search_str,fromwhicview);
	}
    
    /**
     * Found in the title layouts during onCreate and sized there to a third of the title height.
     */
    private ImageView sendProgressView;
    private ImageView myExpressProgressView;
    
    /** 显示快递员姓名及联系电话 */
    final public void showCourierList(List couriers, boolean clearData)
    {
        // The couriers list goes to the send page; clearData is passed on unchanged.
        expressFragment.setItems(couriers, clearData);
    }

    /** 更新订单数量 */
    final public void updateOrderCount(int ordersNum)
    {
        // Passes the order count to the my-expresses page so it can set its view state.
        orderFragment.setViewState(ordersNum);        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, and every branch reads from data, so a child
        // activity that returns OK must supply an intent.
        if (resultCode == RESULT_OK)
        {
            Logger.log("result", "onActivityResult requestCode:" + requestCode);
            String str = null;
            switch (requestCode)
            {
                // 查询快递·结果
                case 7:
                    str = data.getStringExtra("ret_barcode");
                    queryFragment.setExpressNum(str);
                    break;

                // 公司列表·结果
                case 6:                   
                    str = data.getStringExtra("company_str");
                    int fromwhicview = data.getIntExtra("fromwhicview", 2);
                    
                    Logger.log("forsult", "companyStr:" + str + "   fromWhichView:" + fromwhicview);
                    // An empty company string leaves the send page as it is; fromwhicview falls
                    // back to 2 when the extra is missing.
                    if (!TextUtils.isEmpty(str))
                    {
                        expressFragment.switchMode(str, fromwhicview);
                    }
                    break;

                // 查询快递·公司列表·结果
                case 8:
                    // The logged keys are companyid and companyname, while the values passed to
                    // the query page come from company_code and company_name.
                    Bundle bundle = data.getExtras();
                    Logger.log("FORRESULT_REQUESTCODE_LIMITCOMPANY_QUERYEXPRESS",
                            bundle.getString("companyid") + "  " + bundle.getString("companyname"));

                    queryFragment.setCompany(bundle.getString("company_code"), 
                        bundle.getString("company_name"));
                    break;

                // 添加关注·结果
                case 9:
                    bundle = data.getExtras();
                    String companyId = bundle.getString("brandcode");
                    String companyName = bundle.getString("companyname");
                    String expressNum = bundle.getString("waybillno");
                    // forResultType tells the query page which change to make to its watch list
                    // for this waybill and company.
                    int operate = bundle.getInt("forResultType");
                    
                    queryFragment.updateAttentList(companyId, expressNum, 
                        companyName, operate);
                    break;

                // 查询订单·结果
                case 1:
                    String id = data.getStringExtra("orderid");
                    // A null or empty order id is ignored.
                    if (id !=null && !"".equals(id))
					{
						showOrderDetail(id);
					}
                    break;

                // 查询页面从包裹列表返回
                case 2:
                    ExpressItem beanItem = (ExpressItem) data.getSerializableExtra("data");
                    orderFragment.updateItem(beanItem);
					break;

                // 包裹收取请求结果
                case 3:
					// Request codes 3 and 5 both reload the my-expresses list with the arguments
					// true, 0, 0.
					orderFragment.reloadData(true, 0, 0);
                    break;

                // 订单页面评价返回的结果
                case 4:
                    // The type defaults to 20 when missing; only 21 and 22 refresh the current
                    // list, and every other value, including 20, does nothing.
                    int resultType = data.getIntExtra("type", 20);
                    data.getIntExtra("listview_position", 0);
                    switch (resultType) 
					{
						case 21:
						case 22:
							orderFragment.refreshCurrentList();
							break;
						default:
							break;
                    }
                    break;

                case 5:
                    orderFragment.reloadData(true, 0, 0);
                    break;

                // 给予认定·返回结果
                case 10:
                    int type = data.getIntExtra("intent_regard_type", 0);
                    // A type of 0, which is also the value when the extra is missing, means
                    // nothing changed. Otherwise a single courier id takes precedence, and the id
                    // list is used only when that id is empty and the list has at least one entry.
                    if ( type != 0)
                    {
                        String courierid = data.getStringExtra("courierid");
                        ArrayList<String> list = data.getStringArrayListExtra("list");
                        if (!android.text.TextUtils.isEmpty(courierid))
                        {
                            expressFragment.updateRegard(courierid, type);
                        }
                        else
                        {
                            if (list != null && list.size() != 0)
                            {
                                expressFragment.updateRegardList(list, type);
                            }
                        }
                    }
                    break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The window uses a 32-bit pixel format without alpha.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        setContentView(R.layout.main_layout);
        
        app = (EKDApp) getApplication();         
        // Marks the session as authorized; a confirmed back-press exit sets it back to false.
        app.setAuthorized(true);
        
        urlBuilder = EKDApp.getSession();
        this.layoutConfig = app.getScreenInfo();
        
        darkOverlayLayout = (RelativeLayout) findViewById(R.id.darkoverlay_layout);
        
        bottomLayout = (LinearLayout)findViewById(R.id.bottom);
        // Bar heights come from the screen metrics, so the tab bar height is padding1 and the
        // title height is gapUnit, both in pixels.
        bottomLayout.getLayoutParams().height = this.layoutConfig.padding1;
        
        titleLayout = (RelativeLayout)findViewById(R.id.title);
        bodyLayout = (FrameLayout)findViewById(R.id.body);
        titleLayout.getLayoutParams().height = this.layoutConfig.gapUnit;
        
        // 选项卡菜单
        tabBar = new BottomTabBar(this, tabHandler);
        bottomLayout.addView(tabBar);
        // The tabs are laid out using the metrics' scale factor after the bar has been added to
        // the bottom layout.
        tabBar.layoutTabs(this.layoutConfig.scale);       
        
        inflater = LayoutInflater.from(this);
        
        // 幕布
        baffleLayout = (RelativeLayout)inflater.inflate(R.layout.baffle_plate, null);
        // The baffle is added on top of the body now and hidden near the end of onCreate, after
        // the fragments are committed.
        bodyLayout.addView(baffleLayout);
        
        sendTitleLayout = (RelativeLayout) inflater.inflate(R.layout.title_send_expresses, null);
        sendTitleText = (ImageView) sendTitleLayout.findViewById(R.id.title_tab0_text);
        sendTitleLeftButton = (ImageView) sendTitleLayout.findViewById(R.id.title_left_imgbtn);
        
        myExpressTitleLayout = (RelativeLayout)inflater.inflate(R.layout.title_my_expresses_2, null);
        myExpressLeftButton = (ImageView) myExpressTitleLayout.findViewById(R.id.title_left_imgbtn);
        moreTitleLayout = (RelativeLayout)inflater.inflate(R.layout.title_more, null);
        queryTitleLayout = (RelativeLayout)inflater.inflate(R.layout.title_queryexpress, null);
        moreLeftButton = (ImageView) moreTitleLayout .findViewById(R.id.title_left_imgbtn);
        
        sendTitleText.getLayoutParams().height = this.layoutConfig.gapUnitSmall;
        sendTitleText.getLayoutParams().width = this.layoutConfig.textSizeLarge;
        
        sendTitleLeftButton.getLayoutParams().height = this.layoutConfig.rowHeightUnit;
        sendTitleLeftButton.getLayoutParams().width = this.layoutConfig.rowHeightTall;
        
        myExpressLeftButton.getLayoutParams().height = this.layoutConfig.rowHeightUnit;
        myExpressLeftButton.getLayoutParams().width = this.layoutConfig.rowHeightTall;
        
        moreLeftButton.getLayoutParams().height = this.layoutConfig.rowHeightUnit;
        moreLeftButton.getLayoutParams().width = this.layoutConfig.rowHeightTall;
        
        sendProgressView = (ImageView) sendTitleLayout.findViewById(R.id.sendexpress_progress);
        myExpressProgressView = (ImageView) myExpressTitleLayout.findViewById(R.id.myexpress_progress);
		
		// The spinners are square with a side of a third of the title height; for example, a
		// gapUnit of 90 gives 30 by 30.
		sendProgressView.getLayoutParams().height = this.layoutConfig.gapUnit / 3;
		sendProgressView.getLayoutParams().width = this.layoutConfig.gapUnit / 3;
		
		myExpressProgressView.getLayoutParams().height = this.layoutConfig.gapUnit / 3;
		myExpressProgressView.getLayoutParams().width = this.layoutConfig.gapUnit / 3;
        
        this.titleLayouts = new RelativeLayout[] {
            sendTitleLayout,
            myExpressTitleLayout,
            queryTitleLayout,
            moreTitleLayout,
        };
        // All four title bars live in the same container; only the first is visible at start,
        // matching the fragment that is left shown below.
        for (int i=0; i<4; i++)
        {
            this.titleLayout.addView(this.titleLayouts[i]);            
        }
        this.titleLayouts[0].setVisibility(View.VISIBLE);
        for (int i=1; i<4; i++)
        {
            this.titleLayouts[i].setVisibility(View.GONE);            
        }
        
        // The binder comes from the application's image loader and is attached here; onPause and
        // onResume later toggle its paused flag.
        lifecycleBinder = app.getImageLoader();
        this.lifecycleBinder.attach(this);

        // On a slow mobile connection with map mode enabled, map mode is switched off before the
        // send fragment is created, and a toast tells the user.
        if (CommonUtils.isSlowMobileNetwork(getApplicationContext()) && app.isSendExpressesMap())
		{
			app.setSendExpressesMap(false);			
            Toast.makeText(
                EKDActivity.this, 
                "\u60a8\u5f53\u524d\u4f7f\u7528\u7684\u662fGPRS\uff0c\u4e3a\u4e86\u63d0\u9ad8\u52a0\u8f7d\u901f\u5ea6\uff0c\u5c06\u5207\u6362\u5230\u5217\u8868\u6a21\u5f0f", 
                Toast.LENGTH_LONG).show();            
		}
        
        fragmentManager = getSupportFragmentManager();
        // 实例化替换页面
        expressFragment = new MapListFragment();
        orderFragment = new MyExpressesFragment();
        queryFragment = new ExpressAttentFragment();
        moreFragment = new MoreFragment();
        
        pages = new BaseFragment[] {
            expressFragment,
            orderFragment,
            queryFragment,
            moreFragment,
        };
        
        
        // All four fragments are added to the body in one transaction and three are hidden, so
        // only the send page shows; switching pages can then show or hide fragments without adding
        // them again.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(R.id.body, expressFragment);        
        trans.add(R.id.body, orderFragment);
        trans.add(R.id.body, queryFragment);
        trans.add(R.id.body, moreFragment);
        
        trans.hide(orderFragment);
        trans.hide(queryFragment);
        trans.hide(moreFragment);
        // Committing while allowing state loss lets the transaction go through even if state has
        // already been saved; the add operations are then not kept in any later restore.
        trans.commitAllowingStateLoss();
        
        baffleLayout.setVisibility(View.GONE);
        
        // Push work starts only while the network is connected, using the api_key meta value read
        // through PushConfig; the two log lines only record the push status first.
        if (app.networkChecker.isConnected() )
        {
            Logger.log("Push", "isConnected : " + PushManager.isConnected(app.getApplicationContext()));
            Logger.log("Push", "isPushEnabled : " + PushManager.isPushEnabled(app.getApplicationContext()));
            PushManager.startWork(app.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, 
                    PushConfig.getMetaValue(app.getApplicationContext(), "api_key"));
        }
        
        // Runs after urlBuilder and remindHandler are ready, because the request URL and the
        // result handler depend on them.
        loadRemindCount();
        
        // The launching intent can ask for phone verification; the dialog's confirm button goes
        // through StartBindOnClick.
        if (this.getIntent().getBooleanExtra("verifycellphone", false))
        {            
            this.verifyDialog = new GreenTitleDialog(this);
            this.verifyDialog.setMessagePadding(0);
            this.verifyDialog.setTitleText("\u63d0\u793a\u4fe1\u606f");
            this.verifyDialog.setMessage("\u4e3a\u4e86\u65b9\u4fbf\u5feb\u9012\u5458\u4e0e\u60a8\u8054\u7cfb\uff0c\u8bf7\u5148\u9a8c\u8bc1\u624b\u673a\u53f7\u3002");
            this.verifyDialog.setConfirmText("\u53bb\u9a8c\u8bc1");
            this.verifyDialog.setCancelText("\u53d6\u6d88");
            this.verifyDialog.setConfirmListener(new StartBindOnClick(this));
            this.verifyDialog.display();
        }
        
        // 处理待处理动作
        handlePendingState();
        
        // Registering the handler last means other components reach this activity only after its
        // views and fragments exist.
        app.setUiHandler(remindHandler);
    }
    
    @Override
    protected void onDestroy()
    {
        // Releases the network alert builder so it no longer refers to this activity.
        this.networkAlertBuilder = null;
        super.onDestroy();  //必须要调用的方法
    }
    
    /**
     * 点击两次后退按钮才可以退出程序
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // A press more than 4000 ms after the last one only shows a toast and restarts the
            // window. For example, presses at 10000 ms and 12500 ms are 2500 apart, so the second
            // one exits; a second press at 15000 ms is 5000 apart and shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 4000)
            {
                Toast.makeText(EKDActivity.this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                // Before exiting, the backup data source and the company list are cleared and
                // authorization is dropped, then every tracked activity is finished and the
                // process is killed.
                app.setBackupDataSource(null);
				app.setAuthorized(false);				
				app.saveCompanyList(new ArrayList(), false);
                
				ActivityManager.finishAll();
				ActivityManager.killProcess();  
            }
            // The back key is always consumed, so the default back behavior never finishes this
            // activity.
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Pending navigation is handled here as well because a running instance gets new requests
     * through onNewIntent instead of onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {               
        // 处理待处理动作
        handlePendingState();
        
        super.onNewIntent(intent);
    }
    
    @Override
    protected void onPause()
    {
        // The map is paused before the superclass call, and the binder is paused after it.
        this.expressFragment.pauseMap();
        
        super.onPause();
        if (this.lifecycleBinder != null)
        {
            this.lifecycleBinder.setPaused(true);                        
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // User info on the more page is refreshed every time the screen returns to the foreground.
        this.moreFragment.refreshUserInfo();
        
        this.expressFragment.resumeMap();
        
        // Without a connection, a dialog offers network settings through StartActivityOnClick or
        // exit through ClearDataOnClick; a new dialog is built on each resume while offline.
        if (!app.networkChecker.isConnected() )
        {
            networkAlertBuilder = new AlertDialog.Builder(this);
            networkAlertBuilder.setCancelable(true);
            networkAlertBuilder.setTitle("\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5")
                .setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e\uff1f")
                .setView(null)
                .setPositiveButton("\u8bbe\u7f6e", new StartActivityOnClick(this))
                .setNegativeButton("\u9000\u51fa", new ClearDataOnClick(this))
                .show();
        }
        
        // The binder is unpaused and attached again, because it may have been paused or used by
        // another activity in the meantime.
        if (this.lifecycleBinder != null)
        {
            this.lifecycleBinder.setPaused(false);            
            this.lifecycleBinder.attach(this);
        }
        
        /** 如果预约了寄件，接收标志 */
        DialingExpressInfo reserveNoticeInfo = app.getDialingExpress();
        
        Message msg = new Message();
        if (reserveNoticeInfo != null)
        {
            // Type 1 carries a branch id and type 2 a courier id; both also carry the type, the
            // company id and the phone number in the message bundle.
            switch (reserveNoticeInfo.getType())
            {
                case 1:
                    msg.getData().putInt("type", 
                        reserveNoticeInfo.getType());
                    msg.getData().putString("company_id", 
                        reserveNoticeInfo.getCompanyId());
                    msg.getData().putString("phoneno", 
                        reserveNoticeInfo.getPhoneNo());
                    msg.getData().putString("branch_id", 
                        reserveNoticeInfo.getBranchId());
                    noticeHandler.sendMessageDelayed(msg, 10 * 1000);
                    break;
                    
                case 2:
                    msg.getData().putInt("type", 
                        reserveNoticeInfo.getType());
                    msg.getData().putString("company_id", 
                        reserveNoticeInfo.getCompanyId());
                    msg.getData().putString("phoneno", 
                        reserveNoticeInfo.getPhoneNo());
                    msg.getData().putString("courier_id", 
                        reserveNoticeInfo.getCourierId());
                    
                    noticeHandler.sendMessageDelayed(msg, 10 * 1000);
                    break;
            }
            app.setDialingExpress(null);
        }
        // For type 2 the courier-confirm dialog is shown at once, while the delayed message is
        // still waiting; its confirm button goes through ExpressSendOnClick with the same notice.
        if (reserveNoticeInfo != null && reserveNoticeInfo.getType() == 2)
        {        
            this.courierDialog = new GreenTitleDialog(this);
            this.courierDialog.setTitleText("\u63d0\u793a\u4fe1\u606f");
            this.courierDialog.setMessage("\u5feb\u9012\u5458\u662f\u5426\u540c\u610f\u6765\u53d6\u4ef6\uff1f");
            this.courierDialog.setConfirmText("\u662f");
            this.courierDialog.setCancelText("\u5426");
            this.courierDialog.setConfirmListener(new ExpressSendOnClick(this, reserveNoticeInfo));
            this.courierDialog.display();
        }
    }
    
    /**
     * Receives the delayed reserved-send messages posted by onResume.
     */
    private Handler noticeHandler = new CallOutHandler(this);
    GreenTitleDialog courierDialog;
    GreenTitleDialog verifyDialog;
    /**
     * Set in onCreate from the application's image loader, and checked for null in onPause and
     * onResume before use.
     */
    private ILifecycleAware lifecycleBinder;
}
