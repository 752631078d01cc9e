/*
 * Controls a fish-eye preview: one row of buttons picks a display type and another picks a mount
 * type, and a toggle shows or hides both rows. Each button click first repaints the icons, then
 * notifies the mode listener and the type-change listener in that order. Picking a mount type
 * hides the display types that mount does not offer. When the wall or positive mount is picked
 * while a hidden type is current, the handler clicks the ball button, so the type callbacks fire
 * before the mount callbacks. fishEyeType and expanded are the state shared between the handlers
 * and the setters.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.thomson.athomesecurity.R;

public class FishEyeController extends RelativeLayout {

    private ImageView positiveInstallButton;
    private ImageView ballButton;
    private ImageView oneToOneButton;
    private ImageView fourToOneButton;
    private ImageView bowlButton;
    private ImageView fourScreenButton;
    private ImageView hFourScreenButton;
    private ImageView threeScreenButton;
    private ImageView fiveScreenButton;
    private ImageView wallInstallButton;
    private ImageView upsideDownInstallButton;
    private ImageView fishEyeToggleButton;
    private LinearLayout showTypeLayout;
    private LinearLayout installFuncLayout;

    /**
     * Last type applied through setFishEyesTypeView. The wall and positive handlers read it to
     * decide whether to fall back to ball mode.
     */
    private EapilSingleFishPlayerType fishEyeType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    /**
     * Tracks whether the two button rows are shown; only the toggle button changes it.
     */
    private boolean expanded = false;

    /**
     * Starts as an empty implementation, so clicks before setListener only repaint icons.
     * Replacing it with null makes the next button click throw.
     */
    private FishEyeModeListener modeListener = new FishEyeModeListener() {
        @Override
        public void onBall() {}

        @Override
        public void onOneToOne() {}

        @Override
        public void onFourToOne() {}

        @Override
        public void onBowl() {}

        @Override
        public void onFourScreen() {}

        @Override
        public void onHFourScreen() {}

        @Override
        public void onThreeScreen() {}

        @Override
        public void onFiveScreen() {}

        @Override
        public void onWall() {}

        @Override
        public void onUpsideDown() {}

        @Override
        public void onPositive() {

        }
    };
    /**
     * Empty default, for the same reason as modeListener. Only the toggle handler checks it for
     * null; the other handlers call it directly.
     */
    private FishEyeTypeChangeListener typeListener = new FishEyeTypeChangeListener() {

        @Override
        public void onTypeChanged(EapilSingleFishPlayerType type) {}

        @Override
        public void onFixTypeChanged(int fixType) {}

        @Override
        public void onExpandChanged(boolean expand) {}
    };

    /**
     * Every constructor inflates the layout into this view. Button lookup and click binding wait
     * for onFinishInflate.
     */
    public FishEyeController(Context context) {
        super(context);
        inflateLayout(context);
    }

    public FishEyeController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public FishEyeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * The framework calls this after inflating this view from XML. The button fields are filled
     * only here, and the public setters and reset methods dereference them, so they need this to
     * have run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        bindClicks();
        initExtras();
    }

    private void bindClicks() {
        // Each type button follows the same order: repaint the icons, then call modeListener, then
        // report the type to typeListener.
        ballButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            modeListener.onBall();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
        });
        oneToOneButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
            modeListener.onOneToOne();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
        });
        fourToOneButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
            modeListener.onFourToOne();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
        });
        bowlButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
            modeListener.onBowl();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
        });
        fourScreenButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
            modeListener.onFourScreen();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
        });
        hFourScreenButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
            modeListener.onHFourScreen();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
        });
        threeScreenButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
            modeListener.onThreeScreen();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
        });
        // This button reports SINGLEFISH_MIX_SIXSCREEN_MODE and the onFiveScreen callback.
        fiveScreenButton.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
            modeListener.onFiveScreen();
            typeListener.onTypeChanged(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
        });
        wallInstallButton.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
            // The wall mount hides the four-to-one button, so a current four-to-one type is
            // replaced by ball. performClick runs the ball handler synchronously, so onBall and
            // onTypeChanged(BALL) arrive before onWall.
            if (fishEyeType == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                ballButton.performClick();
            }
            modeListener.onWall();
            typeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
        });
        // The upside-down mount shows every type, so no type fallback is needed.
        upsideDownInstallButton.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
            modeListener.onUpsideDown();
            typeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
        });

        positiveInstallButton.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
            // The positive mount hides the three-screen button, so a current three-screen type
            // falls back to ball, as in the wall handler.
            if (fishEyeType == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                ballButton.performClick();
            }
            modeListener.onPositive();
            typeListener.onFixTypeChanged(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
        });

        fishEyeToggleButton.setOnClickListener(v -> {
            // Flips expanded and shows or hides both rows together, with the toggle icon matching
            // the new state.
            boolean flag = !expanded;
            showTypeLayout.setVisibility(flag ? VISIBLE : GONE);
            installFuncLayout.setVisibility(flag ? VISIBLE : GONE);
            fishEyeToggleButton.setImageResource(flag ? R.drawable.preview_btn_fish_focus : R.drawable.preview_btn_fish_normal);
            expanded = flag;
            if (typeListener != null) typeListener.onExpandChanged(flag);
        });

    }

    private void findViews() {
        positiveInstallButton = findViewById(R.id.iv_fish_positive_install);
        fishEyeToggleButton = findViewById(R.id.iv_fish_btn);
        installFuncLayout = findViewById(R.id.ll_install_func);

        ballButton = findViewById(R.id.iv_fish_ball);
        oneToOneButton = findViewById(R.id.iv_fish_1to1);
        fourToOneButton = findViewById(R.id.iv_fish_4to1);
        bowlButton = findViewById(R.id.iv_fish_bowl);

        fourScreenButton = findViewById(R.id.iv_fish_4screen);
        hFourScreenButton = findViewById(R.id.iv_fish_h4screen);
        threeScreenButton = findViewById(R.id.iv_fish_3screen);
        fiveScreenButton = findViewById(R.id.iv_fish_5screen);

        showTypeLayout = findViewById(R.id.ll_show_type_func);

        wallInstallButton = findViewById(R.id.iv_fish_wall_install);
        upsideDownInstallButton = findViewById(R.id.iv_fish_upside_down_install);
    }

    /**
     * Restores both selections for display only: no listener is called. Unlike the wall and
     * positive clicks, it keeps whatever type is passed, even one the fix type hides.
     */
    public void setFishEye(EapilSingleFishPlayerType type, int fixType) {
        setFishEyesFixTypeView(fixType);
        setFishEyesTypeView(type);
    }

    private void initExtras() {
    }

    /**
     * Visibility per mount: wall hides four-to-one and shows three-screen, upside-down shows both,
     * positive shows four-to-one and hides three-screen. Any other value leaves all three mount
     * icons normal and visibility unchanged.
     */
    public void setFishEyesFixTypeView(int fixType) {
        resetFixTypeViews();

        if (fixType == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL) {
            wallInstallButton.setImageResource(R.drawable.preview_btn_fish_wall_focus);
            fourToOneButton.setVisibility(View.GONE);
            threeScreenButton.setVisibility(VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL) {
            upsideDownInstallButton.setImageResource(R.drawable.preview_btn_fish_upside_focus);
            fourToOneButton.setVisibility(VISIBLE);
            threeScreenButton.setVisibility(VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL) {
            positiveInstallButton.setImageResource(R.drawable.preview_btn_fish_positive_focus);
            fourToOneButton.setVisibility(VISIBLE);
            threeScreenButton.setVisibility(View.GONE);
        }

    }

    /**
     * Records the type first so the mount handlers see it. A type outside the switch leaves every
     * type icon normal.
     */
    public void setFishEyesTypeView(EapilSingleFishPlayerType type) {
        fishEyeType = type;

        resetTypeViews();

        switch (type) {
            case SINGLEFISH_BALL_MODE:
                ballButton.setImageResource(R.drawable.preview_btn_fish_ball_focus);
                break;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                oneToOneButton.setImageResource(R.drawable.preview_btn_fish_11_focus);
                break;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                fourToOneButton.setImageResource(R.drawable.preview_btn_fish_41_focus);
                break;
            case SINGLEFISH_BOWL_MODE:
                bowlButton.setImageResource(R.drawable.preview_btn_fish_upside_bowl_focus);
                break;
            case SINGLEFISH_FOURSCREEN_MODE:
                fourScreenButton.setImageResource(R.drawable.preview_btn_fish_4screen_focus);
                break;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                hFourScreenButton.setImageResource(R.drawable.preview_btn_fish_h4screen_focus);
                break;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                threeScreenButton.setImageResource(R.drawable.preview_btn_fish_3screen_focus);
                break;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                fiveScreenButton.setImageResource(R.drawable.preview_btn_fish_5screen_focus);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the empty default; a null argument makes later button clicks throw.
     */
    public void setListener(FishEyeModeListener listener) {
        this.modeListener = listener;
    }

    public void setOnTypeChangeListener(FishEyeTypeChangeListener typeChangeListener) {
        this.typeListener = typeChangeListener;
    }

    /**
     * Attaches the layout to this view, so its buttons become children that findViewById can
     * reach.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publico_fish_eye_controller, this, true);
    }

    /**
     * Puts all three mount icons back to normal; setFishEyesFixTypeView then highlights one.
     */
    public void resetFixTypeViews() {
        wallInstallButton.setImageResource(R.drawable.preview_btn_fish_wall_normal);
        upsideDownInstallButton.setImageResource(R.drawable.preview_btn_fish_upside_normal);
        positiveInstallButton.setImageResource(R.drawable.preview_btn_fish_positive_normal);
    }

    /**
     * Puts all eight type icons back to normal before one is highlighted.
     */
    public void resetTypeViews() {
        ballButton.setImageResource(R.drawable.preview_btn_fish_ball_normal);
        oneToOneButton.setImageResource(R.drawable.preview_btn_fish_11_normal);
        fourToOneButton.setImageResource(R.drawable.preview_btn_fish_41_normal);
        bowlButton.setImageResource(R.drawable.preview_btn_fish_upside_bowl_normal);
        fourScreenButton.setImageResource(R.drawable.preview_btn_fish_4screen_normal);
        hFourScreenButton.setImageResource(R.drawable.preview_btn_fish_h4screen_normal);
        threeScreenButton.setImageResource(R.drawable.preview_btn_fish_3screen_normal);
        fiveScreenButton.setImageResource(R.drawable.preview_btn_fish_5screen_normal);
    }

    /**
     * Reflects only toggle clicks; the setters never change it.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The mode listener gets one argument-free callback per button. Its five-screen callback
     * matches the six-screen type.
     */
    public interface FishEyeModeListener {
        public void onBall();

        public void onOneToOne();

        public void onFourToOne();

        public void onBowl();

        public void onFourScreen();

        public void onHFourScreen();

        public void onThreeScreen();

        public void onFiveScreen();

        public void onWall();

        public void onUpsideDown();

        public void onPositive();
    }

    /**
     * Fix types are reported as the QvPlayParams install constants used in setFishEyesFixTypeView.
     */
    public interface FishEyeTypeChangeListener {
        public void onTypeChanged(EapilSingleFishPlayerType type);

        public void onFixTypeChanged(int fixType);

        public void onExpandChanged(boolean isExpand);
    }
}
