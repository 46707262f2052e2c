/*
 * Holds the four views of one regard row so RegardAdapter can store them as the row's tag.
 */
package com.cyvonia.ekd.android.phone.customer.more;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{
        public ImageView avatarImage;
        public TextView nameText;
        public TextView phoneText;
        public RelativeLayout rootLayout;
}
