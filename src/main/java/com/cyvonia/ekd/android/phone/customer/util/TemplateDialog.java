/*
 * Builds a themed dialog from the dialog_template layout, with its parts switched on by chained
 * setters. The constructor inflates the layout and looks up its views. setTitle, setBodyText and
 * the button setters change visibility, text and backgrounds, and each returns the dialog for
 * chaining. showWithTemplate then attaches the layout, sizes the window and shows it. The setters
 * share the title line and the body background, so the last call wins: call setTitle before
 * setBodyText, and the button setters after setBodyText, or earlier styling is overwritten.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvonia.ekd.android.phone.customer.R;

/**
 * 标准弹出窗口
 */
public final class TemplateDialog extends Dialog
{

	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;
	private ImageView titleIcon;
	private TextView titleText;
	private TextView titleLine;//标题栏下面的横线
	private TextView bodyText;
	private RelativeLayout titleBar;
	private RelativeLayout bottomBar;
	
	private ScrollView bodyScrollView;
	private LinearLayout bodyLayout;
	
	private RelativeLayout spaceLayout;
	private Context context;
	private View contentView;

	/**
	 * 实例化窗体
	 * @param context
	 */
	public TemplateDialog(Context context) {
		// Uses the Dialog style resource; touches outside the dialog do not cancel it.
		super(context, R.style.Dialog);
		this.context = context;
		this.setCanceledOnTouchOutside(false);

		// Inflated without a parent and set as content only in showWithTemplate, so the setters
		// can change these views before the dialog is shown.
		this.contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_template, null);
		this.titleIcon = ((ImageView) this.contentView.findViewById(R.id.dialog_template_title_icon));
		this.titleText = ((TextView) this.contentView.findViewById(R.id.dialog_template_title_text));
		this.titleLine = ((TextView) this.contentView.findViewById(R.id.dialog_template_title_line));
		
		this.bodyLayout = ((LinearLayout) this.contentView.findViewById(R.id.dialog_template_body_layout));
		
		this.positiveButton = ((Button) this.contentView.findViewById(R.id.dialog_template_button_positive));
		this.negativeButton = ((Button) this.contentView.findViewById(R.id.dialog_template_button_negative));
		this.neutralButton = ((Button) this.contentView.findViewById(R.id.dialog_template_button_neutral));
		
		this.bodyText = ((TextView) this.contentView.findViewById(R.id.dialog_body_text));
		
		this.titleBar=(RelativeLayout)this.contentView.findViewById(R.id.dialog_template_title);
		
		this.bodyScrollView=(ScrollView) this.contentView.findViewById(R.id.dialog_template_body_scrollview);
		this.bottomBar=(RelativeLayout) this.contentView.findViewById(R.id.dialog_template_bottom);
		
		this.spaceLayout = ((RelativeLayout) this.contentView.findViewById(R.id.dialog_template_space));
	}

	public final TemplateDialog setBodyText(String bodyTextValue) {
		// Shows the line under the title, switches the title bar to its title-with-body shape and
		// gives the body area its bottom shape.
		this.titleLine.setVisibility(View.VISIBLE);
		this.titleBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_template_title_shap));
		this.bodyText.setVisibility(View.VISIBLE);
		this.bodyText.setText(bodyTextValue);
		this.bodyScrollView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_template_bottom_shap));
		return this;
	}

	/**
	 * 倒数第二个按钮一般为取消
	 * @param displayValue
	 * @param onClickListener
	 * @return
	 */
	public final TemplateDialog setNegativeButton(String displayValue, View.OnClickListener onClickListener) {

		// Replaces the body background set by setBodyText, because a button bar now follows the
		// body.
		this.bodyScrollView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_bg));
		this.bottomBar.setVisibility(View.VISIBLE);
		this.negativeButton.setVisibility(View.VISIBLE);
		// A null listener is replaced by a DismissListener bound to this dialog.
		if (onClickListener == null)
		{
			this.negativeButton.setOnClickListener(new DismissListener(this));
		} else {
			this.negativeButton.setOnClickListener(onClickListener);
		} 
		this.negativeButton.setText(displayValue);
		return this;
	}

	/**
	 * 按钮一般为确定
	 * @param displayValue
	 * @param onClickListener
	 * @return
	 */
	public final TemplateDialog setPositiveButton(String displayValue, View.OnClickListener onClickListener) {

		this.bodyScrollView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_bg));
		this.bottomBar.setVisibility(View.VISIBLE);
		this.positiveButton.setVisibility(View.VISIBLE);
		if (onClickListener == null)
		{
			this.positiveButton.setOnClickListener(new DismissListener(this));
		} else {
			this.positiveButton.setOnClickListener(onClickListener);
		} 
		this.positiveButton.setText(displayValue);
		return this;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence); a String argument selects this version, which
	 * writes into the template's own title text rather than the window title.
	 */
	public final TemplateDialog setTitle(String titleTextValue) {
		this.titleText.setText(titleTextValue);
		// Hides the line and uses the all-corners shape, which suits a title bar standing alone; a
		// later setBodyText undoes both.
		this.titleLine.setVisibility(View.GONE);
		this.titleBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_template_allcorners_shap));
		return this;
	}

	public final void showWithTemplate()
	{
		setContentView(this.contentView);
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		// Multiplies before dividing, so a screen 1080 px wide gives 12960/13 = 996 px.
		int width=metrics.widthPixels*12/13;

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = width;
		getWindow().setAttributes(layoutParams);
		getWindow().setGravity( Gravity.CENTER);
		show();
	}
}
