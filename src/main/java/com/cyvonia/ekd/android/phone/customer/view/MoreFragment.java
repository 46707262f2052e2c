/*
 * Builds the "more" page once in onCreate and returns it from onCreateView. onCreate sets the
 * three SlipButton switches from app settings, attaches a click listener to each list row and a
 * toggle listener to each switch. For a logged-in user it also starts settings and user-info
 * requests that report to refreshHandler. refreshUserInfo fills the account header from the user
 * data stored in the app and resets the push switch; it needs the views found in onCreate.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.activity.EKDActivity;
import com.cyvonia.ekd.android.phone.customer.more.account.SettingRequest;
import com.cyvonia.ekd.android.phone.customer.more.account.UserInfoRequest;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

/**
 * 更多内容页（Android fragment实现）
 */
public final class MoreFragment extends BaseFragment {
	private ServerConfig serverConfig;			
	private ScreenMetrics screenConfig;			
	Context context = null;						
	private ScrollView scrollView = null;		
	EKDApp app = null;							
	private View rootView;						
	private LinearLayout userInfoLayout;		
	private LinearLayout shareLayout;			
	private LinearLayout addressListLayout;		
	private LinearLayout feedbackLayout;		
	private LinearLayout aboutLayout;
	
	private TextView userNameView;				
	private TextView userPhoneView;				
	private ImageView loginUnreadIcon;			
	private TextView loginUnreadText;
	
	EKDActivity activity;
	
	AlertDialog.Builder dialogBuilder = null;	
	private Handler refreshHandler;				
	
	View contentView;							
	
	boolean pendingFlag = false;				
	
	/**
	 * Created when the fragment is constructed, since field initialisers run before onCreate.
	 */
	Handler switchFailureHandler = new SwitchFailureHandler(this);
	
	/**
	 * Package-visible, unlike the other two switches; refreshUserInfo resets it from
	 * app.isAvailable().
	 */
	SlipButton receivePushSwitch;				
	private SlipButton imgLimitSwitch;			
	private SlipButton rememberLimitSwitch;		
	
	/**
	 * The no-argument constructor lets the framework recreate the fragment; all setup happens in
	 * onCreate.
	 */
	public MoreFragment() {
		super();
	}
	
	@Override
	public void refresh() {
		
	}
	
	
	/**
	 * 刷新用户信息
	 */
	public void refreshUserInfo() {
		// A null or empty user id counts as logged out: a placeholder name, the phone line hidden
		// and the login hint shown.
		if (app.getUserId() == null || "".equals(app.getUserId())) {
			//尚未登录
			userNameView.setText("账号名");
			userPhoneView.setVisibility(View.GONE);
			loginUnreadIcon.setVisibility(View.VISIBLE);
			loginUnreadText.setVisibility(View.VISIBLE);
		} else {
			userPhoneView.setVisibility(View.VISIBLE);
			loginUnreadIcon.setVisibility(View.GONE);
			loginUnreadText.setVisibility(View.GONE);
			// With no main user name the bound phone moves into the name line and the phone line
			// is emptied; with a name, each goes to its own line.
			if (app.getMainUserName() == null || "".equals(app.getMainUserName())) {
				userNameView.setText(app.getBindMainUserPhone());
				userPhoneView.setText("");
			} else {
				userNameView.setText(app.getMainUserName());
				userPhoneView.setText(app.getBindMainUserPhone());
			}
		}
		//设置推送选项是否选中
		receivePushSwitch.setChecked(app.isAvailable());
	}
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// context and activity are the same host activity; the cast to EKDActivity throws
    	// ClassCastException under any other host.
    	context = this.getActivity();
    	activity = (EKDActivity) getActivity();
    	app = (EKDApp)context.getApplicationContext();
    	serverConfig = EKDApp.getSession();
    	screenConfig = app.getScreenInfo();
    	// Inflated with no parent and only returned by onCreateView, so each onCreate rebuilds the
    	// page.
    	rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.body_more, null, false);
    	scrollView = (ScrollView) rootView.findViewById(R.id.moreScrollView);
    	receivePushSwitch = (SlipButton) scrollView.findViewById(R.id.slipbutton_receive_push);
    	imgLimitSwitch = (SlipButton) scrollView.findViewById(R.id.slipbutton_imgdownload_limited);
    	rememberLimitSwitch = (SlipButton) scrollView.findViewById(R.id.slipbutton_remember_limited);
    	// The initial states are set before the toggle listeners are attached further down.
    	receivePushSwitch.setChecked(app.isAvailable());
    	imgLimitSwitch.setChecked(app.isImgDownloadLimited());
    	rememberLimitSwitch.setChecked(app.isRememberLimited());
    	userInfoLayout = (LinearLayout) scrollView.findViewById(R.id.list_item_user_info);
    	userNameView = (TextView) scrollView.findViewById(R.id.more_item_text_user_name);
    	userPhoneView = (TextView) scrollView.findViewById(R.id.more_item_text_user_phonenum);
    	loginUnreadIcon = (ImageView) scrollView.findViewById(R.id.more_item_img_login_unread);
    	loginUnreadText = (TextView) scrollView.findViewById(R.id.more_item_text_login_unread);
    	dialogBuilder = new AlertDialog.Builder(context);
    	// refreshHandler is created before the requests below, which receive it.
    	refreshHandler = new RefreshHandler(this);
    	userInfoLayout.setOnClickListener(new UserInfoClickListener(this));
    	addressListLayout = (LinearLayout) scrollView.findViewById(R.id.list_item_address_list);
    	addressListLayout.setOnClickListener(new AddressListClickListener(this));
    	shareLayout = (LinearLayout) scrollView.findViewById(R.id.list_item_share);
    	shareLayout.setOnClickListener(new ShareClickListener(this));
    	feedbackLayout = (LinearLayout) scrollView.findViewById(R.id.list_item_feedback);
    	feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
    	aboutLayout = (LinearLayout) scrollView.findViewById(R.id.list_item_about);
    	aboutLayout.setOnClickListener(new AboutClickListener(this));
    	receivePushSwitch.setListener(new NetworkToggleListener(this));
    	imgLimitSwitch.setListener(new OverlayToggleListener(this));
    	rememberLimitSwitch.setListener(new ModeToggleListener(this));
    	// Requests are sent only for a logged-in user, using the same empty-or-null test as
    	// refreshUserInfo.
    	if (app.getUserId() != null && !"".equals(app.getUserId())) {
    		SettingRequest settingRequest = new SettingRequest(context, refreshHandler);
        	settingRequest.loadSettings();
        	UserInfoRequest userRequest = new UserInfoRequest(context, refreshHandler);
        	userRequest.loadUserInfo();
    	}
    	
    	
    	// Shows the values stored in the app at this point; request results arrive later through
    	// refreshHandler.
    	refreshUserInfo();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the tree built in onCreate instead of inflating with inflater and container.
		return rootView;
	}
}
