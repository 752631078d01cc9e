/*
 * Shows a filterable list of alarm messages: a three-tab drop-down menu (device, event type, date)
 * edits one shared DeviceFilter, and each change hands that filter to the presenter through
 * setFilterEnabled, while showAlarm receives the resulting message list. initState builds the menu
 * and the message adapter; refreshAlarmList, run on resume and when the fragment becomes visible,
 * rebuilds the device and event lists, each headed by an "all" entry at index 0, and restores the
 * device selection. showFilter switches between normal and selection mode, where the bottom bar
 * drives select-all and delete.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DebugLog;
import app.gallery.model.ViewMode;
import app.device.query.DeviceFilter;
import app.alarm.message.AlarmMessageAdapter;
import app.ui.base.ViewBoundPresenter;
import app.ui.contract.AlarmView;
import app.ui.contract.PushView;
import app.ui.impl.AlarmMsgViewImpl;
import app.home.presenter.AlarmMsgPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.adapter.DeviceFilterAdapter;
import com.taltalia.qvfun.publico.adapter.EventFilterAdapter;
import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvfun.push.getui.PushPayload;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainMessageListFragment extends ViewBoundPresenter<PushView> implements AlarmView {

    @BindView(R.id.listview)
    XRefreshView xRefreshView;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lv_alarm)
    StickyListHeadersListView lvAlarm;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.alarm_info_hint)
    FrameLayout alarmInfoHint;

    private AlarmMessageAdapter alarmAdapter;
    private GirdDropDownBaseAdapter deviceAdapter, eventAdapter;
    /**
     * Default tab labels in menu order: 0 device, 1 event, 2 date; initData2 restores all three
     * from here.
     */
    private String[] tabTitles = new String[3];
    private List<View> popupViews = new ArrayList<>();
    private List<Device> deviceList = new ArrayList<>();
    private List<PushPayload> eventList = new ArrayList<>();
    /**
     * The single filter object that every menu handler, refresh and delete action mutates and
     * passes to the presenter.
     */
    private DeviceFilter queryFilter = new DeviceFilter();
    /**
     * Saved in clearAlarms and restored into the refresh view in initData.
     */
    private long lastRefreshTime;
    /**
     * Kept current by the list's scroll listener so the load-more check can compare it with the
     * last visible row.
     */
    private int totalItemCount;
    /**
     * Either year-MM-dd built by the date picker or the "DEFAULT_ALL_DATE" sentinel;
     * selectedDateText holds only the MM-dd part used as the tab label.
     */
    private String selectedDate;
    private String selectedDateText;
    /**
     * Mirrors the last onHiddenChanged value so onResume does not rebuild the list while the
     * fragment is hidden.
     */
    private boolean hidden = false;
    
    /**
     * Inserts the "all devices" placeholder at index 0, so position 0 in the device list always
     * means "no device filter"; it is called only on an empty list, leaving one placeholder.
     */
    private void addAllDeviceItem() {
        Device device = new Device();
        device.setDeviceName(getString(R.string.key_all_device));
        device.setCid("DEFAULT_DEVICE_ID");
        deviceList.add(0, device);
    }

    private void addAllEventItem() {
        PushPayload payload = new PushPayload();
        payload.setAlarmEventName(getString(R.string.key_all_event));
        payload.setAlarmEventType("-1");
        eventList.add(0, payload);
    }

    /**
     * Builds the three popup views in the same order as tabTitles, because DropDownMenu.setup
     * pairs titles and views by index, and seeds queryFilter with the "all" values for device,
     * event and date.
     */
    private void initFilterMenu() {
        ListView deviceListView = new ListView(context);
        addAllDeviceItem();
        queryFilter.setDeviceId("DEFAULT_DEVICE_ID");
        tabTitles[0] = getString(R.string.key_all_device);
        // The known devices follow the placeholder, so device rows start at index 1.
        deviceList.addAll(DeviceList.mList);
        deviceAdapter = new DeviceFilterAdapter(context, deviceList);
        deviceListView.setDividerHeight(0);
        deviceListView.setAdapter(deviceAdapter);
        ListView eventListView = new ListView(context);
        eventListView.setDividerHeight(0);
        // At this point the event list holds only the "all events" entry, whose type "-1" matches
        // the channel number set below.
        eventList = new ArrayList<>();
        addAllEventItem();
        queryFilter.setChannelNum("-1");
        tabTitles[1] = getString(R.string.key_all_event);
        eventAdapter = new EventFilterAdapter(context, eventList);
        eventListView.setAdapter(eventAdapter);
        queryFilter.setDate("DEFAULT_ALL_DATE");
        tabTitles[2] = getString(R.string.key_all_date);
        View dateView = LayoutInflater.from(context).inflate(R.layout.view_date_picker, null);
        DatePicker picker = (DatePicker) dateView.findViewById(R.id.datepicker);
        TextView allDayView = (TextView) dateView.findViewById(R.id.tv_all_day);
        // The nested lookups rely on the DatePicker's inner view layout; if either level is
        // missing, the method returns before the popups, listeners and menu setup.
        ViewGroup pickerChild = (ViewGroup) picker.getChildAt(0);
        if (pickerChild == null) {
            return;
        }
        View pickerDayChild = pickerChild.getChildAt(0);
        if (pickerDayChild == null) {
            return;
        }
        // Hide the first field of the date picker
        pickerDayChild.setVisibility(View.GONE);
        popupViews.add(deviceListView);
        popupViews.add(eventListView);
        popupViews.add(dateView);
        // Selecting row 0 sends an empty device id, while any other row sends that device's cid
        // and shows its name on the tab.
        deviceListView.setOnItemClickListener((parent, view, position, id) -> {
            deviceAdapter.setSelectedPosition(position);
            mDropDownMenu.setTabText(position == 0 ?
                    tabTitles[0] : deviceList.get(position).getDeviceName());
            queryFilter.setDeviceId(position == 0 ? "" : deviceList.get(position).getCid());
            DebugLog.info("chosen deviceID:" + deviceList.get(position).getCid());
            mDropDownMenu.closeMenu();
            // eventAdapter is refreshed right after this call, since the presenter is given both
            // eventList and deviceList.
            getPresenter().onPushDevices(eventList, deviceList);
            eventAdapter.notifyDataSetChanged();
            getPresenter().setFilterEnabled(true, queryFilter);
        });
        // The chosen row's event type becomes the channel number in the filter; row 0 gives "-1".
        eventListView.setOnItemClickListener((parent, view, position, id) -> {
            eventAdapter.setSelectedPosition(position);
            mDropDownMenu.setTabText(position == 0 ? tabTitles[1] : eventList.get(position).getAlarmEventName());
            queryFilter.setChannelNum(eventList.get(position).getAlarmEventType());
            DebugLog.info("chosen event:" + eventList.get(position).getAlarmEventType());
            mDropDownMenu.closeMenu();
            getPresenter().setFilterEnabled(true, queryFilter);
        });
        allDayView.setOnClickListener(v -> {
            selectedDate = "DEFAULT_ALL_DATE";
            applyDateFilter();
        });
        Calendar instance = Calendar.getInstance();
        // The picker starts at today; monthOfYear is zero-based, so monthOfYear 2 and dayOfMonth 5
        // give selectedDateText "03-05" and selectedDate year + "-03-05".
        picker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    selectedDateText = String.format(Locale.ENGLISH, "%02d", (monthOfYear + 1)) + "-" +
                            String.format(Locale.ENGLISH, "%02d", (dayOfMonth));
                    selectedDate = year + "-" + selectedDateText;
                    applyDateFilter();
                });
        mDropDownMenu.setup(Arrays.asList(tabTitles), popupViews);
    }
    
    /**
     * Shows the all-date label for the sentinel and the MM-dd text otherwise, then closes the menu
     * and reruns the query.
     */
    private void applyDateFilter() {
        mDropDownMenu.setTabText(selectedDate.equals("DEFAULT_ALL_DATE") ?
                getString(R.string.key_all_date) : selectedDateText);
        queryFilter.setDate(selectedDate);
        DebugLog.info("chosen date:" + selectedDate);
        mDropDownMenu.closeMenu();
        getPresenter().setFilterEnabled(true, queryFilter);
    }

    /**
     * Rebuilds both lists from scratch so each again starts with its "all" entry; with
     * UserSession.remoteFlag set the list is shown and queried, otherwise it is hidden and the
     * alarm hint is shown instead.
     */
    private void refreshAlarmList() {
        deviceList.clear();
        addAllDeviceItem();
        eventList.clear();
        addAllEventItem();
        if (UserSession.remoteFlag) {
            lvAlarm.setVisibility(View.VISIBLE);
            boolean exist = false;
            int position = -1;
            deviceList.addAll(DeviceList.mList);
            // Finds the row whose cid equals the current device id; indexOf returns that row's
            // position for the adapter selection.
            for (Device d : deviceList) {
                if (d.getCid().equals(queryFilter.getDeviceId())) {
                    position = deviceList.indexOf(d);
                    exist = true;
                    break;
                }
            }
            // When the previously chosen device is no longer present, the filter falls back to row
            // 0's cid, the "DEFAULT_DEVICE_ID" placeholder.
            if (!exist) {
                queryFilter.setDeviceId(deviceList.get(0).getCid());
                deviceAdapter.setSelectedPosition(0);
                // The current tab is moved to 0 only for the setTabText call and then reset to -1.
                mDropDownMenu.setCurrent_tab_position(0);
                mDropDownMenu.setTabText(tabTitles[0]);
                mDropDownMenu.setCurrent_tab_position(-1);
            } else {
                deviceAdapter.setSelectedPosition(position);
            }
            getPresenter().setFilterEnabled(true, queryFilter);
            getPresenter().onPushDevices(eventList, deviceList);
        } else {
            lvAlarm.setVisibility(View.GONE);
            setAlarmSoundEnabled(true);
        }
        // Both adapters are notified in either branch, since both lists were cleared and refilled
        // above.
        deviceAdapter.notifyDataSetChanged();
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAlarmSoundEnabled(boolean isAlarmSound) {
        alarmInfoHint.setVisibility(isAlarmSound ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the list, runs the query and attaches alarmAdapter, which initState must have created
     * first.
     */
    @Override
    public void bindListeners() {
        lvAlarm.setVisibility(View.VISIBLE);
        getPresenter().setFilterEnabled(true, queryFilter);
        getPresenter().onPushDevices(eventList, deviceList);
        eventAdapter.notifyDataSetChanged();
        lvAlarm.setAdapter(alarmAdapter);
    }

    /**
     * Ends any running refresh or load-more and keeps the refresh time so initData can restore it.
     */
    @Override
    public void clearAlarms() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        lastRefreshTime = xRefreshView.getLastRefreshTime();
        xRefreshView.resetPullState();
    }

    /**
     * Resets filter, selections, all three tab labels and the shown messages; every step checks
     * for null, so it can run before the views and adapters exist.
     */
    @Override
    public void initData2() {
        queryFilter.clear();
        if (null != eventAdapter) {
            eventAdapter.setSelectedPosition(0);
        }
        if (null != deviceAdapter) {
            deviceAdapter.setSelectedPosition(0);
        }
        if (null != mDropDownMenu) {
            mDropDownMenu.setCurrent_tab_position(-1);
            for (int i = 0; i < 3; i++) {
                mDropDownMenu.updateTabText(i, tabTitles[i]);
            }
        }
        if (null != alarmAdapter && null != alarmAdapter.getAlarmMsg()) {
            alarmAdapter.getAlarmMsg().getList().clear();
            alarmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With hasAlarm, the event selection and the filter's channel go back to the "all events"
     * entry at index 0; otherwise only the adapter's selected row moves to alarmChannel and
     * queryFilter is left as is.
     */
    @Override
    public void setAlarmState(boolean hasAlarm, int alarmChannel) {
        if (hasAlarm) {
            eventAdapter.setSelectedPosition(0);
            mDropDownMenu.setCurrent_tab_position(2);
            mDropDownMenu.setTabText(tabTitles[1]);
            mDropDownMenu.setCurrent_tab_position(-1);
            queryFilter.setChannelNum(eventList.get(0).getAlarmEventType());
        } else {
            eventAdapter.setSelectedPosition(alarmChannel);
        }
    }

    /**
     * Changes the icon only while the delete button is visible; onCountChanged passes true when no
     * item is selected.
     */
    public void setDeleteIcon(boolean hasDeleted) {
        if (ivDelete.getVisibility() == View.VISIBLE) {
            ivDelete.setImageResource(hasDeleted ? R.drawable.alarm_selector_all_delete : R.drawable.alarm_list_selector_btn_delete);
        }
    }

    public void setSelectAllIcon(boolean allSeleted) {
        if (ivSelectAll.getVisibility() == View.VISIBLE) {
            ivSelectAll.setImageResource(allSeleted ? R.drawable.publico_select_all_pre : R.drawable.publico_select_all);
        }
    }

    /**
     * Any returning activity that carries a non-empty "deleteMessage" extra has that text passed
     * to the presenter; request and result codes are not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String deleteMessage = data.getStringExtra("deleteMessage");
            if (!TextUtils.isEmpty(deleteMessage)) {
                getPresenter().showTitle(deleteMessage);
            }
        }
    }

    /**
     * Becoming visible triggers a full list rebuild; becoming hidden only records the flag for
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshAlarmList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshAlarmList();
        }
    }

    /**
     * With items selected, delete asks to confirm and passes those items to the presenter; with
     * none selected it shows the delete-all prompt and then passes the whole current filter.
     */
    @OnClick({R.id.iv_select_all, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_all:
                alarmAdapter.toggleAllSelected();
                break;
            case R.id.iv_delete:
                if (alarmAdapter.getSelectedItems() != null && alarmAdapter.getSelectedItems().size() > 0) {
                    ConfirmDialog.DialogHelper.showDialog(context, R.string.key_delete_hint,
                            () -> getPresenter().showAlarms(alarmAdapter.getSelectedItems()));
                } else {
                    ConfirmDialog.DialogHelper.showDialog(context, R.string.key_delete_all_hint,
                            () -> getPresenter().setFilter(queryFilter));
                }
                break;
        }
    }

    @Override
    public void initData() {
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stores the total row count reported by the list for the bottom check below.
                MainMessageListFragment.this.totalItemCount = totalItemCount;
            }
        });
        // onRefresh() restarts the query with the enabled flag true; onLoadMore() is used for
        // load-more and passes false.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().setFilterEnabled(true, queryFilter);
            }

            @Override
            public void onLoadMore() {
                getPresenter().setFilterEnabled(false, queryFilter);
            }
        });
        xRefreshView.setOnTopRefreshTime(() -> lvAlarm.getFirstVisiblePosition() == 0);
        // Load-more starts off and is turned on by showAlarm only when a page looks full.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
        xRefreshView.setOnTopRefreshTime(() -> lvAlarm.getFirstVisiblePosition() == 0);
        // The bottom counts as reached when the last visible row is the final one, e.g. row 19 of
        // 20.
        xRefreshView.setOnBottomLoadMoreTime(() -> lvAlarm.getLastVisiblePosition() == (totalItemCount) - 1);
        // Each change in selection count updates both bottom-bar icons.
        alarmAdapter.setOnItemInfoListener(new AlarmMessageAdapter.OnItemInfoListener() {
            @Override
            public void onCountChanged(int count) {
                setDeleteIcon(count == 0);
                setSelectAllIcon(alarmAdapter.isAllSelected());
            }

            @Override
            public void onItemClick(int position) {
                getPresenter().showUnreadCount(position);
            }
        });
    }

    @Override
    public PushView createPresenter() {
        return new AlarmMsgPresenter(getActivity(), new AlarmMsgViewImpl(), this);
    }

    /**
     * initFilterMenu runs before alarmAdapter is created, and the right button's action goes
     * through the presenter's clearPushMessages.
     */
    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleAndBack(getString(R.string.key_message), false);
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, button -> getPresenter().clearPushMessages());
        initFilterMenu();
        alarmAdapter = new AlarmMessageAdapter(getActivity(), ViewMode.Normal);
    }

    /**
     * Uses request code 0; results come back through onActivityResult.
     */
    public void launchIntent(Intent intent) {
        startActivityForResult(intent, 0);
    }

    /**
     * Opens playback with the device uid, channel number and record passed as intent extras.
     */
    @Override
    public void showRecords(String uID, int channelNum, QvSearchMedia recordInfo) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("intent_device_uid", uID);
        intent.putExtra("intent_device_channel_num", channelNum);
        intent.putExtra("intent_record_info", recordInfo);
        launchIntent(intent);
    }

    /**
     * A page of fewer than 15 messages disables load-more, e.g. 14 disables it and 15 enables it;
     * a null message or list leaves the adapter's data unchanged.
     */
    @Override
    public void showAlarm(QvAlarmMsg msg) {
        if (msg == null || msg.getList() == null) {
            xRefreshView.setPullLoadEnable(false);
        } else {
            if (msg.getList().size() < 15) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            alarmAdapter.setAlarmMsg(msg);
        }
    }

    /**
     * Normal mode hides the bottom bar and shows the filter tabs; any other mode shows the bar,
     * hides the tabs and changes the right button to a close icon.
     */
    @Override
    public void showFilter(ViewMode mode) {
        if (mode == ViewMode.Normal) {
            llBottom.setVisibility(View.GONE);
            setRightImageResource(R.drawable.main_selector_btn_file_mangement_edit);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            setRightImageResource(R.drawable.preview_selector_btn_bottom_close);
        }
        setTabsVisible(mode == ViewMode.Normal);
        alarmAdapter.setMode(mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }
}
