/*
 * Feeds a sticky-header list with alarm message rows and tracks which messages the user has picked
 * while editing. setAlarmMsg supplies the data and prunes the current selection to ids still
 * present in the new list. getView maps each item's event code to a label and an icon, shows its
 * read state, and wires clicks according to the current ViewMode. Headers group rows by each
 * item's section number and show the part of the item's time string before the first space. The
 * selection is held twice, as a set of ids for lookups and a list of items for callers, and the
 * code that changes it reports the new count through the listener.
 */
package app.alarm.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gallery.model.ViewMode;
import app.util.DebugLog;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersAdapter;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 报警消息
 */
public class AlarmMessageAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty message object so getCount can run before setAlarmMsg is called; getCount
     * treats a null list as zero rows.
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg(); //报警消息
    private ViewMode mode;
    /**
     * Kept in step with selectedItems; getView checks membership here by id, so a reloaded item
     * with the same id still shows as checked.
     */
    private Set<String> selectedIds = new HashSet<>(); //选中的消息
    /**
     * Ordered list of the selected items themselves, returned as is by getSelectedItems.
     */
    private List<QvAlarmMsgItem> selectedItems = new ArrayList<>();
    /**
     * Recomputed by updateSelectedItems and onItemChecked, flipped by toggleAllSelected and set
     * false by clearSelection.
     */
    private boolean allSelected = true;
    private OnItemInfoListener listener;

    /**
     * Callbacks to the hosting screen: onItemClick fires for a tap on a row in normal mode, and
     * onCountChanged fires after a selection change with the number of selected items.
     */
    public interface OnItemInfoListener {
        void onItemClick(int position);

        void onCountChanged(int count);
    }

    public AlarmMessageAdapter(Context context, ViewMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Rebuilds the selection against the current list, e.g. with ids {a, c} selected and a new
     * list of a and b, selectedItems becomes [a], the id set becomes {a}, allSelected is false and
     * the listener is told 1. On a null list it empties selectedItems and returns early, without
     * touching selectedIds or allSelected and without a callback.
     */
    private void updateSelectedItems() {
        selectedItems.clear();
        if (alarmMsg.getList() == null) {
            DebugLog.error("alarm list is null!");
            return;
        }
        for (QvAlarmMsgItem item : alarmMsg.getList()) {
            if (selectedIds.contains(item.getId())) {
                selectedItems.add(item);
            }
        }
        // Rebuilding the id set from the matched items drops ids that no longer appear in the
        // list.
        selectedIds.clear();
        for (QvAlarmMsgItem item: selectedItems) {
            selectedIds.add(item.getId());
        }
        // An empty list with nothing selected gives 0 == 0 and so sets the flag true;
        // isAllSelected adds the size check on top.
        allSelected = alarmMsg.getList().size() == selectedItems.size();
        if (listener != null) {
            listener.onCountChanged(selectedItems.size());
        }
    }

    public void setAlarmMsg(QvAlarmMsg alarmMsg) {
        this.alarmMsg = alarmMsg;
        // Selection is reconciled before the redraw so the rows show check marks from the pruned
        // set.
        updateSelectedItems();
        notifyDataSetChanged();
    }

    public QvAlarmMsg getAlarmMsg() {
        return alarmMsg;
    }

    public List<QvAlarmMsgItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isAllSelected() {
        // True only when the flag is set and the list holds at least one item.
        return allSelected && (alarmMsg.getList().size() > 0);
    }

    /**
     * Acts as select all or deselect all: when the flag is set both collections are emptied,
     * otherwise every item in the list is added, so the listener hears either 0 or the full count.
     */
    public void toggleAllSelected() {
        List<QvAlarmMsgItem> qvAlarmMsgItems = alarmMsg.getList();
        selectedItems.clear();
        selectedIds.clear();
        if (allSelected) {
            allSelected = false;
        } else {
            allSelected = true;
            selectedItems.addAll(qvAlarmMsgItems);
            for (int i = 0; i < qvAlarmMsgItems.size(); i++) {
                selectedIds.add(qvAlarmMsgItems.get(i).getId());
            }
        }
        if (listener != null) {
            listener.onCountChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (alarmMsg.getList() == null) {
            return 0;
        }
        return alarmMsg.getList().size();
    }

    @Override
    public QvAlarmMsgItem getItem(int position) {
        return alarmMsg.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to setAlarmMsg.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QvAlarmMsgItem item;
        ItemHolder holder;
        // A new row is inflated only when there is no recycled view; the holder stored in its tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.type = convertView.findViewById(R.id.tv_type);
            holder.deviceName = convertView.findViewById(R.id.tv_device_name);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.selectedView = convertView.findViewById(R.id.iv_selected);
            holder.arrowView = convertView.findViewById(R.id.iv_arrow);
            holder.readStatus = convertView.findViewById(R.id.tv_read_status);
            holder.rightLayout = convertView.findViewById(R.id.cl_right);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        item = getItem(position);
        // The event code picks the label; codes 6, 16, 34 to 37, 47 and 48 also put the item's
        // source name in, and a code with no case shows the unknown label followed by the number,
        // e.g. event 40 shows that label, a space and 40.
        switch (item.getEvent()) {
            case 1:
                holder.type.setText(R.string.key_device_malfunction);
                break;
            case 2:
                holder.type.setText(R.string.key_motion_detection);
                break;
            case 3:
                holder.type.setText(R.string.key_video_occlusion);
                break;
            case 4:
                holder.type.setText(R.string.key_video_loss);
                break;
            case 5:
                holder.type.setText(R.string.key_probe);
                break;
            case 6:
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_human_body_induction));
                break;
            case 7: {
                holder.type.setText(R.string.key_door_bell);
            }
            break;
            case 8: //硬盘异常
                holder.type.setText(R.string.key_disk_error);
                break;
            case 9:
                holder.type.setText(R.string.key_disk_full);
                break;
            case 10:
                // The line word is followed directly by the item's alarm info, with no space
                // between them.
                holder.type.setText(context.getString(R.string.key_cross_line_detection) + " "
                        + context.getString(R.string.key_line) + item.getAlarmInfo());
                break;
            case 11:
                holder.type.setText(R.string.key_regional_invasion);
                break;
            case 12:
                holder.type.setText(R.string.key_regional_entry);
                break;
            case 13:
                holder.type.setText(R.string.key_regional_leave);
                break;
            case 14:
                holder.type.setText(R.string.key_item_left);
                break;
            case 15:
                holder.type.setText(R.string.key_item_picking);
                break;
            case 16: // 门磁
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_door_mangentic));
                break;
            case 17: // 红外
                holder.type.setText(R.string.key_infrared);
                break;
            case 18:
                holder.type.setText(R.string.key_tamper);
                break;
            case 19: { // 门口对讲呼叫报警
                holder.type.setText(R.string.key_ring_alerts);
            }
            break;
            case 20: { // 门口对讲接听报警
                holder.type.setText(R.string.key_call_answered);
            }
            break;
            case 21: { // 哭声检测
                holder.type.setText(R.string.key_cry_detection);
            }
            break;
            case 22: { // 移动跟踪
                holder.type.setText(R.string.key_mobile_tracking);
                break;
            }
            case 23: {
                holder.type.setText(R.string.key_humanoid_detection);
                break;
            }
            case 24: {
                holder.type.setText(R.string.key_move_quickly);
                break;
            }
            case 25: {
                holder.type.setText(R.string.key_face_detection);
                break;
            }
            case 26: {
                holder.type.setText(R.string.key_excurse_detection);
                break;
            }
            case 27: {
                holder.type.setText(R.string.key_parking_detection);
                break;
            }
            case 28: {
                holder.type.setText(R.string.key_people_gather);
                break;
            }
            case 29: {
                holder.type.setText(R.string.key_virtual_focus_detection);
                break;
            }
            case 30: {
                holder.type.setText(R.string.key_scene_change);
                break;
            }
            case 31: {
                holder.type.setText(R.string.key_audio_input_is_abnormal);
                break;
            }
            case 32: {
                holder.type.setText(R.string.key_sound_intensity_rises);
                break;
            }
            case 33: {
                holder.type.setText(R.string.key_sound_intensity_reduce);
                break;
            }
            case 34: //气体
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_gas));
                break;
            case 35:
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_smoke));
                break;
            case 36:
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_water));
                break;
            case 37: {
                holder.type.setText(getSourceNamePrefix(item) + context.getString(R.string.key_custom));
            }
            break;
            case 38: { //可视室内来电
                holder.type.setText(R.string.key_indoor_call);
            }
            break;
            case 39: { //可视室内来电接听
                holder.type.setText(R.string.key_indoor_call_answered);
            }
            break;
            case 45:
                holder.type.setText(R.string.key_manager_call);
                break;
            case 46:
                holder.type.setText(R.string.key_manager_call_received);
                break;
            case 47:
                holder.type.setText(context.getString(R.string.key_alarm_type_ring_from)
                        + " " + getSourceNamePrefix(item));
                break;
            case 48:
                // The battery string is a format template whose placeholder receives the source
                // name with its trailing space, or an empty string when there is none.
                holder.type.setText(String.format(context.getString(R.string.key_device_batter_value), getSourceNamePrefix(item)));
                break;
            default: {
                holder.type.setText(context.getString(R.string.key_unknown_alarm) + " " + item.getEvent());
                break;
            }
        }

        String timeString = item.getTime();
        // The time string is split on spaces and element 1 is shown here, so a value of the form
        // date, space, time shows only the time; the header shows element 0.
        holder.time.setText(timeString.split(" ")[1]);

        holder.type.setVisibility(View.VISIBLE);
        // A positive sensor channel is appended, e.g. channel 3 on a channel named Cam gives "Cam
        // (3)", except for events 38, 39 and 47, which show the plain name.
        String name = (item.getSensorChannel() > 0
                && item.getEvent() != 38
                && item.getEvent() != 39
                && item.getEvent() != 47)
                ? item.getChName() + " (" + item.getSensorChannel() + ")" : item.getChName();
        // Event 45 replaces that name with the channel name, a space and the source name.
        if (item.getEvent() == 45) {
            name = item.getChName() + " " + item.getSourceName();
        }
        holder.deviceName.setText(name);
        // The arrow is shown only when DeviceList knows the device, its ability reports record
        // support and the event is not 48.
        Device device = DeviceList.getDevice(item.getDevId());
        DeviceAbility ability = device != null ? device.getDeviceAbility() : null;
        boolean hasRecord = ability != null && ability.isSupportRecord()
                && item.getEvent() != 48;

        // The icon is chosen separately from the label; codes without a case here fall back to the
        // motion detection icon.
        switch (item.getEvent()) {
            case 2: {
                holder.icon.setImageResource(R.drawable.icon_motion_detection);
            }
            break;
            case 34: // 燃气报警
                holder.icon.setImageResource(R.drawable.icon_gas_alarm);
                break;
            case 35: // 烟雾报警
                holder.icon.setImageResource(R.drawable.icon_smoke_alarm);
                break;
            case 36: // 水浸报警
                holder.icon.setImageResource(R.drawable.icon_water_alarm);
                break;
            case 37:
                holder.icon.setImageResource(R.drawable.icon_custom_alarm);
                break;
            case 16: // 门磁报警
                holder.icon.setImageResource(R.drawable.icon_door_mangentic);
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.icon_pir);
                break;
            case 19: { //门口对讲呼叫报警
                boolean accept = false;
                // 10、11 为已接听
                if (item.getMsgState() == 10
                        || item.getMsgState() == 11) {
                    accept = true;
                }
                holder.icon.setImageResource(accept ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
            }
            break;
            case 38: { //可视室内来电
                boolean accept = false;
                if (item.getMsgState() == 10
                        || item.getMsgState() == 11) {
                    accept = true;
                }
                holder.icon.setImageResource(accept ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
            }
            break;
            case 21: { // 哭声检测
                holder.icon.setImageResource(R.drawable.icon_cry_detection);
            }
            break;
            case 23: {
                holder.icon.setImageResource(R.drawable.icon_humanoid_detection);
            }
            break;
            case 45:
            case 47: {
                boolean accept = false;
                if (item.getMsgState() == 10
                        || item.getMsgState() == 11) {
                    accept = true;
                }
                holder.icon.setImageResource(accept ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
            }
            break;
            case 48:
                holder.icon.setImageResource(R.drawable.icon_low_power);
                break;
            default:
                holder.icon.setImageResource(R.drawable.icon_motion_detection); //默认图片
                break;
        }

        // States 0 and 10 show as unread, so state 10 is answered but unread and state 11 is
        // answered and read.
        if (item.getMsgState() == 0
                || item.getMsgState() == 10) { //未读
            holder.readStatus.setText(R.string.key_unread);
            holder.readStatus.setTextColor(
                    holder.readStatus.getContext().getResources().getColor(R.color.message_unread));
        } else {
            holder.readStatus.setText(R.string.key_read);
            holder.readStatus.setTextColor(
                    holder.readStatus.getContext().getResources().getColor(R.color.message_read));
        }

        // In normal mode the checkbox is INVISIBLE, which keeps its space in the layout, and
        // tapping the right area reports the row position.
        if (mode == ViewMode.Normal) {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            holder.rightLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        } else { //编辑状态
            holder.arrowView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);
            // This local listener shadows the field of the same name; it toggles the item captured
            // for this binding.
            View.OnClickListener listener = v -> {
                onItemChecked(holder, position, item);
            };

            holder.rightLayout.setOnClickListener(listener); //点item和点复选框切换状态
            holder.selectedView.setOnClickListener(listener);
            // The check image is set from id membership on each bind, so a recycled row never
            // keeps another item's state.
            int resId = selectedIds.contains(item.getId()) ? R.drawable.devicelist_btn_logforget_on
                    : R.drawable.devicelist_btn_logforget_off;
            holder.selectedView.setBackgroundResource(resId);
        }

        return convertView;
    }

    public void setOnItemInfoListener(OnItemInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Changing mode always drops the selection, so entering or leaving edit mode starts with
     * nothing checked.
     */
    public void setMode(ViewMode mode) {
        this.mode = mode;
        clearSelection();
        notifyDataSetChanged();
    }

    private String getSourceNamePrefix(QvAlarmMsgItem msgItem) {
        // Returns the source name followed by one space, or an empty string when the name is null
        // or empty, so callers can concatenate it directly.
        return TextUtils.isEmpty(msgItem.getSourceName()) ? "" : msgItem.getSourceName() + " ";
    }

    @Override
    public View getHeaderView(int position, View header, ViewGroup parent) {
        HeaderHolder holder;

        if (header == null) {
            holder = new HeaderHolder();
            header = inflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.title = header.findViewById(R.id.header);
            header.setTag(holder);
        } else {
            holder = (HeaderHolder) header.getTag();
        }

        // Header text comes from the first item at the position's section, using the part of its
        // time before the first space.
        String title = getItem(position).getTime();
        holder.title.setText(title.split(" ")[0]);
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same section value share one header; positions past the end get 0.
        if (position < getCount()) {
            return getItem(position).getSection();
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // Jumping by section is not provided: no section array is returned and every section maps
        // to position 0.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the item's section, or 0 for a position past the end.
        if (position < getCount()) {
            return getItem(position).getSection();
        } else {
            return 0;
        }
    }

    static class HeaderHolder {
        TextView title;
    }

    /**
     * Caches the views of one inflated row, stored in the row's tag by getView.
     */
    static class ItemHolder {
        TextView date;
        TextView type;
        TextView deviceName;
        TextView time;
        ImageView selectedView;
        ImageView arrowView;
        TextView readStatus;
        ConstraintLayout rightLayout;
        ImageView icon;
    }

    /**
     * Resets the flag and both collections and reports 0, but does not redraw; setMode calls
     * notifyDataSetChanged right after it.
     */
    public void clearSelection() {
        allSelected = false;
        selectedIds.clear();
        selectedItems.clear();
        if (listener != null) {
            listener.onCountChanged(selectedItems.size());
        }
    }

    /**
     * Toggles one item, swaps its checkbox image at once, recomputes the flag from the list size
     * (false when the list is null), reports the count and redraws.
     */
    private void onItemChecked(ItemHolder holder, int position, QvAlarmMsgItem item) {
        boolean isChecked = selectedIds.contains(item.getId());
        if (isChecked) {
            updateItemSelection(item, false);
            holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);
        } else {
            updateItemSelection(item, true);
            holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
        }
        allSelected = alarmMsg.getList() != null && alarmMsg.getList().size() == selectedItems.size();
        if (listener != null) {
            listener.onCountChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the list and the id set in step; List.remove drops the first element equal to the
     * given item.
     */
    private void updateItemSelection(QvAlarmMsgItem item, boolean selected) {
        if (selected) {
            selectedItems.add(item);
            selectedIds.add(item.getId());
        } else {
            selectedItems.remove(item);
            selectedIds.remove(item.getId());
        }
    }
}
