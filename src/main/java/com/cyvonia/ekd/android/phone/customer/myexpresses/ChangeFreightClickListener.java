/*
 * On each click, builds and shows a freight-entry dialog and sizes its two buttons from the
 * activity's screen settings. It wires the buttons to listeners that reach the dialog through the
 * activity's freightDialog field, so they can dismiss it or submit its value.
 */
package com.cyvonia.ekd.android.phone.customer.myexpresses;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.DisplayUtil;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

final class ChangeFreightClickListener implements View.OnClickListener
{
	final WaybillInfoActivity activity;

	private ChangeFreightClickListener(final WaybillInfoActivity activity)
	{
		this.activity = activity;
	}

	// Package-visible constructor; the byte argument is ignored
	ChangeFreightClickListener(final WaybillInfoActivity activity, final byte marker)
	{
		this(activity);
	}

	@Override
	public final void onClick(final View v)
	{
		// Every click stores a new dialog in activity.freightDialog. The cancel and confirm
		// listeners read that field when they are clicked, so it must hold this dialog.
		activity.freightDialog = new GreenTitleDialog(activity, R.layout.dialog_changefreight);

		final Button btnCancel = (Button) activity.freightDialog.contentView.findViewById(R.id.dialog_btncancel);
		final Button btnConfirm = (Button) activity.freightDialog.contentView.findViewById(R.id.dialog_btnconfirm);
		final EditText freightEdit = (EditText) activity.freightDialog.contentView.findViewById(R.id.edt_freight);
		btnCancel.getLayoutParams().height = activity.screenConfig.contentTextHeight;
		// Width is two thirds of contentHeightSmall in integer pixels, so 90 gives 60 and 100
		// gives 66.
		btnCancel.getLayoutParams().width = activity.screenConfig.contentHeightSmall * 2 / 3;
		btnConfirm.getLayoutParams().height = activity.screenConfig.contentTextHeight;
		btnConfirm.getLayoutParams().width = activity.screenConfig.contentHeightSmall * 2 / 3;

		// Text size is two fifths of the button height in pixels, converted to sp. A height of 50
		// gives 20 px before conversion.
		btnConfirm.setTextSize(DisplayUtil.pxToSp(activity, activity.screenConfig.contentTextHeight * 2 / 5));
		btnCancel.setTextSize(DisplayUtil.pxToSp(activity, activity.screenConfig.contentTextHeight * 2 / 5));

		btnCancel.setOnClickListener(new DialogCancelClickListener(this));
		btnConfirm.setOnClickListener(new DialogConfirmClickListener(this, freightEdit));

		activity.freightDialog.display();
	}
}
