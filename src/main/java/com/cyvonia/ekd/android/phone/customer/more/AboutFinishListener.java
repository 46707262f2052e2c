/*
 * Click handler that closes the AboutActivity it was built with and plays a slide-to-the-right
 * exit transition.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.view.View;

import com.cyvonia.ekd.android.phone.customer.R;

final class AboutFinishListener 
    implements View.OnClickListener
{
   final AboutActivity activity;

    AboutFinishListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
        // Called right after finish so the exit uses these animations.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
