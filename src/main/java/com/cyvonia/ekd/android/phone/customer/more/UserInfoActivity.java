/*
 * User info screen. onCreate sizes the title bar and back button, looks up the username, sex,
 * phone and account rows, attaches click listeners and a UserInfoHandler, and fills the three
 * value fields through refreshUserInfo. refreshUserInfo reads the main user's name, sex code and
 * bound phone from EKDApp. It runs again in every onResume, so the labels pick up changes made
 * while the screen was hidden.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.storage.PreferenceStore;
import com.cyvonia.ekd.android.phone.customer.activity.BaseActivity;
import com.cyvonia.ekd.android.phone.customer.util.ServerConfig;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity 
{
	private LinearLayout listLayout = null;
	private RelativeLayout bodyLayout = null;
	private ImageView backButton = null;
	EKDApp app;
	// 屏幕尺寸信息
	private ScreenMetrics appConfig = null;
	// 标题布局
	private RelativeLayout titleLayout;
	// 服务器信息
	private ServerConfig serverConfig = null;
	// SP 存储
	private PreferenceStore preferenceStore = new PreferenceStore();
	private AlertDialog.Builder dialogBuilder = null;
	
	/**
	 * 用户名
	 */
	private LinearLayout usernameItem;
	
	/**
	 * 性别
	 */
	private LinearLayout sexItem;
	
	/**
	 * 绑定手机号
	 */
	private LinearLayout phoneItem;
	
	/**
	 * 修改密码
	 */
	private LinearLayout modifyPwdItem;
	
	/**
	 * 用户名称
	 */
	private TextView usernameText;
	
	/**
	 * 性别显示
	 */
	private TextView sexText;
	
	/**
	 * 手机号显示
	 */
	private TextView phoneText;

	/**
	 * Created at the end of onCreate; the listeners built earlier are given the activity, not the
	 * handler.
	 */
	Handler handler;
	
	/**
	 * 账号管理
	 */
	private LinearLayout accountItem;	
	
	/**
	 * 刷新个人信息
	 */
	final void refreshUserInfo()
	{
		// 用户名
		if (app.getMainUserName() != null && !"".equals(app.getMainUserName()))
			usernameText.setText(app.getMainUserName());
		else
			usernameText.setText("");
		// 性别
		switch (app.getMainUserSex()) 
		{
		// Sex code 1 shows the male label and 2 the female label; any other value, such as 0,
		// clears the field.
		case 1:
			sexText.setText("男");
			break;
			
		case 2:
			sexText.setText("女");
			break;

		default:
			sexText.setText("");
			break;
		}
		
		// 手机号
		if (app.getBindMainUserPhone() != null && !"".equals(app.getBindMainUserPhone()))
			phoneText.setText(app.getBindMainUserPhone());
		else
			phoneText.setText("");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Only the first down event of the back key is consumed and closes the screen; repeats and
		// other keys fall through to BaseActivity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) 
		{
			finish();
			// Called right after finish so the slide-right exit animation is used.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		// 应用程序设置项
		app = (EKDApp) this.getApplication();
		appConfig = app.getScreenInfo();

		// 标题布局
		titleLayout = (RelativeLayout) findViewById(R.id.title);

		// 标题布局高度
		LayoutParams params = titleLayout.getLayoutParams();
		// Heights and widths come from the app's ScreenMetrics and are set in place before the
		// first layout pass.
		params.height = appConfig.gapUnit;
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.title_left_imgbtn);
		// 按钮高度
		params = backButton.getLayoutParams();
		params.height = appConfig.gapUnitSmall;
		params.width = appConfig.gapUnitLarge;
		backButton.setOnClickListener(new UserInfoBackListener(this, (byte) 0));	
		
		// 主体布局
		bodyLayout = (RelativeLayout) findViewById(R.id.body);
		
		usernameItem = (LinearLayout) findViewById(R.id.list_item_username);
		sexItem = (LinearLayout) findViewById(R.id.list_item_sex);
		phoneItem = (LinearLayout) findViewById(R.id.list_item_phonenum);
		modifyPwdItem = (LinearLayout) findViewById(R.id.list_item_modifypwd);
		// 账号管理
		accountItem = (LinearLayout)findViewById(R.id.item_account_manage);
		
		// Each of the four rows gets its own UserInfoItemClickListener instance built from this
		// activity.
		usernameItem.setOnClickListener(new UserInfoItemClickListener(this, (byte) 0));
		sexItem.setOnClickListener(new UserInfoItemClickListener(this, (byte) 0));
		phoneItem.setOnClickListener(new UserInfoItemClickListener(this, (byte) 0));
		modifyPwdItem.setOnClickListener(new UserInfoItemClickListener(this, (byte) 0));
		
		// The account row uses a separate listener type from the other rows.
		accountItem.setOnClickListener(new UserInfoRegardClickListener(this));
		
		// The value text views must be found before refreshUserInfo runs below, or it would
		// dereference null fields.
		usernameText = (TextView) findViewById(R.id.tv_username);
		sexText = (TextView) findViewById(R.id.tv_sex);
		phoneText = (TextView) findViewById(R.id.tv_phonenum);
		
		// The password row is hidden; its listener stays attached.
		modifyPwdItem.setVisibility(View.GONE);
		
		handler = new UserInfoHandler(this, (byte) 0);
		
		//刷新个人信息
		refreshUserInfo();
	}
	
	/**
	 * On first start this runs right after onCreate, so refreshUserInfo fills the fields twice.
	 */
	protected void onResume() 
	{
		super.onResume();
		// 刷新个人信息
		refreshUserInfo();
	}
}
