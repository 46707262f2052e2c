/*
 * Search role picker with three rows for role values 0, 1 and 2; a click stores the role in the
 * app, sends its label through the caller's handler and closes the dialog. Unlike in the range
 * picker, indices here are zero-based and equal the role values. The constructor checks row 0
 * first and then moves the check to the stored role. refreshSelection later brings the checks and
 * the label back in line with the app.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.util.GreenTitleDialog;

public final class RoleChooserDialog {
    private Context context;
    /**
     * Row position i maps to roleValues[i], and roleNames is keyed by these values.
     */
    private int[] roleValues = { 0, 1, 2 };
    /**
     * Each instance builds its own table, with this dialog as the table's owner.
     */
    private SparseArray roleNames = new RoleLabelMap(this);
    private GreenTitleDialog dialog;
    private LinearLayout itemAll;
    private LinearLayout itemCourier;
    private LinearLayout itemSite;
    private ImageView checkAll;
    private ImageView checkCourier;
    private ImageView checkSite;
    private int selectedIndex = 0;
    private String selectedName = "全部";
    private Handler handler;
    private EKDApp app;

    public RoleChooserDialog(Context context, EKDApp app, Handler handler) {
        this.app = app;
        this.context = context;
        this.handler = handler;
        dialog = new GreenTitleDialog(this.context, R.layout.dialog_choserole);
        itemAll = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_1);
        itemCourier = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_2);
        itemSite = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_3);
        checkAll = (ImageView) dialog.contentView.findViewById(R.id.item_selected_1);
        checkCourier = (ImageView) dialog.contentView.findViewById(R.id.item_selected_2);
        checkSite = (ImageView) dialog.contentView.findViewById(R.id.item_selected_3);
        itemAll.setOnClickListener(new AllRoleClickListener(this));
        itemCourier.setOnClickListener(new CourierRoleClickListener(this));
        itemSite.setOnClickListener(new SiteRoleClickListener(this));
        // Row 0 is checked before initSelection runs, so a stored role outside roleValues still
        // leaves the first row marked, matching the default selectedName.
        showCheck(selectedIndex);
        initSelection();
    }

    private void showCheck(int index) {
        switch (index) {
            case 0:
                checkAll.setVisibility(ImageView.VISIBLE);
                break;
            case 1:
                checkCourier.setVisibility(ImageView.VISIBLE);
                break;
            case 2:
                checkSite.setVisibility(ImageView.VISIBLE);
                break;
        }
    }

    /**
     * Hides the default check before showing the matching one so that only one row is marked; for
     * example, a stored role 2 hides row 0 and shows row 2.
     */
    private void initSelection() {
        int role = app.getSearchRole();
        for (int i = 0; i < roleValues.length; i++) {
            if (roleValues[i] == role) {
                hideCheck(selectedIndex);
                selectedIndex = i;
                showCheck(selectedIndex);
                break;
            }
        }
    }

    /**
     * An index outside 0 to 2 matches no case and leaves every check as it is.
     */
    private void hideCheck(int index) {
        switch (index) {
            case 0:
                checkAll.setVisibility(ImageView.GONE);
                break;
            case 1:
                checkCourier.setVisibility(ImageView.GONE);
                break;
            case 2:
                checkSite.setVisibility(ImageView.GONE);
                break;
        }
    }

    /**
     * Falls back to index 0 when the stored role matches no value, so the label lookup below
     * always stays within roleValues.
     */
    public final void refreshSelection() {
        hideCheck(selectedIndex);
        int index = 0;
        for (int i = 0; i < roleValues.length; i++) {
            if (app.getSearchRole() == roleValues[i]) {
                index = i;
                break;
            }
        }
        selectedIndex = index;
        showCheck(selectedIndex);
        selectedName = (String) roleNames.get(roleValues[selectedIndex]);
    }

    /**
     * The previous check is hidden before selectedIndex changes, and the index is used directly as
     * the roleValues position; for example, select(1) stores role 1 and sends its label.
     */
    public final void select(int index) {
        hideCheck(selectedIndex);
        showCheck(index);
        selectedIndex = index;
        app.setSearchRole(roleValues[selectedIndex]);
        selectedName = (String) roleNames.get(roleValues[selectedIndex]);
        Message message = new Message();
        message.obj = selectedName;
        handler.sendMessage(message);
        this.dialog.dismiss();
    }

    public final void show() {
        dialog.display();
    }

}
