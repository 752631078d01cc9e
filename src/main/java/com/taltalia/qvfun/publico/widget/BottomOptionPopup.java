package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.preview.grid.PlaybackModeAdapter;

import app.player.preview.PreviewDefaults;

import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * Popup of menu items shown centered above an anchor view; it dismisses itself after an item is
 * picked.
 */
public class BottomOptionPopup extends PopupWindow {
    private View contentView;
    private TextView titleTv, addDevTv;
    private OnOptionSelectedListener manageListener;
    private ListView listView;
    private int addH, width;

    public interface OnOptionSelectedListener{
        void onItemSelected(int position);
    }

    public BottomOptionPopup(Context context, String title, int[] menus, int menuNameType) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.publico_dialog_bottom_option, null);
        setContentView(contentView);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.white_transparent));

        titleTv = contentView.findViewById(R.id.tv_dialog_title);
        addDevTv = contentView.findViewById(R.id.tv_adddev);
        addDevTv.setVisibility(View.GONE);
        titleTv.setText(title);
        titleTv.setVisibility(View.GONE);
        listView = contentView.findViewById(R.id.lv_adddev);
        listView.setAdapter(new PlaybackModeAdapter(context, menus, menuNameType));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // setItemListener must be called before showing, as the listener is not null-checked.
            manageListener.onItemSelected(position);
            dismiss();
        });
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);
        //设置宽和高
        width = (int) ScreenUtils.dp2Px(context, 100f);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // Measures one unconstrained row height; addH estimates the whole list as that height
        // times the menu count plus 50 px.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        addH = contentView.getMeasuredHeight() * menus.length + 50;
    }

    public void setItemListener(OnOptionSelectedListener listener) {
        manageListener = listener;
    }

    /**
     * Acts as a toggle: a second call while showing dismisses.
     */
    public void showAbove(View anchor) {
        if (!isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if(PreviewDefaults.defaultValue == 1){
                // The x offset centers the popup over the anchor; y places it addH above the
                // anchor's top, 5 px higher when PreviewDefaults.defaultValue is 1.
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width / 2 + anchor.getWidth() / 2, location[1] - addH - 5);
            }else{
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width / 2 + anchor.getWidth() / 2, location[1] - addH);
            }
        } else {
            dismiss();
        }
    }

}
