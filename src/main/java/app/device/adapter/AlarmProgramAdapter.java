/*
 * Shows a fixed seven-row list, Monday first, each row giving a weekday label and the start and
 * end time of that day's alarm program. onBindViewHolder turns the row position into the device's
 * day number, looks up the matching entry in the shared program list, and falls back to an all-day
 * entry when none matches. Tapping a row hands the shown entry, found or default, to the listener
 * registered through setItemClickListener.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

/**
 * 报警时间编程
 */

public class AlarmProgramAdapter extends RecyclerView.Adapter<AlarmProgramAdapter.AlarmProgramHolder> {
    /**
     * Entries are matched by device day number, so their order in the list does not matter; the
     * caller's list is held by reference, so its changes show on the next bind.
     */
    private List<QvDeviceAlarmProgramInfo> programs;
    /**
     * Optional; while null, taps on rows do nothing.
     */
    private AlarmProgramClickListener clickListener;

    public interface AlarmProgramClickListener{
        void onItemClick(QvDeviceAlarmProgramInfo program);
    }

    /**
     * The context argument is not kept.
     */
    public AlarmProgramAdapter(Context context, List<QvDeviceAlarmProgramInfo> list){
        this.programs = list;
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmProgramHolder holder, final int position) {
       // Position 0 is Monday through 6 Sunday; no other position occurs because getItemCount is
       // fixed at seven.
       switch (position){
           case 0:
               holder.dateText.setText(R.string.key_monday);
               break;
           case 1:
               holder.dateText.setText(R.string.key_tuesday);
               break;
           case 2:
               holder.dateText.setText(R.string.key_wednesday);
               break;
           case 3:
               holder.dateText.setText(R.string.key_thursday);
               break;
           case 4:
               holder.dateText.setText(R.string.key_friday);
               break;
           case 5:
               holder.dateText.setText(R.string.key_saturday);
               break;
           case 6:
               holder.dateText.setText(R.string.key_sunday);
               break;
       }
       // The first entry whose day matches wins, and later entries for the same day are ignored.
       // Example: position 2, Wednesday, maps to day 3, and position 6, Sunday, to day 0.
       QvDeviceAlarmProgramInfo result = null;
       // Sunday is day 0 on the device, Monday is 1
       int day = position == 6 ? 0 : (position + 1);
        // Only checks whether the list has entries; the entry is then found by day number, not
        // by position.
        if (!programs.isEmpty()) {
            for (QvDeviceAlarmProgramInfo info : programs) {
                if (info.getDay() == day) {
                    result = info;
                    break;
                }
            }
        }

        if (result == null) {
            // A day with no entry is shown as enabled from 00:00:00 to 23:59:59, and this new
            // object is what a tap reports, so the listener never receives null.
            result = new QvDeviceAlarmProgramInfo(true, day, "00:00:00", "23:59:59");
        }
        // Keeps the first five characters, hh:mm out of hh:mm:ss, so "23:59:59" shows as "23:59";
        // a time string shorter than five characters would throw here.
        String startTimeStr =result.getStartTime().substring(0, 5);
        String endTimeStr = result.getEndTime().substring(0, 5);
        holder.startTimeText.setText(startTimeStr);
        holder.endTimeText.setText(endTimeStr);

        // Final copy so the click lambda can capture the entry chosen in this bind.
        final QvDeviceAlarmProgramInfo info = result;
        holder.root.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(info);
            }
        });
    }

    public void setItemClickListener(AlarmProgramClickListener listener){
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public AlarmProgramHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        return new AlarmProgramHolder(root);
    }


    @Override
    public int getItemCount() {
        // Always seven rows, one per weekday, whatever the size of the program list.
        return 7;
    }


    /**
     * Keeps the row root for click handling and the three text views of one row.
     */
    public static class AlarmProgramHolder extends RecyclerView.ViewHolder{
        View root;
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;

        public AlarmProgramHolder(View root) {
            super(root);
            this.root = root;
            dateText = root.findViewById(R.id.tv_date);
            startTimeText = root.findViewById(R.id.tv_start_time);
            endTimeText = root.findViewById(R.id.tv_end_time);
        }
    }
}
