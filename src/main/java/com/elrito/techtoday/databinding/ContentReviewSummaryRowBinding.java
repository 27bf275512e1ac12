/*
 * Base type for one summary row: it holds a label name and a body text as plain strings. It offers
 * static inflate and bind factories that resolve R.layout.content_review_summary_row through
 * ViewDataBinding and cast the result to this type. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). ContentReviewSummaryBindingImpl drives three of these
 * rows through setName and setText.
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

public abstract class ContentReviewSummaryRowBinding extends ViewDataBinding {

    /**
     * Written by the subclass setters; the getters return the last values set, or null before any
     * set.
     */
    protected String mName;
    protected String mText;

    protected ContentReviewSummaryRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Deprecated
    @NonNull
    public static ContentReviewSummaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ContentReviewSummaryRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_review_summary_row, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ContentReviewSummaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {

        // Passes no parent and false, so the row is inflated detached and the caller must add it
        // to a parent.
        return (ContentReviewSummaryRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.content_review_summary_row, null, false, component);
    }

    @NonNull
    public static ContentReviewSummaryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ContentReviewSummaryRowBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentReviewSummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
        return ContentReviewSummaryRowBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContentReviewSummaryRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (ContentReviewSummaryRowBinding) ViewDataBinding.bind(component, view, R.layout.content_review_summary_row);
    }

    public static ContentReviewSummaryRowBinding bind(@NonNull View view) {
        return ContentReviewSummaryRowBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Each implementation setter stores its value and requests a rebind, as
     * ContentReviewSummaryRowBindingImpl shows.
     */
    public abstract void setName(@Nullable String name);

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public String getText() {
        return mText;
    }
}
