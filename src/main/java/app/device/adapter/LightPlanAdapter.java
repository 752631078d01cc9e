/*
 * Lists the six lighting plan slots of one day, each with a numbered label and its start and end
 * points. setPlanProvider supplies the day, and until it is set rows bind nothing.
 * onBindViewHolder fetches the item for a slot through findItem and formats each point via
 * setTimeText, which picks a sunrise, sunset or clock-time text. Taps on the start or end text
 * report the slot index, the item and which end was tapped.
 */
package app.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.model.LightPlan;
import app.util.DebugLog;

import com.thomson.athomesecurity.R;

public class LightPlanAdapter extends RecyclerView.Adapter<LightPlanAdapter.PlanViewHolder> {
    /**
     * Null until setPlanProvider; setting it does not notify the adapter, so rows bound earlier
     * keep their content until they are bound again.
     */
    private LightPlan.PlanDay planProvider;
    private PlanClickListener clickListener;

    public interface PlanClickListener{
        void onPlanClick(int index, LightPlan.PlanItem item, boolean isStartTime);
    }

    public void setPlanProvider(LightPlan.PlanDay provider) {
        this.planProvider = provider;
    }

    public void setOnItemClickListener(PlanClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PlanViewHolder viewHolder, int p) {
        // With no provider the holder is left untouched, so a recycled view keeps the text and
        // listeners of its previous row.
        if (planProvider == null) {
            return;
        }

        // An index with no item is logged and its row left as it was.
        LightPlan.PlanItem plan = planProvider.findItem(p);
        if (plan == null) {
            DebugLog.error("plan is null: " + p);
            return;
        }

        Context context = viewHolder.planText.getContext();
        // The shown plan number is one-based: position 0 becomes plan 1.
        viewHolder.planText.setText(String.format(context.getString(R.string.key_plan_num), (p + 1)));

        setTimeText(viewHolder.startText, plan.isEnabled(), plan.getStartPoint());
        setTimeText(viewHolder.endText, plan.isEnabled(), plan.getEndPoint());

        // Both listeners capture the index and item of this bind, replacing those set when the
        // view showed another row.
        viewHolder.startText.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onPlanClick(p, plan, true);
            }
        });
        viewHolder.endText.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onPlanClick(p, plan, false);
            }
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_light_plan, parent, false);
        return new PlanViewHolder(view);
    }

    private void setTimeText(TextView textView, boolean isEnabled, LightPlan.TimePoint point) {
        // A disabled plan shows "00:00" for both ends, whatever the mode of its points.
        if (!isEnabled) {
            textView.setText("00:00");
        } else {
            Context context = textView.getContext();
            // mode 0: sunrise, 1: sunset, 2: custom time
            switch (point.getMode()) {
                case 1:
                    String sunset = context.getString(R.string.key_light_sunset);
                    // For sunrise and sunset, a non-zero getEnabled value is appended as a minute
                    // offset: 15 gives the sunset text followed by "(15M)", 0 gives the plain
                    // text.
                    String text = point.getEnabled() != 0 ? (sunset + "(" + point.getEnabled() + "M)") : sunset;
                    textView.setText(text);
                    break;
                case 0:
                    String sunrise = context.getString(R.string.key_light_sunrise);
                    text = point.getEnabled() != 0 ? (sunrise + "(" + point.getEnabled() + "M)") : sunrise;
                    textView.setText(text);
                    break;
                // Any mode other than 0, 1 or 2 leaves the text from the previous bind.
                case 2:
                    textView.setText(point.getHourMinute());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six slots, so findItem is asked for indices 0 to 5 only.
        return 6;
    }

    /**
     * Caches the slot label and the two clickable time texts of one row.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder{
        TextView planText;
        TextView startText;
        TextView endText;

        public PlanViewHolder(View view) {
            super(view);
            planText = view.findViewById(R.id.tv_plan);
            startText = view.findViewById(R.id.tv_time_start);
            endText = view.findViewById(R.id.tv_time_end);
        }
    }
}
