/*
 * Shows a bottom sheet with three independent LoopView wheels and OK and cancel buttons. setItems
 * and setPositions are called before showing. onCreate loads the lists and starting positions, and
 * each wheel's listener keeps its own position field current. show() reapplies all three positions
 * every time. OK passes the three indices to the confirm listener and closes the dialog.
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

public class TripleLoopDialog extends Dialog {
    private Button okButton;
    private  Button cancelButton;
    private LoopView firstLoop;
    private LoopView secondLoop;
    private LoopView thirdLoop;

    private List<String> firstItems;
    private List<String> secondItems;
    private List<String> thirdItems;

    /**
     * Indices into the matching lists, starting at 0; updated by setPositions and by scrolling.
     */
    private int firstPosition = 0;
    private int secondPosition = 0;
    private int thirdPosition = 0;

    public TripleLoopDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    /**
     * The lists are read in onCreate, so they must be set before the first show.
     */
    public void setItems(List<String> first, List<String> second, List<String> third) {
        this.firstItems = first;
        this.secondItems = second;
        this.thirdItems = third;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publico_dialog_bottom_loop);
        Window window = getWindow();
        if(window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT ;
            window.setAttributes(lp);
        }

        okButton = (Button) findViewById(R.id.tv_ok);
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        firstLoop = (LoopView) findViewById(R.id.lv_main1);
        secondLoop = (LoopView) findViewById(R.id.lv_main2);
        thirdLoop = (LoopView) findViewById(R.id.lv_main3);

        // Each wheel writes only its own field, so the three indices change independently of one
        // another.
        setupLoop(firstLoop, firstItems, firstPosition);
        firstLoop.setListener((item) -> firstPosition = item);

        setupLoop(secondLoop, secondItems, secondPosition);
        secondLoop.setListener((item) -> secondPosition = item);

        setupLoop(thirdLoop, thirdItems, thirdPosition);
        thirdLoop.setListener((item) -> thirdPosition = item);

        // The positions are reported before dismissing; cancel dismisses without calling the
        // listener.
        okButton.setOnClickListener((v) -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(firstPosition, secondPosition, thirdPosition);
            }
            dismiss();
        });

        cancelButton.setOnClickListener((v) -> dismiss());
    }

    public interface OnConfirmListener {
        void onConfirm(int first, int second, int third);
    }

    public interface OnItemSelectedListener {

    }

    private OnConfirmListener confirmListener;

    public void setOnClickListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {

    }

    /**
     * Runs after super.show(), so onCreate has already created the wheels; positions set through
     * setPositions after the first show take effect here.
     */
    @Override
    public void show() {
        super.show();

        firstLoop.setCurrentPosition(firstPosition);
        secondLoop.setCurrentPosition(secondPosition);
        thirdLoop.setCurrentPosition(thirdPosition);
    }

    /**
     * Takes indices into the first, second and third lists, not item values; they appear the next
     * time show() runs.
     */
    public void setPositions(int f, int s, int t) {
        firstPosition = f;
        secondPosition = s;
        thirdPosition = t;
    }

    /**
     * Shared setup for the three wheels: text size 15, the item list, and the starting index.
     */
    private void setupLoop(LoopView loopView, List<String> items, int position) {
        loopView.setTextSize(15.0F);
        loopView.setItems(items);
        loopView.setInitPosition(position);
    }
}
