/*
 * Shows seven rows, one per weekday from Monday to Sunday, each with the start and end time of the
 * schedule entry whose week value equals the row position. When no entry matches, it logs an
 * error, shows 00:00 for both times, and the row ignores clicks. Otherwise a click passes the
 * matching schedule object, taken straight from the supplied list, to the listener.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.thomson.athomesecurity.R;

import app.util.DebugLog;

import java.util.List;

public class PirScheduleAdapter extends RecyclerView.Adapter<PirScheduleAdapter.ScheduleViewHolder> {
    /**
     * Kept by reference, so edits to the caller's list appear on the next bind.
     */
    private List<QvDevicePIRConfigInfo.Schedule> schedules;
    private OnScheduleClickListener listener;

    public PirScheduleAdapter(Context context, List<QvDevicePIRConfigInfo.Schedule> schedules) {
        this.schedules = schedules;
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int i) {
        // Positions 0 to 6 map to Monday to Sunday; getItemCount fixes the count at 7.
        switch (i){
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
        // The search matches each day by its week value, so a day shows as missing only when
        // no entry carries that week.
        QvDevicePIRConfigInfo.Schedule schedule = schedules.stream().filter(qvDeviceAlarmProgramInfo ->
                qvDeviceAlarmProgramInfo.getWeek() == i).findFirst().orElse(null);

        // No substitute entry is created here, so finalSchedule below stays null for this row.
        if (schedule == null) {
            DebugLog.error("info is null!");
            holder.startTimeText.setText("00:00");
            holder.endTimeText.setText("00:00");
        }else {
            // Keeps the "HH:mm" part of each time, for example "08:30:00" becomes "08:30". Strings
            // shorter than five characters throw StringIndexOutOfBoundsException.
            String startTime = schedule.getStart().substring(0, 5);
            String endTime = schedule.getEnd().substring(0, 5);

            holder.startTimeText.setText(startTime);
            holder.endTimeText.setText(endTime);
        }

        // An effectively final copy for the click lambda.
        QvDevicePIRConfigInfo.Schedule finalSchedule = schedule;
        holder.itemView.setOnClickListener(v -> {
            // The null check blocks clicks on rows without a schedule, so onScheduleClick never
            // receives null.
            if (listener != null && finalSchedule != null) {
                listener.onScheduleClick(finalSchedule);
            }
        });
    }

    public void setItemClickListener(OnScheduleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ScheduleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_video_program, parent, false));
    }

    // One item per day of the week
    @Override
    public int getItemCount() {
        return 7;
    }

    public interface OnScheduleClickListener{
        /**
         * Receives the element held in the adapter's list itself, so changes made to it alter what
         * the next bind shows.
         */
        void onScheduleClick(QvDevicePIRConfigInfo.Schedule info);
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;
        View itemView;

        public ScheduleViewHolder(View view) {
            super(view);
            this.itemView = view;
            dateText = view.findViewById(R.id.tv_date);
            startTimeText = view.findViewById(R.id.tv_start_time);
            endTimeText = view.findViewById(R.id.tv_end_time);
        }
    }
}
