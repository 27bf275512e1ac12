/*
 * Checks PageIndicatorView and ParallaxPageTransformer. The indicator is drawn onto a Canvas that
 * records each dot's centre x and colour, which gives the dot colours for the selected page, a
 * page with its own colour and a plain page. A tap on the first recorded dot should then select
 * page 0. The parallax test traces one layer's horizontal shift for a given page position.
 */
package com.elrito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrito.android.ui.view.viewpager.PageIndicatorView;
import com.elrito.android.ui.view.viewpager.ParallaxPageTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageIndicatorViewTest {

    /** Records the centre x and colour of every dot drawn. */
    static class Dots extends Canvas {
        final List<Float> x = new ArrayList<>();
        final List<Integer> color = new ArrayList<>();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            x.add(cx);
            color.add(paint.getColor());
        }
    }

    @Test
    public void marksSelectedAndColouredPagesAndTapSelectsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // No attributes and no default style, so the colours checked below come only from the
        // view's defaults and setIndicatorColor.
        PageIndicatorView indicator = new PageIndicatorView(activity, null, 0);
        indicator.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(400, 400));
        root.addView(indicator, new LinearLayout.LayoutParams(400, 100));
        activity.setContentView(root);
        // Lets layout run, so both views have their sizes before drawing and tapping.
        shadowOf(Looper.getMainLooper()).idle();

        pager.setCurrentItem(2, false);
        indicator.setIndicatorColor(1, Color.RED);
        Dots dots = new Dots();
        indicator.draw(dots);

        // The plain page 0 is white at alpha 0x80, page 1 has its own red and the selected page 2
        // is opaque white.
        assertEquals(List.of(0x80FFFFFF, Color.RED, Color.WHITE), dots.color);

        long now = SystemClock.uptimeMillis();
        // Taps at the x of dot 0 and at y 50, the middle of the 100 px indicator; ACTION_DOWN
        // alone is enough to select page 0.
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dots.x.get(0), 50f, 0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void parallaxMovesLayerByCoefficientOfPageWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        View layer = new View(activity);
        layer.setId(View.generateViewId());
        page.addView(layer);
        // The layout gives the page a width of 1000 px, the value the shift is scaled by.
        page.layout(0, 0, 1000, 500);

        new ParallaxPageTransformer(Collections.singletonList(layer.getId()), Collections.singletonList(-0.3f))
                .transformPage(page, 0.5f);

        // −0.3 × 0.5 × 1000 = −150: the coefficient times the page position times the page width.
        assertEquals(-150f, layer.getTranslationX(), 0.01f);
    }
}
