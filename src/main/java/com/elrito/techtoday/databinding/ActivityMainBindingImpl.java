/*
 * Concrete binding for R.layout.activity_main. mapBindings fills a four-slot array: the
 * RelativeLayout root at 0, then pager, page_indicator_background and page_indicator at 1, 2 and
 * 3. The constructor hands these to the superclass and marks the binding dirty. With no variables,
 * executeBindings only clears the flag that hasPendingBindings reports.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elrito.techtoday.R;
import com.elrito.techtoday.lib.widget.viewpagerindicator.PageIndicatorView;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots are pager 1, background 2 and indicator 3; the constructor passes them in reverse
        // to match ActivityMainBinding's parameter order.
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.page_indicator_background, 2);
        sViewsWithIds.put(R.id.page_indicator, 3);
    }

    private final RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the array size: the root plus the three views with ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (PageIndicatorView) bindings[3]
            , (View) bindings[2]
            , (ViewPager) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag so that setRootTag can store this binding on the root in
        // its place.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a pass; until it runs, hasPendingBindings is true.
        invalidateAll();
    }

    @Override @SuppressWarnings("RestrictTo")
    protected void executeBindings() {
        // Nothing is bound from data here, so a pass only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override @SuppressWarnings("RestrictTo")
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override @SuppressWarnings("RestrictTo")
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override @SuppressWarnings("RestrictTo")
    public boolean setVariable(int variableId, Object variable)  {
            return true;
    }

    @Override @SuppressWarnings("RestrictTo")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
