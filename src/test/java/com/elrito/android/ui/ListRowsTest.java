/*
 * Checks VisibilityTracker and SwipeActionHelper on a RecyclerView that is 300 px tall and holds
 * five rows of 200 px each. Row 0 shows fully and row 1 shows for half its height. Row callbacks
 * add strings to events, so each test checks the order of visibility, activation and swipe
 * reports. SwipeActionHelper moves only a row's foreground view and reports the swiped adapter
 * position.
 */
package com.elrito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.android.ui.view.recyclerview.VisibilityTracker;
import com.elrito.android.ui.view.recyclerview.VisibilityTrackerViewHolder;
import com.elrito.android.ui.widget.SwipeActionHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Built in showList before each test, with its rows already laid out.
     */
    private RecyclerView list;

    /** A 200 px row with a foreground view over its background. */
    class Row extends RecyclerView.ViewHolder implements VisibilityTrackerViewHolder, SwipeActionHelper.ViewHolder {
        final View foreground;

        Row(FrameLayout view) {
            super(view);
            foreground = new View(view.getContext());
            // The 200 px foreground is the row's only child, so each row is 200 px tall.
            view.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        }

        @Override
        public View getForegroundView() {
            return foreground;
        }

        @Override
        public void becameVisible() {
            // Records the adapter position, which is the number the assertions expect.
            events.add("visible " + getAdapterPosition());
        }

        @Override
        public void activateHolder() {
            events.add("active " + getAdapterPosition());
        }
    }

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(new FrameLayout(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // With a 300 px height, row 0 covers 0 to 200 and row 1 covers 200 to 400, so only its top
        // 100 px are shown.
        root.addView(list, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // Idling lets the layout pass run, so rows exist before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackerReportsVisibleRowsAndActivatesTheMostVisible() {
        // 100 visible px out of 200 gives 50.
        assertEquals(50, ViewKt.getVisibilityPercentage(list.getChildAt(1)));

        // An idle scroll state makes the tracker report every visible row and activate the most
        // visible one; the expected order is row 1, then row 0, then activation of row 0, which is
        // fully visible.
        new VisibilityTracker().onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);

        assertEquals(List.of("visible 1", "visible 0", "active 0"), events);
    }

    @Test
    public void swipeSlidesForegroundAndReportsRow() {
        SwipeActionHelper<Row> swipe = new SwipeActionHelper<Row>(SwipeActionHelper.SwipeDirection.Left) {
            @Override
            public void onSwipedLeft(int position) {
                events.add("left " + position);
            }
        };
        Row row = (Row) list.findViewHolderForAdapterPosition(1);

        // The flags allow no drag and only a left swipe, matching the one direction given to the
        // helper.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), swipe.getMovementFlags(list, row));
        // A dX of −80 moves only the foreground by −80 px; itemView stays at 0, so the row's
        // background shows beside it.
        swipe.onChildDraw(new Canvas(), list, row, -80f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(-80f, row.foreground.getTranslationX(), 0.01f);
        assertEquals(0f, row.itemView.getTranslationX(), 0.01f);
        // The swipe is reported through onSwipedLeft with the row's adapter position, 1.
        swipe.onSwiped(row, ItemTouchHelper.LEFT);
        assertEquals(List.of("left 1"), events);
    }
}
