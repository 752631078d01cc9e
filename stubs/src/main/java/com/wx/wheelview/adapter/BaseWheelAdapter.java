// Replacement for WheelView (com.wx.wheelview, not served by any registry here): gives the text a
// WheelView shows for each item.
package com.wx.wheelview.adapter;

public abstract class BaseWheelAdapter<T> {

    public CharSequence getItemText(T item) {
        return String.valueOf(item);
    }
}
