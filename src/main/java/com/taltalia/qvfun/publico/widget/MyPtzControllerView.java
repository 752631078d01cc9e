/*
 * Builds a pan-tilt control panel that switches between a direction wheel and a horizontal strip
 * of saved presets, and forwards user actions to a PtzControllerListener. After inflation,
 * bindViews, setListeners and refreshViews run in that order. refreshViews recomputes all
 * visibility from the flags showVsu, hasPreset and ptzMode, plus the adapter's view mode. The
 * zoom, focus and iris controls are bound the first time refreshViews runs with showVsu set.
 * Preset data lives in one list: setPresets and removePresets change it, then refreshPresetList
 * either builds the adapter around it or notifies that adapter.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;
import app.util.ScreenUtils2;
import app.util.SpanTextUtils;
import app.gallery.model.ViewMode;

import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.adapter.PresetAdapter;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.thomson.athomesecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects setOnItemClickListener to be called before any tab tap, snapshot, delete or function
 * touch, because those handlers call the listener directly.
 */
public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    private FrameLayout loadingView;
    private CircleWheelView wheelView;
    private TextView ptzHint;
    private TextView presetHint;
    private ImageView presetButton;
    private RecyclerView presetRecycler;
    private ImageView editButton;
    private ImageView allButton;
    private ImageView deleteButton;
    private View ptzCutLine;
    private View presetCutLine;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView functionText;
    private ImageView zoomButton;
    private ImageView focusButton;
    private ImageView irisButton;
    private ImageView addButton;
    private ImageView reduceButton;
    private LinearLayout functionLayout;

    private MyLinearLayoutManager layoutManager;
    private PresetAdapter presetAdapter;
    private AlertDialog addPresetDialog;

    /**
     * hasPreset and showVsu together decide whether the two mode tabs appear at all; see
     * updateModeViews.
     */
    private boolean hasPreset = false;
    private boolean showVsu = false;

    /**
     * True shows the wheel tab, false shows the preset list tab.
     */
    private boolean ptzMode = true;
    /**
     * 0 when no zoom, focus or iris function is selected, otherwise 1, 2 or 3 as set by
     * setButtonClick; it is sent as the first argument of every sendFunctionCommand.
     */
    private int functionType;

    private Context context;
    private PtzControllerListener listener;
    /**
     * This same list instance is given to PresetAdapter, so setPresets and removePresets change it
     * in place and then notify the adapter.
     */
    private List<PTZPresetBean> presets = new ArrayList<>();

    public MyPtzControllerView(Context context) {
        super(context);
        initView(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches the layout to this view, so the children already exist when onFinishInflate
        // looks them up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.publico_ptz_controller, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // The order matters: listeners need the bound views, and refreshViews reads all of them.
        super.onFinishInflate();
        bindViews();
        setListeners();
        setupPlaceholder();
        refreshViews();
    }

    private void setupPlaceholder() {
    }

    private void bindViews() {
        loadingView = findViewById(R.id.fl_background);
        wheelView = findViewById(R.id.circle_wheel);
        ptzHint = findViewById(R.id.tv_ptz_hint);
        presetHint = findViewById(R.id.tv_preset_hint);
        presetButton = findViewById(R.id.iv_ptz_preset);
        presetRecycler = findViewById(R.id.list_ptz_preset_image);
        editButton = findViewById(R.id.iv_edit);
        allButton = findViewById(R.id.iv_all);
        deleteButton = findViewById(R.id.iv_delete);
        ptzCutLine = findViewById(R.id.v_cut_line_ptz);
        presetCutLine = findViewById(R.id.v_cut_line_preset);
        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
    }

    private void setListeners() {
        // The empty handler makes the overlay consume clicks, so controls beneath it do not react
        // while loading is shown.
        loadingView.setOnClickListener((view) -> {
            // swallow clicks while loading
        });
        ptzHint.setOnClickListener((view -> {
            // A tab only acts on a change of mode, so tapping the active tab neither notifies the
            // listener nor redraws.
            if (!ptzMode) {
                ptzMode = true;
                listener.onModeChanged(ptzMode);
                refreshViews();
            }
        }));
        presetHint.setOnClickListener((view -> {
            if (ptzMode) {
                ptzMode = false;
                listener.onModeChanged(ptzMode);
                refreshViews();
            }
        }));
        presetButton.setOnClickListener(view -> {
            File file = listener.takeSnapshot();
            // A null snapshot leaves the preview running and shows no dialog; otherwise the
            // preview is stopped before the dialog opens.
            if (file != null) {
                listener.stopPreview();
                showAddPresetDialog(file);
            }
        });
        deleteButton.setOnClickListener(view -> {
            // Forwards the selection only when at least one preset is selected; the view's own
            // list is not changed here, removePresets does that.
            if (presetAdapter != null && presetAdapter.getSelectedPresets().size() > 0) {
                listener.deletePresets(presetAdapter.getSelectedPresets());
            }
        });
        allButton.setOnClickListener(view -> {
            if (presetAdapter != null) {
                // Works as a toggle: a full selection is cleared, and anything less becomes a full
                // selection.
                if (presetAdapter.isAllSelected()) {
                    presetAdapter.clearSelection();
                } else {
                    presetAdapter.selectAll();
                }
            }

        });
        editButton.setOnClickListener(view -> {
            if (presetAdapter != null) {
                // Flips the adapter between Edit and Normal; refreshViews then shows or hides the
                // all and delete buttons and swaps the edit icon.
                ViewMode mode = presetAdapter.getViewMode() == ViewMode.Edit ? ViewMode.Normal : ViewMode.Edit;
                presetAdapter.setViewMode(mode);
                refreshViews();
            }
        });
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void refreshViews() {
        updateFunctionButtons();
        updateModeViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateFunctionButtons() {
        if (!showVsu) {
            // The controls are only hidden if they were bound earlier; if they were never bound,
            // nothing is touched.
            if (zoomButton != null) {
                zoomButton.setVisibility(GONE);
                focusButton.setVisibility(GONE);
                irisButton.setVisibility(GONE);
                functionLayout.setVisibility(GONE);
            }
            return;
        } else {
            // Already bound: just show them again, while functionLayout keeps whatever state
            // setButtonClick left it in.
            if (zoomButton != null) {
                zoomButton.setVisibility(VISIBLE);
                focusButton.setVisibility(VISIBLE);
                irisButton.setVisibility(VISIBLE);
                return;
            }
        }

        // Reached only on the first call with showVsu set; after that zoomButton is non-null, so
        // later calls return early above and listeners are not attached twice.
        zoomButton = findViewById(R.id.iv_zoom);
        focusButton = findViewById(R.id.iv_focus);
        irisButton = findViewById(R.id.iv_iris);
        functionLayout = findViewById(R.id.ll_function);
        addButton = findViewById(R.id.iv_add);
        reduceButton = findViewById(R.id.iv_reduce);
        functionText = findViewById(R.id.tv_function);
        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        irisButton.setOnClickListener(this);

        // Press and hold: ACTION_DOWN sends 0 as the second argument with the current
        // functionType, and release or cancel sends 2. Returning true keeps the rest of the
        // gesture coming here. Example: with zoom selected, a hold sends (1, 0, 0) and the release
        // sends (1, 2, 0).
        addButton.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    addButton.setImageResource(R.drawable.icon_device_function_add_press);
                    listener.sendFunctionCommand(functionType, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    addButton.setImageResource(R.drawable.icon_device_function_add);
                    listener.sendFunctionCommand(functionType, 2, 0);
                    view.setPressed(false);
                    break;
            }
            return true; // 事件已处理
        });

        // Same pattern as the add button, but the press sends 1 as the second argument; e.g. with
        // focus selected, it sends (2, 1, 0) and then (2, 2, 0).
        reduceButton.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    reduceButton.setImageResource(R.drawable.icon_device_function_reduce_press);
                    listener.sendFunctionCommand(functionType, 1, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    reduceButton.setImageResource(R.drawable.icon_device_function_reduce);
                    listener.sendFunctionCommand(functionType, 2, 0);
                    view.setPressed(false);
                    break;
            }
            return true; // 事件已处理
        });
        zoomButton.setVisibility(VISIBLE);
        focusButton.setVisibility(VISIBLE);
        irisButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The zoom, focus and iris buttons map to function types 1, 2 and 3.
        switch (view.getId()) {
            case R.id.iv_zoom:
                setButtonClick(1);
                break;
            case R.id.iv_focus:
                setButtonClick(2);
                break;
            case R.id.iv_iris:
                setButtonClick(3);
                break;
            case R.id.iv_previous:
                scrollToPrevious();
                break;
            case R.id.iv_next:
                scrollToNext();
                break;
        }
    }


    private void scrollToPrevious() {
        if (layoutManager == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // Steps back one item from the first visible one, e.g. first visible 3 scrolls to 2; at
        // position 0 it stays put.
        if (firstPosition > 0) {
            presetRecycler.smoothScrollToPosition(firstPosition - 1);
        }
    }

    private void scrollToNext() {
        if (layoutManager == null) {
            return;
        }
        // Targets one item past the last visible one, e.g. last visible 4 scrolls to 5.
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        presetRecycler.smoothScrollToPosition(lastPosition + 1);
    }

    public void setButtonClick(int type) {
        // Does nothing until the function buttons have been bound by updateFunctionButtons.
        if (zoomButton == null) return;
        // All three icons are reset first, so at most one shows its highlighted image afterwards.
        zoomButton.setImageResource(R.drawable.selector_focal_add_length);
        focusButton.setImageResource(R.drawable.selector_far_focus);
        irisButton.setImageResource(R.drawable.selector_large_aperture);
        // Tapping the active function again deselects it. Example: with functionType 1, type 1
        // gives 0 and hides the panel; type 2 gives functionType 2, highlights focus and sets the
        // near-focus label.
        if (type == functionType) {
            functionType = 0;
            functionLayout.setVisibility(GONE);
        } else {
            functionType = type;
            functionLayout.setVisibility(VISIBLE);
            switch (functionType) {
                case 1:
                    zoomButton.setImageResource(R.drawable.live_btn_largefocallength_pre);
                    functionText.setText(R.string.key_focal_length);
                    break;
                case 2:
                    focusButton.setImageResource(R.drawable.live_btn_farfocus_pre);
                    functionText.setText(R.string.key_near_focus);
                    break;
                case 3:
                    irisButton.setImageResource(R.drawable.live_btn_largaperture_pre);
                    functionText.setText(R.string.key_aperture);
                    break;
            }
        }
    }

    private void showAddPresetDialog(File imageFile) {
        // Inflated with this view as parent for layout params but not attached, because the dialog
        // hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_ptz_preset, this, false);
        ImageView previewImage = view.findViewById(R.id.iv_ptz_snapshot);
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        previewImage.setImageBitmap(bitmap);
        EditText editText = view.findViewById(R.id.et_ptz_preset_name);
        SpanTextUtils.setInputFilter(editText);
        Button cancelButton = view.findViewById(R.id.bt_ptz_preset_cancel);
        Button addButton = view.findViewById(R.id.bt_ptz_preset_add);
        addPresetDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        cancelButton.setOnClickListener(view1 -> {
            // Cancel removes the snapshot file, whereas the add path keeps the file and stores its
            // path in the new preset.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            addPresetDialog.dismiss();
        });
        addButton.setOnClickListener(view1 -> {
            String name = editText.getText().toString().trim();
            // A blank or whitespace-only name keeps the dialog open and sends nothing.
            if (!TextUtils.isEmpty(name)) {
                PTZPresetBean preset = new PTZPresetBean();
                preset.setPhotoPath(imageFile.getAbsolutePath());
                preset.setPresetName(name);
                listener.addPreset(preset);
                addPresetDialog.dismiss();
            }
        });
        // Touches outside the dialog do not dismiss it.
        addPresetDialog.setCanceledOnTouchOutside(false);
        addPresetDialog.show();
    }

    private void updateModeViews() {
        // With no presets, or with the VSU controls shown, the tabs are hidden and only the wheel
        // is visible, whatever ptzMode holds.
        if (showVsu || !hasPreset) {
            presetButton.setVisibility(GONE);
            wheelView.setVisibility(VISIBLE);
            presetRecycler.setVisibility(GONE);
            previousButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
            ptzHint.setVisibility(GONE);
            presetHint.setVisibility(GONE);
            ptzCutLine.setVisibility(GONE);
            presetCutLine.setVisibility(GONE);
            editButton.setVisibility(GONE);
            allButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
        } else {
            ptzHint.setVisibility(VISIBLE);
            presetHint.setVisibility(VISIBLE);
            ptzCutLine.setVisibility(VISIBLE);
            presetCutLine.setVisibility(VISIBLE);
            // The selected tab gets colorPrimary text, the sub background and a colored underline;
            // the other tab gets textcolor on cut_line with a transparent underline.
            ptzHint.setTextColor(getResources().getColor(ptzMode ? R.color.colorPrimary : R.color.textcolor));
            ptzHint.setBackgroundColor(getResources().getColor(ptzMode ? R.color.colorSubBackground : R.color.cut_line));
            ptzCutLine.setBackgroundColor(getResources().getColor(ptzMode ? R.color.colorPrimary : R.color.transparent));
            presetHint.setTextColor(getResources().getColor(!ptzMode ? R.color.colorPrimary : R.color.textcolor));
            presetHint.setBackgroundColor(context.getResources().getColor(ptzMode ? R.color.cut_line : R.color.colorSubBackground));
            presetCutLine.setBackgroundColor(getResources().getColor(ptzMode ? R.color.transparent : R.color.colorPrimary));
            presetButton.setVisibility(ptzMode ? VISIBLE : GONE);
            wheelView.setVisibility(ptzMode ? VISIBLE : GONE);

            // A null adapter counts as not editing.
            boolean editMode = presetAdapter != null && presetAdapter.getViewMode() == ViewMode.Edit;

            // All and delete appear only in the preset tab while in edit mode.
            allButton.setVisibility(ptzMode || !editMode ? GONE : VISIBLE);
            deleteButton.setVisibility(ptzMode || !editMode ? GONE : VISIBLE);

            editButton.setVisibility(ptzMode ? GONE : VISIBLE);
            editButton.setImageResource(editMode ? R.drawable.preview_preset_edit_press : R.drawable.preview_preset_edit);

            presetRecycler.setVisibility(ptzMode ? GONE : VISIBLE);
            previousButton.setVisibility(ptzMode ? GONE : VISIBLE);
            nextButton.setVisibility(ptzMode ? GONE : VISIBLE);
        }
    }

    public void resetPtzMode() {
        // Acts only while in preset mode and visible; unlike a tab tap, it does not call
        // onModeChanged.
        if (!ptzMode && getVisibility() == VISIBLE) {
            DebugLog.debug("reset status");
            ptzMode = true;
            refreshViews();
        }
    }

    public void setPtzMode(boolean ptzMode) {
        // Refreshes every time and never calls the listener.
        this.ptzMode = ptzMode;
        refreshViews();
    }

    public void setHavePreset(boolean hasPreset) {
        // Only stored; it takes effect on the next refreshViews.
        this.hasPreset = hasPreset;
    }

    public void setLoading(boolean show) {
        DebugLog.info("setLoading is show: " + show);
        loadingView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // Moves the overlay above its siblings so it draws on top and receives touches first.
            loadingView.bringToFront();
        }
    }

    public void setOnlyHorizontal(boolean onlyHorizontal) {
        wheelView.setOnlyHorizontal(onlyHorizontal);
    }

    public void setShowVsuFunction(boolean showVsu) {
        this.showVsu = showVsu;
        refreshViews();
    }

    public void setPresets(List<PTZPresetBean> list) {
        presets.clear();
        presets.addAll(list);
        refreshPresetList();
    }

    public void refreshPresetList() {
        // The adapter is built only once the list is non-empty. Until then there is no adapter and
        // layoutManager stays null, so previous and next do nothing.
        if (presetAdapter == null) {
            if (presets.size() == 0) {
                return;
            }
            presetAdapter = new PresetAdapter(presets);
            presetRecycler.setAdapter(presetAdapter);
            layoutManager = new MyLinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            presetRecycler.setLayoutManager(layoutManager);
            presetRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 2.5dp on each side of every item, giving a 5dp gap between neighbours.
                    outRect.set(ScreenUtils2.dpToPx(context, 2.5f), 0
                            , ScreenUtils2.dpToPx(context, 2.5f), 0);
                }
            });
            presetAdapter.setClickListener(new PresetAdapter.PresetClickListener() {
                @Override
                public void onItemLongClick(PTZPresetBean preset) {
                    // A long press stops the preview and offers a single option; choosing it calls
                    // updatePresetThumbnail for that preset.
                    listener.stopPreview();
                    String[] operations = new String[]{context.getString(R.string.key_update_thumbnail)};
                    new AlertDialog.Builder(context)
                            .setItems(operations, (dialog, which) -> {
                                listener.updatePresetThumbnail(preset);
                            })
                            .show();
                }

                @Override
                public void onItemClick(PTZPresetBean preset) {
                    // A plain tap is forwarded to deletePreset.
                    listener.deletePreset(preset);
                }
            });
        } else {
            presetAdapter.notifyDataSetChanged();
        }
    }

    public void removePresets(List<PTZPresetBean> presets) {
        // removeAll matches items using PTZPresetBean equality, then the adapter is notified.
        this.presets.removeAll(presets);
        refreshPresetList();
    }

    public void setOnItemClickListener(PtzControllerListener listener) {
        this.listener = listener;
    }

    public void setCircleClickListener(CircleWheelView.CircleWheelListener listener) {
        this.wheelView.setListener(listener);
    }

    public interface PtzControllerListener {
        void addPreset(PTZPresetBean preset);

        File takeSnapshot();

        void deletePresets(List<PTZPresetBean> presetList);

        /**
         * This view passes functionType as action, 0, 1 or 2 as type, and always 0 as speed.
         */
        void sendFunctionCommand(int action, int type, int speed);

        void onModeChanged(boolean mode);

        void stopPreview();

        void updatePresetThumbnail(PTZPresetBean preset);

        void deletePreset(PTZPresetBean preset);
    }
}
