/*
 * Role-to-label table for RoleChooserDialog, keyed by the values 0, 1 and 2 in roleValues.
 */
package com.cyvonia.ekd.android.phone.customer.sendexpress.dialog;

import android.util.SparseArray;

final class RoleLabelMap extends SparseArray {

    final RoleChooserDialog owner;

    RoleLabelMap(RoleChooserDialog owner) {
        this.owner = owner;
        put(0, "全部");
        put(1, "快递员");
        put(2, "快递网点");
    }

}
