/*
 * TextView that caps the effect of the system font scale. When the scale reaches mLimitFontScale,
 * the text size is multiplied by limit/fontScale. For example, with limit 0.9, scale 1.3 and 52px,
 * the result is 36px, computed once and cached in mRealTextSize.
 */
package com.cytedex.answer.wiki.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class LimitSizeTextView extends TextView {

    public LimitSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float mLimitFontScale = 0.9f;
    private float mRealTextSize = 0f;

    public void setLimitFontScale(final float limitFontScale) {
        mLimitFontScale = limitFontScale;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor can call this override before the field initializers run, while
        // mLimitFontScale is still 0, so that call takes the plain branch. Unchanged text also
        // skips rescaling.
        if (mLimitFontScale > 0 && !TextUtils.equals(text, getText())) {
            super.setText(text, type);
            // cap the text size when the system font scale reaches the limit
            final float fontScale = getResources().getConfiguration().fontScale;
            if (fontScale >= mLimitFontScale) {
                // Computed from the first size seen and then reused, so repeated setText calls
                // don't keep shrinking the text.
                if (mRealTextSize == 0f) {
                    float textSize = getTextSize();
                    mRealTextSize = (mLimitFontScale / fontScale) * textSize;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mRealTextSize);
            }
        } else {
            super.setText(text, type);
        }
    }
}
