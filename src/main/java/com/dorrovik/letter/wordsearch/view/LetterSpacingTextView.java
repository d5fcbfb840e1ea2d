/*
 * Shows its text in upper case with a narrowed non-breaking separator between letters, to give the
 * look of letter spacing. setText and setLetterSpacing store their value and rebuild the displayed
 * spannable through applySpacing. getText and getLetterSpacing return the stored values, not the
 * built string.
 */
package com.dorrovik.letter.wordsearch.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {
    private float letterSpacingValue = 0.2f;
    private CharSequence text = "";

    /**
     * For "abc", the builder makes A, char 160, B, char 160, C, which has length 5. The separators
     * sit at the odd indexes 1 and 3, and each is scaled horizontally by (0.2 + 1) / 10 = 0.12.
     * Null text leaves the display unchanged.
     */
    private void applySpacing() {

        if (text != null) {
            StringBuilder builder = new StringBuilder();
            for (int ce = 0; ce < text.length(); ce++) {
                String tmpCeStr = "" + text.charAt(ce);
                tmpCeStr = tmpCeStr.toUpperCase();
                builder.append(tmpCeStr);
                if (ce + 1 < text.length()) {
                    // (char) 160 will not break textView words
                    builder.append((char) 160);
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            // Text of length 0 or 1 has no separators to scale.
            if (builder.toString().length() > 1) {
                for (int ce = 1; ce < builder.toString().length(); ce = ce + 2) {
                    // Shift space size here
                    finalText.setSpan(
                            new ScaleXSpan((letterSpacingValue + 1) / 10),
                            ce,
                            ce + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            super.setText(finalText, BufferType.SPANNABLE);
        }
    }

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacingValue;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Rebuilds the display so that the new value takes effect in the separator scale.
        letterSpacingValue = letterSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the raw text, which getText returns, while the spaced version goes to the display.
        this.text = text;
        applySpacing();
    }
}
