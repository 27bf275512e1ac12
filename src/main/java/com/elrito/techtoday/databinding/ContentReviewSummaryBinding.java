/*
 * Base type for the review-summary layout binding: it holds the ReviewViewModel and offers static
 * inflate and bind factories. All of them end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.content_review_summary. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated component overloads. Each result is cast
 * to this type, so the layout must map to a subclass such as ContentReviewSummaryBindingImpl.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;

public abstract class ContentReviewSummaryBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setViewModel and read back by getViewModel and by the subclass's
     * executeBindings.
     */
    protected ReviewViewModel mViewModel;

    protected ContentReviewSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    @NonNull
    public static ContentReviewSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; root may be null, as the
        // overload below passes it.
        return (ContentReviewSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_review_summary, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ContentReviewSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {

        return (ContentReviewSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_review_summary, null, false, component);
    }

    @NonNull
    public static ContentReviewSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ContentReviewSummaryBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentReviewSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return ContentReviewSummaryBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentReviewSummaryBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that is already inflated instead of inflating a new one. The view must come
        // from content_review_summary for the cast to succeed.
        return (ContentReviewSummaryBinding) ViewDataBinding.bind(component, view, R.layout.content_review_summary);
    }

    public static ContentReviewSummaryBinding bind(@NonNull View view) {
        return ContentReviewSummaryBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * The implementation stores the model, registers for its changes and schedules a rebind; see
     * ContentReviewSummaryBindingImpl.
     */
    public abstract void setViewModel(@Nullable ReviewViewModel viewModel);

    @Nullable
    public ReviewViewModel getViewModel() {
        return mViewModel;
    }
}
