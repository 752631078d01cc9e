/*
 * Lists a smart switch's rooms and lets the user rename them in place. setEditMode switches every
 * row between a read-only name and an editor with a delete icon, and entering edit mode clears the
 * tracked changes. While editing, each editor's text watcher writes the new name straight into the
 * shared room list and records it by room number in changedNames, with the name it started from
 * kept in originalNames. buildRenameRequest turns the recorded changes into one rename request,
 * and getOriginalNames exposes the starting names.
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

import app.util.DebugLog;

import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能开关房间名
 */
public class RoomNameAdapter extends RecyclerView.Adapter<RoomNameAdapter.RoomViewHolder> {
    private Context context;
    private List<QvDeviceSmartSwitchInfo.Room> rooms;
    private boolean editMode;
    /**
     * Room number to edited name, holding only rooms whose current name differs from their
     * starting name.
     */
    private HashMap<Integer,String> changedNames = new HashMap<>();
    /**
     * Room number to the name the room had before its first change in this edit session; its keys
     * always match those of changedNames.
     */
    private HashMap<Integer,String> originalNames = new HashMap<>();
    private RoomActionListener roomListener;

    /**
     * The list is held by reference, so typing renames the caller's Room objects directly.
     */
    public RoomNameAdapter(Context context, List<QvDeviceSmartSwitchInfo.Room> rooms){
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Turning edit mode off keeps the recorded changes so buildRenameRequest can still read them;
     * only turning it on starts a fresh session. Every row is rebound to show or hide its editor.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
        if (this.editMode) {
            changedNames.clear();
            originalNames.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds one Rename of type 1 per changed room, or an empty request when nothing changed; the
     * order follows HashMap iteration, not room order.
     */
    public QvDeviceModifySmartSwitchName buildRenameRequest() {
        QvDeviceModifySmartSwitchName request = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer,String> entry : changedNames.entrySet()) {
            DebugLog.info("key:"+entry.getKey()+" value:"+entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setRoomNumber(entry.getKey());
            rename.setName(entry.getValue());
            rename.setType(1);
            request.getRenameList().add(rename);
        }
        return request;
    }

    /**
     * Returns the live map, so changes made by the caller affect later edits.
     */
    public HashMap<Integer, String> getOriginalNames() {
        return originalNames;
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_room, parent, false);
        return new RoomViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, final int position) {
        // The delete and click listeners capture the bind position and read the room from the list
        // when tapped.
        holder.deleteIcon.setVisibility(editMode?View.VISIBLE:View.GONE);
        holder.deleteIcon.setOnClickListener((v)->{
            if (roomListener != null) {
                roomListener.onRoomDelete(rooms.get(position).getNumber());
            }
        });

        holder.nameEdit.setMode(true);
        holder.nameEdit.setBackgroundColor(context.getResources().getColor(R.color.main_ui_color_white));
        holder.background.setOnClickListener((v)->{
            // Room clicks are reported only outside edit mode.
            if (!editMode && roomListener != null) {
                roomListener.onRoomClick(rooms.get(position).getNumber());
            }
        });

        // drop the watcher left from a previous bind of this recycled view
        if (holder.nameEdit.getTag() != null && holder.nameEdit.getTag() instanceof  TextWatcher) {
            holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag());
        }

        // Runs after the old watcher is removed, so loading this row's name is not recorded as an
        // edit of the room the view showed before.
        holder.nameEdit.setText(rooms.get(position).getName());
        holder.nameText.setText(rooms.get(position).getName());

        holder.nameEdit.setVisibility(editMode?View.VISIBLE:View.GONE);
        holder.nameText.setVisibility(editMode?View.GONE:View.VISIBLE);

        // Places the cursor after the last character of the name.
        holder.nameEdit.setSelection(holder.nameEdit.getText().length());
        TextWatcher watcher = new TextWatcher() {
            // Name at bind time; since every change is written back into the room, a rebind during
            // the session sees the edited name, which is why originalNames is checked first below.
            String originalName = rooms.get(position).getName();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.info("change name:"+originalName+"  "+position+"  newname:"+s.toString());
                // Typing the name back to the original drops the entry from changedNames, so
                // the room is not sent for rename.
                int number = rooms.get(position).getNumber();
                // Example: room 3 "Hall" typed to "Hallway" records 3 to "Hallway" and 3 to
                // "Hall"; after a rebind originalName is "Hallway", yet baseName is still "Hall",
                // so typing "Hall" again removes both entries.
                String baseName = originalNames.containsKey(number) ? originalNames.get(number) : originalName;
                if (!baseName.equals(s.toString())) {
                    // The first original name of the session stays for later edits.
                    changedNames.put(number, s.toString());
                    originalNames.put(number, baseName);
                    rooms.get(position).setName(s.toString());
                } else {
                    changedNames.remove(number);
                    originalNames.remove(number);
                    rooms.get(position).setName(s.toString());
                }
            }
        };

        holder.nameEdit.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of the view can remove it.
        holder.nameEdit.setTag(watcher);
    }

    public void setRoomListener(RoomActionListener listener) {
        this.roomListener = listener;
    }

    public interface RoomActionListener{
        void onRoomClick(int room);
        void onRoomDelete(int room);
    }

    /**
     * Caches one row's editor, read-only name, delete icon and clickable background.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder{
        private MyEditText nameEdit;
        private ImageView deleteIcon;
        private TextView nameText;
        private ConstraintLayout background;

        public RoomViewHolder(View view) {
            super(view);
            nameEdit = view.findViewById(R.id.et_name);
            background = view.findViewById(R.id.cl_background);
            deleteIcon = view.findViewById(R.id.iv_delete);
            nameText = view.findViewById(R.id.tv_name);
        }




    }
}
