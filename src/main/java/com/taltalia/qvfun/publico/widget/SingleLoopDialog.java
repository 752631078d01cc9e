/*
 * Shows a bottom sheet with one scrolling LoopView wheel over a list of strings, plus OK and
 * cancel buttons. The items and the starting position are set before the first show. onCreate
 * loads them, and show() reapplies the stored position each time the dialog appears. Scrolling
 * updates the stored position and forwards it to the item listener, while OK hands it to the
 * confirm listener.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.thomson.athomesecurity.R;
import com.weigan.loopview.LoopView;

import java.util.List;

public class SingleLoopDialog extends Dialog {
    private Button okButton;
    private Button cancelButton;
    private LoopView loopView;
    private List<String> items;
    /**
     * Index into items; it starts at the first item and follows the wheel after each scroll.
     */
    private int selectedPosition = 0;
    public SingleLoopDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publico_dialog_bottom_loop2);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        okButton = (Button) findViewById(R.id.tv_ok);
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        loopView = (LoopView) findViewById(R.id.lv_main);

        loopView.setTextSize(15.0F);
        // items must be set before the first show, because onCreate reads them only once.
        loopView.setItems(items);
        loopView.setInitPosition(selectedPosition);

        loopView.setListener((position) -> {
            selectedPosition = position;
            if (selectionListener != null) {
                selectionListener.onItemSelected(position);
            }
        });

        // OK reports the position but does not dismiss; only cancel closes the dialog here.
        okButton.setOnClickListener((v) -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(selectedPosition);
            }
        });

        cancelButton.setOnClickListener((v) -> this.dismiss());
    }


    public interface OnConfirmListener {
        void onConfirm(int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnConfirmListener confirmListener;
    private OnItemSelectedListener selectionListener;

    /**
     * Receives the index current when OK is pressed, whether it came from scrolling or from
     * setSelectedPosition.
     */
    public void setOnClickListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * super.show() creates the views on the first show, so loopView exists before the stored
     * position is reapplied; a setSelectedPosition call between showings takes effect here.
     */
    @Override
    public void show() {
        super.show();
        loopView.setCurrentPosition(selectedPosition);
    }
}
