/*
 * Links the fragment's annotated view fields to views looked up in a source view, and sends clicks
 * on the select-all and delete icons to onViewClicked through debouncing listeners. unbind nulls
 * those fields and detaches both click listeners.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.thomson.athomesecurity.R;

public class MainMessageListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private MainMessageListFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View selectAllView;

  private View deleteView;

  /**
   * Each lookup is a required one, and both icons get their field and their click handler from the
   * same view.
   */
  public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
    this.target = target;

    View view;
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'xRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lvAlarm = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.alarmInfoHint = Utils.findRequiredViewAsType(source, R.id.alarm_info_hint, "field 'alarmInfoHint'", FrameLayout.class);
  }

  /**
   * Calling unbind a second time throws IllegalStateException, because target is already null.
   */
  @Override
  public void unbind() {
    MainMessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRefreshView = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.llBottom = null;
    target.lvAlarm = null;
    target.mDropDownMenu = null;
    target.alarmInfoHint = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
