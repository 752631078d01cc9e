/*
 * Binds the WebView of WebCommonActivity from its layout, throwing if the view is missing or is
 * not a WebView. unbind() nulls it and throws if called a second time.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class WebCommonActivity_ViewBinding implements Unbinder {
    private WebCommonActivity target;

    public WebCommonActivity_ViewBinding(WebCommonActivity target, View source) {
        this.target = target;

        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    }

    @Override
    public void unbind() {
        WebCommonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvContent = null;
    }
}
