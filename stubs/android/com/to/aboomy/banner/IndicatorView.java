/*
 * Stand-in for the banner library: the page-dot indicator and its two dot colours. HelpActivity
 * builds it but never adds it to a screen (it shows dots of its own), so it draws nothing.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public class IndicatorView extends View {
    private int mNormalColor;
    private int mSelectedColor;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView setIndicatorColor(int normalColor) {
        mNormalColor = normalColor;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int selectedColor) {
        mSelectedColor = selectedColor;
        return this;
    }
}
