// Stand-in for the Fontain library's FontButton (not served by any registry): a plain button in the theme's font.
package com.scopely.fontain.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FontButton extends AppCompatButton {
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
