/*
 * Caches a suggestion row's container and its two text views in the row view's tag, so
 * SuggestionAdapter.getView finds them without repeated lookups.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SuggestionViewHolder {
	final SuggestionAdapter owner;
	public RelativeLayout container;
	public TextView nameView;
	public TextView addressView;

	SuggestionViewHolder(SuggestionAdapter owner) {
		this.owner = owner;
	}
}
