/*
 * Compound row showing an icon and a name, inflated from a layout. Every constructor inflates
 * first, so both setters, which take resource ids, can be called right after construction.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.thomson.athomesecurity.R;

public class MyDeviceFunctionView extends ConstraintLayout {

    private TextView nameView;
    private ImageView iconView;

    public MyDeviceFunctionView(Context context) {
        super(context);
        initView();
    }

    public MyDeviceFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyDeviceFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // 加载XML布局
        LayoutInflater.from(getContext()).inflate(R.layout.my_device_function_item, this, true);
        // These lookups succeed because inflate with attachToRoot true made the layout's children
        // children of this view.
        nameView = findViewById(R.id.tv_name);
        iconView = findViewById(R.id.iv_icon);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setName(int res) {
        nameView.setText(res);
    }
}
