// Stand-in for the Fontain library's FontTextView (not served by any registry): a plain text view in the theme's font.
package com.scopely.fontain.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
