// Replacement for WheelView (com.wx.wheelview, not served by any registry here): the adapter that
// shows each item as its text.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }
}
