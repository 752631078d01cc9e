/*
 * Wraps a ViewStub so a section of the screen is only built when first shown: visibility calls go
 * to the stub, and when it inflates, its listener runs initView, bindView and initData in that
 * order. Click ids requested before inflation are queued and attached in bindView; all such clicks
 * are routed through this holder's onClick to one external listener, which can be set before or
 * after inflation. The bring-to-front flag is likewise remembered and applied once the view
 * exists.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;
import android.view.ViewStub;

import app.util.DebugLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 使用ViewStub，inflate之后会回调onInflateListener接口，然后做初始化操作
 */
public abstract class LazyViewHolder implements View.OnClickListener {
    protected View view;
    private Object tag;
    private ViewStub viewStub;
    private boolean bringToFrontOnShow = false;
    private Set<Integer> pendingClickIds = new HashSet<>();
    private View.OnClickListener clickListener;

    public LazyViewHolder(ViewStub viewStub) {
        setViewStub(viewStub);
    }

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        // A ViewStub keeps a single inflate listener, so this replaces any listener set earlier on
        // the same stub.
        this.viewStub.setOnInflateListener((stub, inflated) -> {
            DebugLog.info("onInflate: " + getClass().getSimpleName());
            initView(inflated);
            bindView(inflated);
            initData();
        });
    }

    public abstract View findView(int id);

    public abstract void initView(View inflated);

    /**
     * 视图加载后执行的动作
     */
    public abstract void initData();

    public void bindView(View view) {
        this.view = view;
        // Ids queued by bindClickIds while view was null are bound now; ids findView cannot
        // resolve are dropped, and clearing the set keeps a second bindView from rebinding them.
        if (pendingClickIds.size() > 0) {
            for (Integer id: pendingClickIds) {
                View subView = findView(id);
                if (subView != null) {
                    subView.setOnClickListener(this);
                }
            }
            pendingClickIds.clear();
        }

        if (bringToFrontOnShow) {
            view.bringToFront();
        }
    }

    public int getVisibility() {
        if (viewStub == null){
            DebugLog.error("view stub is null!");
            return View.GONE;
        }
        return viewStub.getVisibility();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Before inflation the ids are queued instead; an id passed twice is kept once because the
     * queue is a set.
     */
    public void bindClickIds(int... viewIds) {
        for (int viewId: viewIds) {
            if (view != null) {
                View subView = findView(viewId);
                if (subView != null) {
                    subView.setOnClickListener(this);
                }
            } else {
                pendingClickIds.add(viewId);
            }
        }
    }

    public void setVisibility(int visibility) {
        if (viewStub != null) {
            // A ViewStub inflates itself on its first VISIBLE or INVISIBLE, which fires the
            // inflate listener; after that it forwards visibility to the inflated view.
            viewStub.setVisibility(visibility);
        } else {
            DebugLog.error("view stub is null!");
        }
    }

    /**
     * Applied now if already inflated and again in bindView, so the order of this call and
     * inflation does not matter.
     */
    public void enableBringToFront() {
        bringToFrontOnShow = true;
        if (view != null) {
            view.bringToFront();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
