/*
 * Checks RangeChooserDialog and RoleChooserDialog on a bare Activity: tapping a row stores the
 * choice on EKDApp and posts a message whose obj is the label to the tab Handler, which collects
 * it in labels. The role chooser marks the row for the stored role, and an unknown role falls back
 * to the first row.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import org.junit.Rule;
import com.cyvonia.ekd.android.phone.customer.DrainTasks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvonia.ekd.android.phone.customer.EKDApp;
import com.cyvonia.ekd.android.phone.customer.R;
import com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RangeChooserDialog;
import com.cyvonia.ekd.android.phone.customer.sendexpress.dialog.RoleChooserDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The range and role choosers of the send tab's filter bar: the choice is kept on the app, which the nearby search reads, and its label goes to the tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterDialogTest {

	@Rule
	public final DrainTasks drainTasks = new DrainTasks();

	EKDApp app;
	Activity activity;
	/**
	 * Every message the dialogs send to tab adds its obj here in arrival order; labels.get(0) is
	 * the first label sent.
	 */
	final List<Object> labels = new ArrayList<Object>();
	final Handler tab = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			labels.add(msg.obj);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = (EKDApp) activity.getApplication();
	}

	/**
	 * Clicks the row in the latest dialog, then runs the main looper so the handler has received
	 * the label, and expects the dialog to have closed.
	 */
	private void tap(int rowId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(rowId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, dialog.isShowing());
	}

	@Test
	public void rangeChoiceSetsTheSearchRangeAndTellsTheTab() {
		new RangeChooserDialog(activity, app, tab).show();
		// The fourth range row stores 2000 as the search range and sends its label.
		tap(R.id.list_item_4);
		assertEquals(2000, app.getSearchRange());
		assertEquals("2 公里", labels.get(0));
	}

	@Test
	public void roleChoiceSetsTheSearchTypeAndTellsTheTab() {
		new RoleChooserDialog(activity, app, tab).show();
		// The third role row stores role 2.
		tap(R.id.list_item_3);
		assertEquals(2, app.getSearchRole());
		assertEquals("快递网点", labels.get(0));
	}

	@Test
	public void roleChooserMarksOnlyTheStoredRole() {
		// Stored role 1 marks the second row and hides the first mark; with list_item_3 giving
		// role 2 above, row n stands for role n-1.
		app.setSearchRole(1);
		new RoleChooserDialog(activity, app, tab).show();
		assertEquals(android.view.View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.item_selected_1).getVisibility());
		assertEquals(android.view.View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.item_selected_2).getVisibility());
	}

	@Test
	public void roleChooserFallsBackToAllForAnUnknownStoredRole() {
		// The role changes after the dialog is built, so refreshSelection makes the dialog read it
		// again before show; 7 matches no row, so the first row is marked.
		RoleChooserDialog roles = new RoleChooserDialog(activity, app, tab);
		app.setSearchRole(7);
		roles.refreshSelection();
		roles.show();
		assertEquals(android.view.View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.item_selected_1).getVisibility());
	}
}
