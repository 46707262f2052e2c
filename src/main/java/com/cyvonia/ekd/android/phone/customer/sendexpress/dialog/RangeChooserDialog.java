/*
 * Search range picker: five rows map to the distances in rangeValues, and a click stores the
 * chosen distance in the app, sends its label through the caller's handler and closes the dialog.
 * Row positions are one-based throughout, so selectedIndex n refers to rangeValues[n - 1] and to
 * the nth check image. The constructor marks the row that matches the app's stored range.
 * refreshSelection brings the checks and the label back in line with that stored range, and show
 * displays the dialog.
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

public final class RangeChooserDialog {
    private Context context;
    /**
     * Distances in row order; each one needs a label in rangeLabels, since select looks labels up
     * by distance.
     */
    private int[] rangeValues = { 300, 500, 1000, 2000, 5000 };
    /**
     * Static, so every instance shares it; its keys are distances, not row positions.
     */
    public static SparseArray rangeLabels = new RangeLabelMap();
    private GreenTitleDialog dialog;
    private LinearLayout itemFirst;
    private LinearLayout itemSecond;
    private LinearLayout itemThird;
    private LinearLayout itemFourth;
    private LinearLayout itemFifth;
    private ImageView checkFirst;
    private ImageView checkSecond;
    private ImageView checkThird;
    private ImageView checkFourth;
    private ImageView checkFifth;
    /**
     * One-based row position of the currently marked check.
     */
    private int selectedIndex = 1;
    private String selectedLabel = "1 公里";
    private Handler handler;
    private EKDApp app;

    public RangeChooserDialog(Context context, EKDApp app, Handler handler) {
        this.app = app;
        this.context = context;
        this.handler = handler;
        dialog = new GreenTitleDialog(this.context, R.layout.activity_set_searchrange);
        itemFirst = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_1);
        itemSecond = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_2);
        itemThird = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_3);
        itemFourth = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_4);
        itemFifth = (LinearLayout) dialog.contentView.findViewById(R.id.list_item_5);
        checkFirst = (ImageView) dialog.contentView.findViewById(R.id.item_selected_1);
        checkSecond = (ImageView) dialog.contentView.findViewById(R.id.item_selected_2);
        checkThird = (ImageView) dialog.contentView.findViewById(R.id.item_selected_3);
        checkFourth = (ImageView) dialog.contentView.findViewById(R.id.item_selected_4);
        checkFifth = (ImageView) dialog.contentView.findViewById(R.id.item_selected_5);
        itemFirst.setOnClickListener(new FirstRangeClickListener(this));
        itemSecond.setOnClickListener(new SecondRangeClickListener(this));
        itemThird.setOnClickListener(new ThirdRangeClickListener(this));
        itemFourth.setOnClickListener(new FourthRangeClickListener(this));
        itemFifth.setOnClickListener(new FifthRangeClickListener(this));
        initSelection();
    }

    /**
     * An index outside 1 to 5 matches no case and changes nothing.
     */
    private void showCheck(int index) {
        switch (index) {
            case 1:
                checkFirst.setVisibility(ImageView.VISIBLE);
                break;
            case 2:
                checkSecond.setVisibility(ImageView.VISIBLE);
                break;
            case 3:
                checkThird.setVisibility(ImageView.VISIBLE);
                break;
            case 4:
                checkFourth.setVisibility(ImageView.VISIBLE);
                break;
            case 5:
                checkFifth.setVisibility(ImageView.VISIBLE);
                break;
        }
    }

    /**
     * Finds the stored range among rangeValues and shows that row's check; if none matches, no
     * check is shown and selectedIndex stays 1. For example, a stored 2000 sits at position 3, so
     * row 4 is checked.
     */
    private void initSelection() {
        int range = app.getSearchRange();
        for (int i = 0; i < rangeValues.length; i++) {
            if (rangeValues[i] == range) {
                selectedIndex = i + 1;
                showCheck(selectedIndex);
                break;
            }
        }
    }

    /**
     * An index outside 1 to 5 matches no case and leaves every check as it is.
     */
    private void hideCheck(int index) {
        switch (index) {
            case 1:
                checkFirst.setVisibility(ImageView.GONE);
                break;
            case 2:
                checkSecond.setVisibility(ImageView.GONE);
                break;
            case 3:
                checkThird.setVisibility(ImageView.GONE);
                break;
            case 4:
                checkFourth.setVisibility(ImageView.GONE);
                break;
            case 5:
                checkFifth.setVisibility(ImageView.GONE);
                break;
        }
    }

    /**
     * Hides the old check before searching so that only one row stays marked; selectedIndex is
     * reset to 0 first, so a stored range absent from rangeValues shows no check.
     */
    public final void refreshSelection() {
        hideCheck(selectedIndex);
        selectedIndex = 0;
        for (int i = 0; i < rangeValues.length; i++) {
            if (app.getSearchRange() == rangeValues[i]) {
                selectedIndex = i + 1;
                break;
            }
        }
        showCheck(selectedIndex);
        selectedLabel = (String) rangeLabels.get(rangeValues[selectedIndex - 1]);
    }

    /**
     * The old check is hidden before selectedIndex is overwritten; otherwise the previous row's
     * mark would stay visible. The label is looked up by distance, so select(2) stores 500 and
     * sends the label for 500.
     */
    public final void select(int index) {
        hideCheck(selectedIndex);
        showCheck(index);
        selectedIndex = index;
        app.setSearchRange(rangeValues[selectedIndex - 1]);
        selectedLabel = (String) rangeLabels.get(rangeValues[selectedIndex - 1]);
        Message message = new Message();
        message.obj = selectedLabel;
        handler.sendMessage(message);
        dialog.dismiss();
    }

    public final void show() {
        dialog.display();
    }
}
