package com.cyvonia.ekd.android.phone.customer.view;

/** 开关监听器 */
public interface ToggleListener {
    /** 开关状态变化后的回调 */
    public void onToggled(boolean on);
}
