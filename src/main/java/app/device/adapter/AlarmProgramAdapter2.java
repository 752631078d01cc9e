/*
 * Shows a fixed seven-row weekly schedule, one row per day from Monday to Sunday, each with that
 * day's start and end time. For each row it searches the supplied program list for the entry whose
 * day equals the row position. If none matches, it builds a whole-day entry instead. It shows only
 * the hours and minutes of each time. A row click passes the shown entry, found or default, to the
 * listener set through setItemClickListener.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

public class AlarmProgramAdapter2 extends RecyclerView.Adapter<AlarmProgramAdapter2.ProgramViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list appear on the next bind.
     */
    private List<QvDeviceAlarmProgramInfo> programs;
    private OnProgramClickListener listener;

    /**
     * The context argument is not stored.
     */
    public AlarmProgramAdapter2(Context context, List<QvDeviceAlarmProgramInfo> programs) {
        this.programs = programs;
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int i) {
        // The row position is the day number: 0 is Monday and 6 is Sunday. getItemCount returns 7,
        // so no other position arrives.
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
        QvDeviceAlarmProgramInfo info = null;

        // Linear search. If the list holds two entries for one day, the first wins. Day values
        // must use the same 0..6 scale as positions.
        for (QvDeviceAlarmProgramInfo qvDeviceAlarmProgramInfo : programs) {
            if (qvDeviceAlarmProgramInfo.getDay() == i) {
                info = qvDeviceAlarmProgramInfo;
                break;
            }
        }

        // Days without a program default to the whole day
        if (info == null) {
            // The default entry is built fresh on each bind and is not added to programs, so a
            // click may hand the listener an object outside the list.
            info = new QvDeviceAlarmProgramInfo(true, i, "00:00:00", "23:59:59");
        }

        // substring(0, 5) keeps "HH:mm" from "HH:mm:ss"; for example "23:59:59" becomes "23:59". A
        // string shorter than five characters throws StringIndexOutOfBoundsException.
        String startTime = info.getStartTime().substring(0, 5);
        String endTime = info.getEndTime().substring(0, 5);

        holder.startTimeText.setText(startTime);
        holder.endTimeText.setText(endTime);

        // info is reassigned above, so the lambda captures this effectively final copy.
        QvDeviceAlarmProgramInfo finalInfo = info;
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still takes effect.
            if (listener != null) {
                listener.onProgramClick(finalInfo);
            }
        });
    }

    public void setItemClickListener(OnProgramClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ProgramViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_video_program, parent, false));
    }

    // One item per day of the week
    @Override
    public int getItemCount() {
        return 7;
    }

    public interface OnProgramClickListener{
        void onProgramClick(QvDeviceAlarmProgramInfo info);
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;
        View itemView;

        public ProgramViewHolder(View view) {
            super(view);
            this.itemView = view;
            dateText = view.findViewById(R.id.tv_date);
            startTimeText = view.findViewById(R.id.tv_start_time);
            endTimeText = view.findViewById(R.id.tv_end_time);
        }
    }
}
