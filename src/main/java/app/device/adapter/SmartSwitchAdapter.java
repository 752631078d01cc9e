/*
 * Lists the switches of one room and lets the user rename them in place. setRoom copies the room's
 * switch list into the adapter's own list and remembers the room for createRenameRequest. In edit
 * mode each row shows an editable name and a delete icon; outside it, a plain name shows and a row
 * click goes to the listener. Per-row text watchers record edited names in changedNames and the
 * names before editing in originalNames, both keyed by switch number. Turning edit mode on clears
 * both maps, so renames collected before setEditMode(true) are lost.
 */
package app.device.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartSwitchAdapter extends RecyclerView.Adapter<SmartSwitchAdapter.SmartSwitchViewHolder> {

    /**
     * The list is owned by the adapter, but its elements are the room's own switch objects, so
     * setName calls during editing change those objects too.
     */
    private List<QvDeviceSmartSwitchInfo.Switch> switches = new ArrayList<>();
    private QvDeviceSmartSwitchInfo.Room room;
    private boolean editMode;
    /**
     * Maps switch number to edited name. It holds only switches whose current text differs from
     * their baseline name.
     */
    private HashMap<Integer, String> changedNames = new HashMap<>();
    /**
     * Maps switch number to the name before the first change in this session. An entry stays even
     * after the edit is reverted.
     */
    private HashMap<Integer, String> originalNames = new HashMap<>();
    private Context context;
    private SwitchActionListener listener;

    public SmartSwitchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, String> getOriginalNames() {
        return originalNames;
    }

    @Override
    public int getItemCount() {
        return switches.size();
    }

    /**
     * room must be non-null. All rows are replaced and rebound.
     */
    public void setRoom(QvDeviceSmartSwitchInfo.Room room) {
        this.room = room;
        this.switches.clear();
        this.switches.addAll(room.getSwitchList());
        notifyDataSetChanged();
    }

    /**
     * Needs setRoom to have been called, or room.getNumber() throws NullPointerException. It
     * yields one entry per changed switch, or an empty list when nothing changed. Entry order
     * follows HashMap iteration, not switch order.
     */
    public QvDeviceModifySmartSwitchName createRenameRequest() {
        QvDeviceModifySmartSwitchName rename = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : changedNames.entrySet()) {
            DebugLog.info("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename r = new QvDeviceModifySmartSwitchName.Rename();
            r.setRoomNumber(room.getNumber());
            r.setSwitchNumber(entry.getKey());
            r.setName(entry.getValue());
            r.setType(2);
            rename.getRenameList().add(r);
        }

        return rename;
    }

    @NonNull
    @Override
    public SmartSwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartSwitchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_smart_switch, parent, false));
    }

    //编辑模式
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Only entering edit mode starts a fresh session. Leaving it keeps both maps, so a rename
        // request can still be built afterwards.
        if (this.editMode) {
            changedNames.clear();
            originalNames.clear();
        }
        // Every row is rebound so the name field, plain name and delete icon switch visibility.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SmartSwitchViewHolder holder, int i) {
        QvDeviceSmartSwitchInfo.Switch switchInfo = switches.get(i);
        // Channel totals 2 and 4 have their own icons; any other value, including 1, gets the
        // one-channel icon.
        holder.icon.setImageResource(getSwitchIconRes(switchInfo.getSwitchChannelTotal(), switchInfo.isOnline()));

        holder.deleteIcon.setOnClickListener(v -> {
            if (listener != null){
                listener.onSwitchDelete(switches.get(i).getNumber());
            }
        });
        holder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.nameEdit.setMode(true);
        holder.nameEdit.setBackgroundColor(context.getResources().getColor(R.color.main_ui_color_white));
        holder.background.setOnClickListener(v -> {
            // Row clicks are ignored while editing.
            if (!editMode) {
                if (listener != null) {
                    listener.onSwitchClick(switches.get(i).getNumber());
                }
            }
        });
        // Drop the watcher left on a recycled view before setting the new text
        if (holder.nameEdit.getTag() != null && holder.nameEdit.getTag() instanceof TextWatcher) {
            holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag());
        }
        // The text is set before the new watcher is attached, so filling the field is not recorded
        // as an edit.
        holder.nameEdit.setText(switchInfo.getName());
        holder.nameText.setText(switchInfo.getName());
        holder.nameEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.nameText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Puts the cursor after the last character.
        holder.nameEdit.setSelection(holder.nameEdit.getText().length());
        // A new watcher is made on each bind and stored in the view's tag, so the next bind of a
        // recycled view can remove it.
        TextWatcher tw = new TextWatcher() {
            // The name before the first edit in this session is the baseline; an edit that
            // restores it drops the switch from changedNames.
            String name = originalNames.containsKey(switchInfo.getNumber())
                    ? originalNames.get(switchInfo.getNumber()) : switchInfo.getName();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.info("change name:" + name + "  " + i + "  newname:" + s.toString());
                // Compares against the baseline. For example, with baseline "Lamp", typing "Lamp2"
                // stores changedNames {n: "Lamp2"} and originalNames {n: "Lamp"}. Deleting back to
                // "Lamp" removes n from changedNames but keeps originalNames.
                if (!name.equals(s.toString())) {
                    changedNames.put(switchInfo.getNumber(), s.toString());
                    originalNames.put(switchInfo.getNumber(), name);
                    // Writes the typed text into the switch object so a rebind shows it rather
                    // than the old name.
                    switchInfo.setName(s.toString());
                } else {
                    changedNames.remove(switchInfo.getNumber());
                    switchInfo.setName(name);
                }
            }
        };

        holder.nameEdit.addTextChangedListener(tw);
        holder.nameEdit.setTag(tw);

    }

    public void setListener(SwitchActionListener listener) {
        this.listener = listener;
    }

    /**
     * type is the switch's channel total.
     */
    private int getSwitchIconRes(int type, boolean isOnline) {
        switch (type) {
            case 2:
                return isOnline ? R.drawable.smart_switch_two : R.drawable.smart_switch_two_offline;
            case 4:
                return isOnline ? R.drawable.smart_switch_four : R.drawable.smart_switch_four_offline;
            case 1:
            default:
                return isOnline ? R.drawable.smart_switch_one : R.drawable.smart_switch_one_offline;
        }
    }

    public interface SwitchActionListener {
        void onSwitchClick(int switchNumber);

        void onSwitchDelete(int switchNumber);
    }

    static class SmartSwitchViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ConstraintLayout background;
        private MyEditText nameEdit;
        private TextView nameText;
        private ImageView deleteIcon;

        public SmartSwitchViewHolder(@NonNull View itemView) {
            super(itemView);

            nameEdit = itemView.findViewById(R.id.et_name);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            background = itemView.findViewById(R.id.cl_background);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
