/*
 * Shows seven rows, Monday first, each with a weekday label and the start and end times of the
 * recording program. The entry for a row is taken by list position, so entry 0 belongs to Monday,
 * and rows past the end of the list show 00:00 to 00:00. Taps report the row position to the
 * listener rather than an entry or device day number.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

/**
 * 视频录像编程
 */

public class VideoProgramAdapter extends RecyclerView.Adapter<VideoProgramAdapter.VideoProgramHolder> {
    /**
     * Held by reference and read by index on each bind.
     */
    private List<QvDeviceVideoProgramInfo> programs;
    private VideoProgramClickListener clickListener;

    public interface VideoProgramClickListener{
        void onItemClick(int day);
    }

    /**
     * The context argument is not kept.
     */
    public VideoProgramAdapter(Context context, List<QvDeviceVideoProgramInfo> list){
        this.programs = list;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoProgramHolder holder, final int position) {

       // Position 0 is Monday through 6 Sunday, matching the fixed count of seven.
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
       QvDeviceVideoProgramInfo result = null;
       // Example: with three entries, Monday to Wednesday show their times and Thursday to Sunday
       // show 00:00; a null element also shows 00:00.
       if (position < programs.size()) {
           result = programs.get(position);
       }
       if (result == null) {
           holder.startTimeText.setText("00:00");
           holder.endTimeText.setText("00:00");
       } else {
           // Keeps hh:mm out of hh:mm:ss; a time string shorter than five characters would throw
           // here.
           String startTimeStr =result.getStartTime().substring(0, 5);
           String endTimeStr = result.getEndTime().substring(0, 5);
           holder.startTimeText.setText(startTimeStr);
           holder.endTimeText.setText(endTimeStr);
       }

       holder.root.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (clickListener != null){
                   // Reports positions 0 to 6 with Monday as 0, so a Sunday tap reports 6.
                   clickListener.onItemClick(position);
               }
           }
       });

    }

    public void setItemClickListener(VideoProgramClickListener listener){
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public VideoProgramHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        return new VideoProgramHolder(root);
    }


    @Override
    public int getItemCount() {
        // Always seven rows, whatever the size of the program list.
        return 7;
    }


    /**
     * Keeps the row root for click handling and the three text views of one row.
     */
    public static class VideoProgramHolder extends RecyclerView.ViewHolder{
        View root;
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;

        public VideoProgramHolder(View root) {
            super(root);
            this.root = root;
            dateText = root.findViewById(R.id.tv_date);
            startTimeText = root.findViewById(R.id.tv_start_time);
            endTimeText = root.findViewById(R.id.tv_end_time);
        }
    }
}
