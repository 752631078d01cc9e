/*
 * Shows a list of Wi-Fi networks. Each row has the SSID, a signal icon that DeviceManager sets
 * from the RSSI, and a lock icon for encrypted networks. A row click hands that network's entry to
 * the listener.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.thomson.athomesecurity.R;

import java.util.List;

public class WifiListAdapter2 extends RecyclerView.Adapter<WifiListAdapter2.WifiViewHolder> {

    /**
     * Kept by reference. After the caller changes it, a RecyclerView notify call is needed before
     * the rows update.
     */
    private List<QvDeviceWifiInfo> wifiList;
    private OnWifiClickListener listener;

    public WifiListAdapter2(Context context, List<QvDeviceWifiInfo> wifiList) {
        this.wifiList = wifiList;
    }

    public void setOnItemClickListener(OnWifiClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_info, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        QvDeviceWifiInfo wifi = wifiList.get(position);
        // A null SSID shows as empty text.
        holder.nameText.setText(wifi.getSsid() != null ? wifi.getSsid() : "");
        DeviceManager.getInstance().setWifiSignalIcon(wifi.getRssi(), holder.signalIcon);
        // INVISIBLE keeps the lock icon's space in the layout, unlike GONE.
        holder.lockIcon.setVisibility(wifi.isEncrypt() ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at click time, so one set after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onWifiClick(wifi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ImageView signalIcon;
        ImageView lockIcon;
        /**
         * This field hides RecyclerView.ViewHolder's own itemView and holds the same view.
         */
        View itemView;

        public WifiViewHolder(View view) {
            super(view);
            this.itemView = view;
            nameText = view.findViewById(R.id.tv_name);
            signalIcon = view.findViewById(R.id.iv_sign);
            lockIcon = view.findViewById(R.id.iv_lock);
        }
    }

    public interface OnWifiClickListener {
        void onWifiClick(QvDeviceWifiInfo wifiInfo);
    }
}
