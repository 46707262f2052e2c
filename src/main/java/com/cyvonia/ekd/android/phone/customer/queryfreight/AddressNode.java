/*
 * Builds a two-way tree of address entries, each holding an id, name, code and extra string.
 * setParent links a node upward and also adds it to the parent's child list, so the tree can be
 * walked in either direction.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

import java.util.ArrayList;

public final class AddressNode {
    private AddressNode parent;
    private ArrayList<AddressNode> children;
    private String id;
    private String name;
    private String extra;
    private String code;

    public AddressNode(String id, String name, String code, String extra) {
        this.children = new ArrayList<AddressNode>();

        this.id = id;
        this.name = name;
        this.code = code;
        this.extra = extra;
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * The parent must not be null, or the add throws NullPointerException. There is no duplicate
     * check, so calling this twice adds the node twice, and re-parenting leaves the node in its
     * old parent's list.
     */
    public final void setParent(AddressNode parent) {
        this.parent = parent;
        this.parent.children.add(this);
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final AddressNode getParent() {
        return this.parent;
    }

    /**
     * Returns the live list, so changes made through it change the tree.
     */
    public final ArrayList<AddressNode> getChildren() {
        return this.children;
    }
}
