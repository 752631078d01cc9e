/*
 * Lists unlock QR codes, each row with the code's name, a validity text and an unlock-count text.
 * One invisible row always follows the last code. Both texts come from the public static helpers
 * getValidityText and getUnlockCountText, which read only the code object and the context's
 * strings. Clicking a visible row passes its code object to the listener.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.thomson.athomesecurity.R;

import app.util.DebugLog;

import java.util.List;

public class UnlockQrCodeAdapter extends RecyclerView.Adapter<UnlockQrCodeAdapter.QrCodeViewHolder> {

    /**
     * Kept by reference; the caller's later edits appear on the next bind.
     */
    private List<QvDeviceUnlockQrCodeInfo.QrCode> codes;
    private OnQrCodeClickListener listener;
    private Context context;

    public UnlockQrCodeAdapter(Context context, List<QvDeviceUnlockQrCodeInfo.QrCode> codes) {
        this.context = context;
        this.codes = codes;
    }

    @NonNull
    @Override
    public QrCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_unlock_qr_code, parent, false);
        return new QrCodeViewHolder(view);
    }

    public void setOnItemClickListener(OnQrCodeClickListener listener) {
        this.listener = listener;
    }

    // One extra item at the end, shown invisible
    @Override
    public int getItemCount() {
        return codes.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull QrCodeViewHolder holder, int i) {
        // Positions past the end of the list are the trailing row. INVISIBLE hides the card but
        // keeps its space.
        if (i >= codes.size()){
            holder.cardView.setVisibility(View.INVISIBLE);
        }else {
            // Set explicitly because a recycled holder may come from the hidden trailing row.
            holder.cardView.setVisibility(View.VISIBLE);
            QvDeviceUnlockQrCodeInfo.QrCode qrCode = codes.get(i);
            holder.qrCodeNameText.setText(qrCode.getQrCodeName());
            StringBuilder timeText;
            timeText = getValidityText(context, qrCode);
            holder.timeText.setText(timeText);
            StringBuilder timesText = getUnlockCountText(context, qrCode);
            holder.timesText.setText(timesText);

            holder.background.setOnClickListener(v -> {
                if (listener != null){
                    listener.onQrCodeClick(qrCode);
                }
            });
        }
    }

    public interface OnQrCodeClickListener{
        void onQrCodeClick(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
    }

    static class QrCodeViewHolder extends RecyclerView.ViewHolder {

        private TextView qrCodeNameText;
        private TextView timeText;
        private TextView timesText;
        private ConstraintLayout background;
        private CardView cardView;

        public QrCodeViewHolder(@NonNull View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.cl_background);
            qrCodeNameText = itemView.findViewById(R.id.tv_qr_code_name);
            timeText = itemView.findViewById(R.id.tv_time);
            timesText = itemView.findViewById(R.id.tv_times);
            cardView = itemView.findViewById(R.id.cv_background);
        }
    }

    /**
     * A times value of -1 means forever. Otherwise validTime decides: at or below 0 means expired,
     * above times means not active, and anything else is split into days, hours and minutes. Parts
     * that are zero are left out.
     */
    public static StringBuilder getValidityText(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        StringBuilder result = new StringBuilder();
        if (qrCode.getTimes() == -1) {
            return result.append(context.getString(R.string.key_forever));
        }

        long time = qrCode.getValidTime();
        if (time <= 0) {
            return result.append(context.getString(R.string.key_expired));
        } else if (time > qrCode.getTimes()){
            return result.append(context.getString(R.string.key_not_active));
        } else {
            // Treated as minutes. For example, 1505 gives day = 1 (1440 minutes), hour = 65 / 60 =
            // 1 and minute = 5, so the text is "1 day 1 hour 5 minute" in the context's strings.
            // Here time is above 0, so at least one part is non-zero.
            int totalMinute = (int) time;
            int day = totalMinute / (24 * 60);
            int hour = (totalMinute - day * 24 * 60) / 60;
            int minute = totalMinute - day * 24 * 60 - hour * 60;
            DebugLog.info("startTime:" + qrCode.getStartTime() + ", time:" + time + " ,day:" + day + "hour:" + hour + "minute:" + minute);
            if (day > 0) {
                result.append(day);
                result.append(" ");
                result.append(context.getString(R.string.key_day));
                result.append(" ");
            }
            if (hour > 0) {
                result.append(hour);
                result.append(" ");
                result.append(context.getString(R.string.key_hour_h));
                result.append(" ");
            }
            if (minute > 0) {
                result.append(minute);
                result.append(" ");
                result.append(context.getString(R.string.key_minute));
            }
        }

        return result;
    }

    /**
     * Joins the lock counts of every channel with "/", then swaps the final "/" for a space and
     * the times word. For example, counts 3 and 5 give "3/5 times". Empty channel or lock lists
     * give an empty builder.
     */
    public static StringBuilder getUnlockCountText(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        StringBuilder result = new StringBuilder();
        for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
            for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                if (lock.getNumbers() == -1) {
                    // Returns at once, keeping any counts already appended. For example, counts 3
                    // then -1 give "3/" followed by the unlimited string.
                    return result.append(context.getString(R.string.key_unlimited));
                } else {
                    result.append(lock.getNumbers());
                    result.append("/");
                }
            }
        }
        // Replace the trailing "/" with the unit
        if (result.length() > 0){
            result.replace(result.length() - 1, result.length(), " " + context.getString(R.string.key_times));
        }
        return result;
    }
}
