/*
 * Feeds a ListView with Wi-Fi scan results, strongest signal first, each row showing the network
 * name and a signal icon. The constructor and refresh sort the caller's list in place before
 * display, and refresh also redraws, so callers change the list and then call refresh. getView
 * reuses row views through a holder kept in the view's tag.
 */
package app.device.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list, sorted in place; it must be an ArrayList because the constructor and
     * refresh cast it to one.
     */
    protected List<ScanResult> results;

    public WifiListAdapter(Context context, List<ScanResult> results) {
        this.results = results;
        inflater = LayoutInflater.from(context);
        sortByLevel((ArrayList<ScanResult>) results);
    }

    /**
     * Takes the absolute dBm level, so a smaller number is stronger: -45 gives 45 and wifi_4, -65
     * gives 65 and wifi_2, and anything past 70 gives wifi_1.
     */
    private void setSignalIcon(int signalStrength, ImageView view) {
        if (signalStrength <= 50)
            view.setImageResource(R.drawable.wifi_4);
        else if(signalStrength > 50 && signalStrength <= 60)
            view.setImageResource(R.drawable.wifi_3);
        else if(signalStrength > 60 && signalStrength <= 70)
            view.setImageResource(R.drawable.wifi_2);
        else
            view.setImageResource(R.drawable.wifi_1);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list is re-sorted.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WifiViewHolder holder;
        // Inflates and looks up the views once per new row; reused rows get their holder back from
        // the tag.
        if (convertView == null) {
            holder = new WifiViewHolder();
            convertView = inflater.inflate(R.layout.item_wifi_info, parent, false);

            holder.ssidText = convertView.findViewById(R.id.tvSSID);
            holder.signText = convertView.findViewById(R.id.tvSign);
            holder.signIcon = convertView.findViewById(R.id.lvSign);
            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
        }

        holder.ssidText.setText(results.get(position).SSID);
        // Scan levels are negative dBm, so the absolute value turns -55 into 55 for the thresholds
        // above.
        setSignalIcon(Math.abs(results.get(position).level), holder.signIcon);

        return convertView;
    }

    private void sortByLevel(ArrayList<ScanResult> results) {
        // Sorts by descending level, so -40 comes before -70.
        Collections.sort(results, (scanResult, t1) -> t1.level - scanResult.level);
    }

    public void refresh() {
        sortByLevel((ArrayList<ScanResult>) results);
        notifyDataSetChanged();
    }

    /**
     * View lookups cached per row so getView skips findViewById on reuse.
     */
    static class WifiViewHolder {
        TextView ssidText;
        TextView signText;
        ImageView signIcon;
    }
}
