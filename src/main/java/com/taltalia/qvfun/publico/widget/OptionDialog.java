/*
 * Shows a full-width bottom sheet with a title, a close control and a list of options, one of them
 * marked as selected. setOptions and setTitle only store values, and onCreate reads them, so both
 * must be called before the dialog is first shown. Tapping a row marks it in the adapter,
 * dismisses the dialog, then reports the row index to the listener.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.qvfun.publico.adapter.OptionAdapter;
import com.thomson.athomesecurity.R;

public class OptionDialog extends Dialog {
    private TextView titleView;
    private ListView listView;
    private TextView closeButton;
    private OptionAdapter adapter;
    private String[] items;
    private int[] intItems;
    private int selectedIndex;
    private String title;
    private Context context;
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
         void onOptionSelected(int position);
    }

    public OptionDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;
    }

    /**
     * selectedIndex is handed to the adapter as the row marked at first.
     */
    public void setOptions(String[] items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_option);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        closeButton = (TextView) findViewById(R.id.tv_adddev);
        listView = (ListView) findViewById(R.id.lv_adddev);

        titleView.setText(title);
        closeButton.setOnClickListener((view) -> dismiss());

        if (intItems != null) {
            adapter = new OptionAdapter(context, intItems, selectedIndex);
        } else if (items != null) {
            adapter = new OptionAdapter(context, items, selectedIndex);
        }
        listView.setAdapter(adapter);
        // The adapter's mark is updated before dismissing, so it matches the latest tap if the
        // same dialog is shown again. The listener runs after dismiss() has been requested.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            adapter.selectedPosition = i;
            adapter.notifyDataSetChanged();
            dismiss();
            if (listener != null) {
                listener.onOptionSelected(i);
            }
        });
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the title only; the title view is filled in onCreate, which runs once per instance,
     * so changes made after the first show are not displayed.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
