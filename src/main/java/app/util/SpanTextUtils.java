/*
 * Regex-based password and input checks, plus helpers that turn plain text into styled, clickable
 * spans in a TextView. Each span is described by a SpanItem whose text is located in the displayed
 * string. Its click listener, non-zero color resource and underline flag are all applied over that
 * same range. Both span helpers set a transparent highlight and LinkMovementMethod, which is what
 * lets the ClickableSpans receive taps.
 */
package app.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextUtils {

    public static boolean isValidPasswordRange(String phoneNum, int min, int max) {
        // The two lookaheads reject a string made only of digits or only of letters, and the range
        // sets the length. With min 4 and max 16, "1234" and "abcd" fail while "ab12" passes.
        String regexStr = "^(?![0-9]*$)(?![a-zA-z]*$).{" + min + "," + max + "}$";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    public static boolean isNumeric(String password) {
        // The star also matches the empty string, so "" counts as numeric.
        String regexStr = "[0-9]*";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean isValidPassword(String password) {
        // The regex is rebuilt on every call from the static bounds, so a change to minLength or
        // maxLength takes effect on the next check.
        String regexStr = "^(?![0-9]*$)(?![a-zA-z]*$).{" + minLength +"," + maxLength + "}$";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Bounds shared by isValidPassword and isAlphanumeric.
     */
    public static int minLength = 4;
    public static int maxLength = 16;
    public static int maxInputLength = 20;

    public static void setInputFilter(EditText et) {
        // setFilters replaces any filters already on the field, such as a length filter.
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text, and returning null keeps it as typed. A
                // lone newline is dropped.
                if (charSequence.toString().contentEquals("\n")) {
                    return "";
                }

                String regexStr = "[`~!@#$%^&*()+=|{}':;\\\\\"',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，\\\\、？]";
                Pattern emoji = Pattern.compile(regexStr);
                Matcher emojiMatcher = emoji.matcher(charSequence.toString());
                // find rejects the whole inserted chunk if any one character is in the set, so a
                // pasted string containing one such symbol is dropped entirely.
                if (emojiMatcher.find()) {
                    return "";
                }

                return null;
            }
        }});

    }

    public static void setClickableText(TextView textView, String content, SpanItem... items) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
        for (final SpanItem spanItem : items) {
            // Only the first occurrence of each item's text is styled. An item whose text is
            // absent gives start -1 and is skipped.
            final int start = content.indexOf(spanItem.getText());
            final int end = start + spanItem.getText().length();

            if (start < 0) {
                DebugLog.info("start = " + start + " , end = " + end);
                continue;
            }
            if (spanItem.getClickListener() != null) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    // The empty updateDrawState stops ClickableSpan from applying its default link
                    // color and underline, so the look comes only from the item's color and
                    // underline flag.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View v) {
                        spanItem.getClickListener().onClick(v);
                    }
                };
                applySpan(stringBuilder, start, end, clickableSpan);
            }

            // Zero means no color; any other value is a color resource id resolved through the
            // view's resources.
            if (spanItem.getColor2() != 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(spanItem.getColor2()));
                applySpan(stringBuilder, start, end, colorSpan);
            }

            if (spanItem.isUnderlined()) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                applySpan(stringBuilder, start, end, underlineSpan);
            }
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder);
    }



    public static void setFormattedClickableText(TextView textView, String formatContent, SpanItem... items) {
        if (!formatContent.contains("%s")) {
            throw new IllegalArgumentException("not contains %s");
        }
        final String[] itemList = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            itemList[i] = items[i].getText();
        }

        String content;
        try {
            content = String.format(formatContent, (Object[]) itemList);
        } catch (Exception e) {
            DebugLog.logException(e);
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
        // Each offset comes from the format string with earlier %s markers already replaced by
        // their texts, so it matches the formatted content. For "Read %s and %s" with "Terms" and
        // "Policy", the first span covers 5 to 10. The format then becomes "Read Terms and %s",
        // and the second span covers 15 to 21.
        int length = formatContent.indexOf("%s");
        int i = 0;
        int j = 0;
        while (length >= 0 && i < itemList.length) {
            System.out.println(length + "," + (itemList[i].length() + length - 1));
            int start = length;
            int end = length + itemList[i].length();
            i++;
            // Replacing the marker shifts the offset of the next %s by the inserted text.
            // The item text is quoted so $ and \ are inserted literally.
            formatContent = formatContent.replaceFirst("%s", Matcher.quoteReplacement(itemList[i - 1]));
            final SpanItem spanItem = items[j++];
            if (spanItem.getClickListener() != null) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View v) {
                        spanItem.getClickListener().onClick(v);
                    }
                };
                applySpan(stringBuilder, start, end, clickableSpan);
            }
            if (spanItem.getColor2() != 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(spanItem.getColor2()));
                applySpan(stringBuilder, start, end, colorSpan);
            }
            if (spanItem.isUnderlined()) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                applySpan(stringBuilder, start, end, underlineSpan);
            }

            length = formatContent.indexOf("%s");
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder);
    }

    public static boolean isAlphanumeric(String password) {
        // Letters and digits only, with a length between minLength and maxLength.
        String regexStr = "([0-9a-zA-Z]){" + minLength + "," + maxLength + "}";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
     */
    private static void applySpan(SpannableStringBuilder stringBuilder, int start, int end, CharacterStyle clickableSpan) {
        stringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Holds one span: the text to find, a click listener, an underline flag and a color resource
     * id, where zero means none.
     */
    public static class SpanItem {
        private View.OnClickListener clickListener;
        private String text;
        private boolean underlined;
        private int color;

        public SpanItem() {
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getText() {
            return text;
        }

        public int getColor2() {
            return color;
        }

        public boolean isUnderlined() {
            return underlined;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public SpanItem(String text, boolean underlined, int color, View.OnClickListener listener) {
            this.text = text;
            this.underlined = underlined;
            this.color = color;
            this.clickListener = listener;
        }
    }
}
