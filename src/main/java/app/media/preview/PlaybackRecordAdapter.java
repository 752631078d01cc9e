/*
 * Binds a list of QvMediaFile playback records into RecyclerView rows. Each row shows a time taken
 * from the file name and a tile whose size, background, text colour and duration text depend on
 * three things: picture or video, the record type, and fullscreen mode. The tile also changes when
 * the row's file name equals the selected name. Values from setFullscreen and setSelectedFileName
 * are read only while binding, and row taps go to an optional OnItemClickListener.
 */
package app.media.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlaybackRecordAdapter extends RecyclerView.Adapter<PlaybackRecordAdapter.RecordViewHolder> {
    private Context context;
    /**
     * Kept by reference, so later changes the caller makes show only after the caller notifies the
     * adapter.
     */
    private List<QvMediaFile> mediaFiles;
    private boolean fullscreen;
    /**
     * Compared with each row's full file name; null matches no row, because String.equals returns
     * false for null.
     */
    private String selectedFileName = null;

    /**
     * -1 marks a colour not yet resolved, and onCreateViewHolder resolves both colours on first
     * use. -1 is also opaque white as an ARGB int, so a colour that resolves to it is fetched
     * again on later creations.
     */
    private int normalTextColor = -1;
    private int selectedTextColor = -1;

    public PlaybackRecordAdapter(List<QvMediaFile> mediaFiles, Context context) {
        this.context = context;
        this.mediaFiles = mediaFiles;
    }

    /**
     * Like setSelectedFileName, this affects only rows bound afterwards, since neither setter
     * notifies the adapter.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // The cast requires the total-time view to sit in a LinearLayout. Fullscreen rows get a 50
        // by 50 dp tile with no bottom padding; other rows get 70 by 70 dp with 3 dp bottom
        // padding.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.totalTime.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2PxInt(context, fullscreen ? 50.0F : 70.0F);
        layoutParams.height = ScreenUtils.dp2PxInt(context, !fullscreen ? 70.0F : 50.0F);
        holder.totalTime.setLayoutParams(layoutParams);
        holder.totalTime.setPadding(0, 0, 0, ScreenUtils.dp2PxInt(context, fullscreen ? 0.0F : 3.0F));

        QvMediaFile file = mediaFiles.get(position);

        holder.background.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // A null name is treated as empty, so it is shown as is and the equals checks below never
        // see null.
        String str = file.getFileName();
        if (str == null) {
            str = "";
        }

        // The second underscore-separated token is expected in yyyy-MM-dd-HH-mm-ss form and is cut
        // down to HH:mm:ss. If parsing throws, the error is logged and the raw token is shown. A
        // name with no underscore is shown whole.
        String[] list = str.split("_");
        if (list.length >= 2) {
            try {
                Date date = fileDateFormat.parse(list[1]);
                list[1] = timeFormat.format(date);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }

            holder.time.setText(list[1]);
        } else {
            holder.time.setText(str);
        }

        // The background is chosen by mode, then by picture or video, and for videos by record
        // type: 0 picks the timer drawable, 1 the manual one, and any other value the motion one.
        // Each drawable has a selected variant for the matching row.
        if (fullscreen) {
            if (!file.isVideo()) {
                holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_picture_fullscreen_selected : R.drawable.playback_picture_fullscreen));
            } else {
                switch (file.getRecordType()) {
                    case 0: // 定时
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_timer_video_fullscreen_selected : R.drawable.playback_timer_video_fullscreen));
                        break;
                    case 1: // 手动
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_manual_video_fullscreen_selected : R.drawable.playback_manual_video_fullscreen));
                        break;
                    default: // 动态
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_motion_video_fullscreen_selected : R.drawable.playback_motion_video_fullscreen));
                        break;
                }
            }
        } else {
            if (!file.isVideo()) {
                holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_picture_selected : R.drawable.playback_picture));
            } else {
                switch (file.getRecordType()) {
                    case 0: // 定时
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_timer_video_selected : R.drawable.playback_timer_video));
                        break;
                    case 1: // 手动
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_manual_video_selected : R.drawable.playback_manual_video));
                        break;
                    default: // 动态
                        holder.totalTime.setBackground(context.getResources().getDrawable(str.equals(selectedFileName) ? R.drawable.playback_motion_video_selected : R.drawable.playback_motion_video));
                        break;
                }
            }
        }

        // In fullscreen every row uses selectedTextColor; otherwise only the selected row does.
        holder.totalTime.setTextColor(fullscreen || str.equals(selectedFileName) ? selectedTextColor : normalTextColor);
        long endTime = file.getEndTime().parseTime();
        long startTime = file.getStartTime().parseTime();
        // The end minus start parseTime values are divided by 1000 and reduced by one. Values
        // 61000 apart give 61 - 1 = 60, shown as "60s". Pictures get no duration text.
        long diff = (endTime - startTime) / 1000 - 1;
        String timeStr = diff + "s";
        holder.totalTime.setText(file.isVideo() ? timeStr : "");
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (normalTextColor == -1) normalTextColor = parent.getContext().getResources().getColor(R.color.textColorGray);
        if (selectedTextColor == -1) selectedTextColor = parent.getContext().getResources().getColor(R.color.white);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_record, parent, false);
        return new RecordViewHolder(v);
    }

    static final class RecordViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        TextView totalTime;
        TextView time;

        RecordViewHolder(View root) {
            super(root);

            background = root.findViewById(R.id.ll_background);
            totalTime = root.findViewById(R.id.tv_total_time);
            time = root.findViewById(R.id.tv_time);
        }
    }

    public void setSelectedFileName(String fileName) {
        this.selectedFileName = fileName;
    }

    /**
     * Both formats use an English locale, so parsing and output do not vary with the device
     * locale.
     */
    private SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
