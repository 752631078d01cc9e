package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.thomson.athomesecurity.R;

/**
 * Messages set before onCreate are buffered in tempStr and applied once the layout exists.
 */
public class LoadingDialog extends Dialog {
    private TextView tv_info;
    private boolean isVisible = false;
    private String tempStr;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setInfoVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_custom_progress);
        tv_info = (TextView) findViewById(R.id.tv_info);
        // Guards layouts without an info view; tempStr is then never shown.
        if (null == tv_info) {
            return;
        }
        tv_info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (null != tempStr) {
            tv_info.setText(tempStr);
        }
    }

    /**
     * Before onCreate the view is still null, so the text is stored for later.
     */
    public void setMessage(String info) {
        if (tv_info == null) {
            tempStr = info;
        } else {
            tv_info.setText(info);
        }
    }
}
