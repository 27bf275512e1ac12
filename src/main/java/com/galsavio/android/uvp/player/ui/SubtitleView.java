/*
 * Shows subtitle cues in a plain TextView. onCues joins the cue texts, setStyle maps a caption
 * style onto colors, typeface and shadow, and once a fraction is set the text size follows the
 * view's height.
 */
package com.galsavio.android.uvp.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galsavio.android.uvp.player.dao.SubtitleCue;
import g.e.a.b.m0.b;

/**
 * Shows the current subtitle cues as text over the video.
 */
public class SubtitleView extends TextView {

    private boolean applyEmbeddedStyles = true;
    private float fractionalTextSize;

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cues' texts, one a line; no cues clears the view.
     */
    public void onCues(SubtitleCue cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null && cues.getCue() != null) {
            for (b cue : cues.getCue()) {
                if (cue.a_5 == null) continue;
                if (text.length() > 0) text.append('\n');
                // With embedded styles on, the text is appended as is so its spans survive; with
                // them off, toString drops the spans.
                text.append(applyEmbeddedStyles ? cue.a_5 : cue.a_5.toString());
            }
        }
        setText(text);
    }

    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
        this.applyEmbeddedStyles = applyEmbeddedStyles;
    }

    public void setStyle(g.e.a.b.m0.a_2 style) {
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
        setTypeface(style.typeface);
        // Any non-zero edge type gets the same shadow: radius 2 and offset 1,1, in the edge color.
        if (style.edgeType != 0) {
            setShadowLayer(2f, 1f, 1f, style.edgeColor);
        }
    }

    /**
     * Sets the text size as a fraction of the view's height.
     */
    public void setFractionalTextSize(float fractionalTextSize) {
        this.fractionalTextSize = fractionalTextSize;
        // Before layout the height is 0, so the size is applied later in onSizeChanged; at 0.05
        // and a 720-pixel height the text is 36 pixels.
        if (getHeight() > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fractionalTextSize * getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fractionalTextSize > 0 && h > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fractionalTextSize * h);
        }
    }
}
