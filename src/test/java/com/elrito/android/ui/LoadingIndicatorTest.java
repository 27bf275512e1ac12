/*
 * Checks that a LoadingIndicator built with showLogo set to true inflates its layout, shows the
 * logo and puts a drawable and a running animation on the ring. Setting it to GONE removes that
 * animation.
 */
package com.elrito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elrito.android.ui.view.LoadingIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingIndicatorTest {

    @Test
    public void bindsItsLayoutShowsLogoAndSpinsWhileVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Supplies the showLogo attribute as XML would; without it the test cannot tell whether
        // the logo's visibility comes from the attribute.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingIndicator_showLogo, "true").build();
        LoadingIndicator indicator = new LoadingIndicator(activity, attrs);
        activity.setContentView(indicator);

        ImageView ring = indicator.findViewById(R.id.loading_indicator);
        assertEquals(View.VISIBLE, indicator.findViewById(R.id.logo).getVisibility());
        assertNotNull(ring.getDrawable());
        assertNotNull(ring.getAnimation());

        indicator.setVisibility(View.GONE);
        // Hiding the view clears the ring's animation, so nothing keeps animating while it is not
        // shown.
        assertNull(ring.getAnimation());
    }
}
