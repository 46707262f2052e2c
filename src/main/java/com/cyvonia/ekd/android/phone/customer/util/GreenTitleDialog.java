/*
 * Builds a Dialog around either a fixed title, message and two-button layout or a caller-supplied
 * layout, then sizes and shows it. Constructors inflate the content view and look up child views;
 * callers set text and listeners, may call setStyle, and finally call display. display attaches
 * the view, applies the width and button sizing for the current style and shows the dialog. In
 * style 2 the cancel button dismisses the dialog by itself, while the confirm button acts only
 * once setConfirmListener supplies a listener.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.ScreenMetrics;

/**
 * 快递通用对话框
 * 
 */
public final class GreenTitleDialog extends Dialog {

	private Context context;

	/**
	 * 对话框View
	 */
	public View contentView;

	/**
	 * 确定按钮
	 */
	private Button confirmButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;

	private TextView titleView;

	private TextView messageView;

	private LinearLayout buttonLayout;

	private RelativeLayout backgroundLayout;

	/**
	 * 0代表不做修改的对话框，1代表长度为屏幕的2/3，2代表底部有两个按钮
	 */
	private int style = 0;

	/**
	 * style=2的构建器
	 */
	public GreenTitleDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		// Style 2 is chosen because this layout carries the two-button bar that display sizes and
		// reveals.
		style = 2;
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_greentitle, null);

		cancelButton = (Button) contentView.findViewById(R.id.dialog_btncancel);
		confirmButton = (Button) contentView
				.findViewById(R.id.dialog_btnconfirm);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		messageView = (TextView) contentView.findViewById(R.id.tv_content);
		buttonLayout = (LinearLayout) contentView
				.findViewById(R.id.button_layout);
		backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bg);
	}

	/**
	 * 使用指定布局的构建器，style=0
	 * 
	 * @param context
	 *            对话框所在Context
	 * @param contentLayoutId
	 *            对话框布局
	 */
	public GreenTitleDialog(Context context, int contentLayoutId) {
		super(context, R.style.Dialog);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(contentLayoutId,
				null);
		// Only the background is looked up here, so the title, message and button setters, and
		// style 2, throw NullPointerException on a dialog built this way.
		backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bg);
		this.style = 0;
		this.setCanceledOnTouchOutside(true);

	}

	public final void display() {
		// setStyle must be called before display, which reads style once to pick the sizing.
		this.setContentView(contentView);
		DisplayMetrics scrnMetrics = context.getResources()
				.getDisplayMetrics();

		if (style == 1) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Example: a 1080-pixel-wide screen gives a 720-pixel dialog here, while styles 0 and
			// 2 use 4/5 and give 864.
			lp.width = scrnMetrics.widthPixels * 2 / 3;
			if (backgroundLayout != null) {
				backgroundLayout.setBackgroundResource(R.drawable.listitem_background);
			}
			getWindow().setAttributes(lp);
			getWindow().setGravity(Gravity.CENTER);

		} else if (style == 2) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = scrnMetrics.widthPixels * 4 / 5;

			// The application context must be an EKDApp, or this cast fails.
			ScreenMetrics screenInfo = ((EKDApp) context
					.getApplicationContext()).getScreenInfo();
			cancelButton.getLayoutParams().height = screenInfo.contentTextHeight;
			cancelButton.getLayoutParams().width = (screenInfo.contentHeightSmall * 2) / 3;
			confirmButton.getLayoutParams().height = screenInfo.contentTextHeight;
			confirmButton.getLayoutParams().width = (screenInfo.contentHeightSmall * 2) / 3;

			// font
			confirmButton.setTextSize(DisplayUtil.pxToSp(context,
					(screenInfo.contentTextHeight * 2) / 5));
			cancelButton.setTextSize(DisplayUtil.pxToSp(context,
					(screenInfo.contentTextHeight * 2) / 5));

			cancelButton.setOnClickListener(new DismissListener(this));
			getWindow().setAttributes(lp);
			getWindow().setGravity(Gravity.CENTER);
			// The button bar is shown only in this branch; other styles leave its visibility as
			// the layout declares it.
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = scrnMetrics.widthPixels * 4 / 5;
			getWindow().setAttributes(lp);
			getWindow().setGravity(Gravity.CENTER);
		}

		this.show();
	}

	public final void setMessagePadding(int right) {
		// The left padding is fixed at 18 pixels, top and bottom stay zero, and only the right
		// padding varies.
		messageView.setPadding(18, 0, right, 0);
	}

	public final void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public final void setTitleText(String titleStr) {
		titleView.setText(titleStr);
	}

	public final void setMessage(String message) {
		messageView.setText(message);
	}

	public final void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public final void setCancelText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * 设置对话框样式（0、1、2，见style）
	 */
	public final void setStyle(int style) {
		this.style = style;
	}

	public final void setMessageTextSize(int size) {
		// TextView.setTextSize treats this value as sp.
		messageView.setTextSize(size);
	}

}
