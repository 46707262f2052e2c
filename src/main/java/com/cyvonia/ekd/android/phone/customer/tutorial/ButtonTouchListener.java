/*
 * Gives the guide's last-page button a pressed look: on finger down it switches to the pressed
 * background, and on finger up it switches back to the normal one.
 */
package com.cyvonia.ekd.android.phone.customer.tutorial;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cyvonia.ekd.android.phone.customer.R;

final class ButtonTouchListener implements View.OnTouchListener{

	final GuideActivity activity;
	private final Button button;
	
	ButtonTouchListener(GuideActivity guideActivity, Button button) {
		this.activity = guideActivity;
		this.button = button;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			this.button.setBackgroundResource(R.drawable.guid_button_a);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			this.button.setBackgroundResource(R.drawable.guid_button_n);
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}
