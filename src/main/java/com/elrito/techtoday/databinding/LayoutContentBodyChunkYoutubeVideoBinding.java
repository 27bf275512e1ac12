/*
 * Declares the binding type for the YouTube video chunk layout. It exposes the loading indicator,
 * play button and YouTubeThumbnailView as public fields and holds a
 * YoutubeVideoViewHolder.ViewModel. Callers create it through the static inflate or bind
 * overloads, which all resolve to the YouTube video layout resource. They then pass a model to
 * setViewModel, which a subclass implements.
 */
package com.elrito.techtoday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.R;
import com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder;
import com.google.android.youtube.player.YouTubeThumbnailView;

public abstract class LayoutContentBodyChunkYoutubeVideoBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so callers can change its visibility but need a cast to call
     * widget-specific methods.
     */
    public final View loadingIndicator;
    public final ImageView youtubePlayButton;
    /**
     * A view from the YouTube Android Player API. Nothing in this class loads a thumbnail into it.
     */
    public final YouTubeThumbnailView youtubeVideoThumbnail;

    /**
     * Null until setViewModel is called. getViewModel returns the last value set.
     */
    protected YoutubeVideoViewHolder.ViewModel mViewModel;

    protected LayoutContentBodyChunkYoutubeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View loadingIndicator, ImageView youtubePlayButton, YouTubeThumbnailView youtubeVideoThumbnail) {
        // The three views arrive already found and are stored in final fields, so they cannot be
        // replaced after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingIndicator = loadingIndicator;
        this.youtubePlayButton = youtubePlayButton;
        this.youtubeVideoThumbnail = youtubeVideoThumbnail;
    }

    @Deprecated
    public static LayoutContentBodyChunkYoutubeVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_youtube_video, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static LayoutContentBodyChunkYoutubeVideoBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_content_body_chunk_youtube_video, null, false, bindingComponent);
    }
    public static LayoutContentBodyChunkYoutubeVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent and forwards to the deprecated four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutContentBodyChunkYoutubeVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutContentBodyChunkYoutubeVideoBinding bind(View view, Object bindingComponent) {
        // Narrows the library's general ViewDataBinding result to this type.
        return (LayoutContentBodyChunkYoutubeVideoBinding)bind(bindingComponent, view, R.layout.layout_content_body_chunk_youtube_video);
    }

    public static LayoutContentBodyChunkYoutubeVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(YoutubeVideoViewHolder.ViewModel viewModel);

    public YoutubeVideoViewHolder.ViewModel getViewModel() {
        return mViewModel;
    }
}
