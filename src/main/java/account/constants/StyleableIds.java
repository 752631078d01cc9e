package account.constants;

import com.thomson.athomesecurity.R;

/**
 * The styleable arrays the app's custom views read their XML attributes with.
 */
public class StyleableIds {
    /**
     * Each field refers to the same array R.styleable holds, not a copy of it.
     */
    public static final int[] DropDownMenu = R.styleable.DropDownMenu;
    public static final int[] MyChannelImageView = R.styleable.MyChannelImageView;
    public static final int[] MyCheckEditView = R.styleable.MyCheckEditView;
    public static final int[] MyImageCardView = R.styleable.MyImageCardView;
    public static final int[] MyOptionView = R.styleable.MyOptionView;
    public static final int[] UnlockLayout = R.styleable.UnlockLayout;
}
