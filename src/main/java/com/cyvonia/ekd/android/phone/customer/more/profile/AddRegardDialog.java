/*
 * Builds a dialog for adding a followed account, with name, account number and verification code
 * fields, and sizes it to the screen. The constructor inflates the layout once and caches its
 * views. showDialog then attaches that view, sets the window size and the sizes of the fields and
 * buttons from the ScreenMetrics values, and shows the dialog, so all sizing happens only when it
 * is shown.
 */
package com.cyvonia.ekd.android.phone.customer.more.profile;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;

/**
 *
 * 功能描述：新增关注
 */
public final class AddRegardDialog extends Dialog{
	private EditText addNameInput;// 添加名字
	private EditText addNumInput;// 账号
	private EditText verifyCodeInput;// 验证码
	private Button addButton;// 添加
	private Button cancelButton;// 取消
	private Button getCodeButton;// 获取验证码
	private RelativeLayout titleLayout;// title
	private RelativeLayout bodyLayout;
	private TextView titleView;// title
	private Context context;
	private ScreenMetrics config;
	private View contentView;
	
	/**
	 * Touching outside the dialog does not close it; the layout is inflated with no parent, so its
	 * window size comes only from the settings in showDialog.
	 */
	public AddRegardDialog(Context context, ScreenMetrics config) {
		super(context, R.style.Dialog);
		this.context = context;
		this.config = config;
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_regard, null);
		
		addNameInput = (EditText) contentView.findViewById(R.id.edt_addname);
		addNumInput = (EditText) contentView.findViewById(R.id.edt_addnum);
		verifyCodeInput = (EditText) contentView
				.findViewById(R.id.edt_addverifycode);
		addButton = (Button) contentView.findViewById(R.id.btn_addRegard);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		getCodeButton = (Button) contentView.findViewById(R.id.btn_getverifycode);
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.addregard_title);
		bodyLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_addregard_bodylayout);
		titleView = (TextView) contentView.findViewById(R.id.tv_addregardtitle);
	}
	/**
	 * Content and window size are set before show() so the first layout already uses them.
	 */
	public void showDialog(){
		setContentView(contentView);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Dialog width is twelve thirteenths of the screen width with integer division, e.g. 1080
		// px gives 12960 / 13 = 996 px; the height keeps the window's own value.
		params.width = dm.widthPixels  * 12 / 13;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		
		addNameInput.getLayoutParams().height = config.bottomInset;
		addNameInput.getLayoutParams().width = config.bottomHeight;
		addNumInput.getLayoutParams().height = config.bottomInset;
		addNumInput.getLayoutParams().width = config.bottomHeight;
		verifyCodeInput.getLayoutParams().height = config.bottomInset;
		verifyCodeInput.getLayoutParams().width = config.contentHeight;
		addButton.getLayoutParams().height = config.contentTextHeight;
		addButton.getLayoutParams().width = config.contentHeightSmall;
		cancelButton.getLayoutParams().height = config.contentTextHeight;
		cancelButton.getLayoutParams().width = config.contentHeightSmall;
		// Text sizes derive from contentTextHeight in pixels and are converted to sp, because the
		// one-argument setTextSize takes sp; e.g. 100 px gives 40 px for the buttons and 60 px for
		// the title before conversion.
		addButton.setTextSize(DisplayUtil.pxToSp(context, config.contentTextHeight*2/5));	
		cancelButton.setTextSize(DisplayUtil.pxToSp(context, config.contentTextHeight*2/5));	
		titleView.setTextSize(DisplayUtil.pxToSp(context, config.contentTextHeight*6/10));	
		// Vertical padding is two thirds of contentTextHeight, e.g. 100 gives 66 with integer
		// division.
		bodyLayout.setPadding(0, config.contentTextHeight*2/3, 0, config.contentTextHeight*2/3);
		
		getCodeButton.getLayoutParams().height = config.contentTextSize;
		getCodeButton.getLayoutParams().width = config.contentWidth;
		// Only left padding is set, which replaces any padding the layout gave these fields on the
		// other sides.
		addNameInput.setPadding(config.contentBarInset, 0, 0, 0); 
		addNumInput.setPadding(config.contentBarInset, 0, 0, 0); 
		verifyCodeInput.setPadding(config.contentBarInset, 0, 0, 0); 
		show();
	}
}
