package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.push.getui.PushPayload;

import java.util.List;

/**
 * Event-type entries of the alarm list's event filter, shown by their label.
 */
public class EventFilterAdapter extends GirdDropDownBaseAdapter<PushPayload> {

    public EventFilterAdapter(Context context, List<PushPayload> list) {
        super(context, list);
    }

    @Override
    public void bindItem(ViewHolder holder, PushPayload event) {
        // Only the event label is set here; the base class sets the row's colour and check mark.
        holder.mText.setText(event.getAlarmEventName());
    }
}
