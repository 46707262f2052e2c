/*
 * Declares no methods; LocationSearcher keeps one in its callback field.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress;

public interface SearchCallback {
}
