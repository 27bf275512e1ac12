package com.galsavio.android.uvp.player.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The surface the inline player renders video on.
 */
public class SurfaceView extends android.view.SurfaceView {

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
