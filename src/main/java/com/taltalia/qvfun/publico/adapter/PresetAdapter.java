/*
 * Shows a PTZ camera's presets as a grid of thumbnails and names. In Edit mode a tap toggles
 * membership in a separate selected list and the select marker is shown; in any other mode taps
 * and long presses go to the listener. The preset list is shared with the caller, and
 * getSelectedPresets trims the selection to what is still in that list, so removing presets from
 * it does not leave stale selections. Leaving Edit mode empties the selection.
 */
package com.taltalia.qvfun.publico.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.ViewMode;

import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.thomson.athomesecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presets of a PTZ camera as thumbnails with their names. In edit mode a tap toggles an item's
 * selection; otherwise a tap and a long press go to the click listener.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetHolder> {
    /**
     * The caller's own list; changes made to it show after the next notify call.
     */
    private final List<PTZPresetBean> presets;
    private final List<PTZPresetBean> selected = new ArrayList<>();
    private ViewMode viewMode = ViewMode.Normal;
    private PresetClickListener clickListener;

    public PresetAdapter(List<PTZPresetBean> presets) {
        this.presets = presets;
    }

    public void setClickListener(PresetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // Selections live only while editing, so switching to any other mode drops them.
        if (viewMode != ViewMode.Edit) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public List<PTZPresetBean> getSelectedPresets() {
        // Drops selected presets no longer in the list: if 3 are selected and 1 is removed from
        // presets, 2 are returned.
        selected.retainAll(presets);
        return new ArrayList<>(selected);
    }

    public boolean isAllSelected() {
        // An empty preset list never counts as all selected.
        return !presets.isEmpty() && getSelectedPresets().size() == presets.size();
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(presets);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public PresetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptz_preset, parent, false);
        return new PresetHolder(view);
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, int position) {
        PTZPresetBean preset = presets.get(position);
        holder.name.setText(preset.getPresetName());
        String path = preset.getPhotoPath();
        // Falls back to the default image when there is no path or the file is gone.
        if (path != null && new File(path).exists()) {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            holder.image.setImageResource(R.drawable.btn_ptz_normal);
        }
        boolean edit = viewMode == ViewMode.Edit;
        holder.select.setVisibility(edit ? View.VISIBLE : View.GONE);
        holder.select.setSelected(selected.contains(preset));
        holder.itemView.setOnClickListener(v -> {
            if (viewMode == ViewMode.Edit) {
                // remove returns false when the preset was not selected, so it is added instead;
                // this toggles it.
                if (!selected.remove(preset)) {
                    selected.add(preset);
                }
                // Position read at tap time, since the bound position may have changed since
                // binding.
                notifyItemChanged(holder.getAdapterPosition());
            } else if (clickListener != null) {
                clickListener.onItemClick(preset);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false in Edit mode, or with no listener, leaves the long press unconsumed.
            if (viewMode == ViewMode.Edit || clickListener == null) {
                return false;
            }
            clickListener.onItemLongClick(preset);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    static class PresetHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final ImageView select;

        PresetHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_preset_image);
            name = itemView.findViewById(R.id.tv_preset_name);
            select = itemView.findViewById(R.id.iv_preset_select);
        }
    }

    public interface PresetClickListener {
        void onItemLongClick(PTZPresetBean preset);

        void onItemClick(PTZPresetBean preset);
    }
}
