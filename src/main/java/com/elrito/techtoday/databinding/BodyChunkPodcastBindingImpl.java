/*
 * Binds a PodCastViewHolder.ViewModel to a podcast row with a title, a play/pause button, a seek
 * bar and a time label. Model replacement and property callbacks OR one bit per property into
 * mDirtyFlags under the object lock and request a rebind. executeBindings then reads only the
 * properties whose bits, combined with the model bit 0x1 and the full-refresh bit 0x80, are set,
 * and pushes each value to its view. Clicks on the button go through one reused
 * OnClickListenerImpl that forwards to the current model's onClickPlayPause.
 */
package com.elrito.techtoday.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrito.techtoday.slides.content.chunks.PodCastViewHolder.ViewModel;

public class BodyChunkPodcastBindingImpl extends BodyChunkPodcastBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final com.scopely.fontain.views.FontTextView mboundView1;
    private final androidx.appcompat.widget.AppCompatSeekBar mboundView3;
    private final com.scopely.fontain.views.FontTextView mboundView4;
    // listeners
    private OnClickListenerImpl mViewModelOnClickPlayPauseAndroidViewViewOnClickListener;
    /**
     * All bits start set, which makes hasPendingBindings true until invalidateAll narrows the bits
     * to 0x80.
     */
    private long mDirtyFlags = -1L;

    public BodyChunkPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five views are mapped: 0 is the root LinearLayout, 1 the title text, 2 the play/pause
        // button, 3 the seek bar and 4 the time text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BodyChunkPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is declared, and slot 0 holds the view model.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scopely.fontain.views.FontTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatSeekBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.scopely.fontain.views.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.playPauseButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x80, which is part of every mask in executeBindings,
                // so a full invalidation rewrites every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 13 is the only variable this layout takes. Any other id returns false.
        if (13 == variableId) {
            setViewModel((com.elrito.techtoday.slides.content.chunks.PodCastViewHolder.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ViewModel ViewModel) {
        // Moves observation in slot 0 to the new model, so its property notifications reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.elrito.techtoday.slides.content.chunks.PodCastViewHolder.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ViewModel ViewModel, int fieldId) {
        // Each known field id sets the bit listed in the flag mapping: 0 marks the whole model, 49
        // the name, 63 controlsEnabled, 18 playPauseButtonImage, 41 seekBarMaxProgress, 50
        // seekBarProgress and 61 progressTime. An unknown id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps changes raised during this pass as fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: controls disabled, a
        // maximum and progress of 0, and null text and listeners.
        int viewModelSeekBarMaxProgress = 0;
        android.graphics.drawable.Drawable viewModelPlayPauseButtonImage = null;
        boolean viewModelPlayPauseButtonImageJavaLangObjectNull = false;
        java.lang.String viewModelName = null;
        com.elrito.techtoday.slides.content.chunks.PodCastViewHolder.ViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsControlsEnabled = false;
        int viewModelSeekBarProgress = 0;
        android.widget.SeekBar.OnSeekBarChangeListener viewModelSeekBarChangeListener = null;
        OnClickListenerImpl viewModelOnClickPlayPauseAndroidViewViewOnClickListener = null;
        java.lang.String viewModelProgressTime = null;

        // 0xff covers all eight tracked bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is one property bit plus 0x1 and 0x80. For example, 0x85 is 0x80, 0x04 and
            // 0x01, so controlsEnabled is re-read when it changes, when the model is replaced or
            // on a full refresh.
            if ((dirtyFlags & 0x85L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.controlsEnabled
                        androidxDatabindingViewDataBindingSafeUnboxViewModelIsControlsEnabled = viewModel.isControlsEnabled();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playPauseButtonImage
                        viewModelPlayPauseButtonImage = viewModel.getPlayPauseButtonImage();
                    }

                    // read viewModel.playPauseButtonImage == null
                    viewModelPlayPauseButtonImageJavaLangObjectNull = viewModelPlayPauseButtonImage == null;
                if((dirtyFlags & 0x89L) != 0) {
                    if(viewModelPlayPauseButtonImageJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0x81 has no property bit of its own, so the listeners are refreshed only when the
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x81L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekBarChangeListener
                        viewModelSeekBarChangeListener = viewModel.getSeekBarChangeListener();
                        // reuse the click listener and point it at the current view model
                        if (mViewModelOnClickPlayPauseAndroidViewViewOnClickListener == null) {
                            mViewModelOnClickPlayPauseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // setValue returns null for a null model. In that case the button's click
                        // listener is cleared rather than pointed at nothing.
                        viewModelOnClickPlayPauseAndroidViewViewOnClickListener = mViewModelOnClickPlayPauseAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.progressTime
                        viewModelProgressTime = viewModel.getProgressTime();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekBarProgress
                        viewModelSeekBarProgress = viewModel.getSeekBarProgress();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seekBarMaxProgress
                        viewModelSeekBarMaxProgress = viewModel.getSeekBarMaxProgress();
                    }
            }
        }
        android.graphics.drawable.Drawable playPauseButtonPlayPauseButtonImage = null;
        // A null image from the model falls back to the platform play icon, so the button never
        // shows an empty image from this path.
        if ((dirtyFlags & 0x89L) != 0) {

            if(viewModelPlayPauseButtonImageJavaLangObjectNull) {
                    playPauseButtonPlayPauseButtonImage = getDrawableFromResource(this.playPauseButton, android.R.drawable.ic_media_play);
            }
            else {
                    playPauseButtonPlayPauseButtonImage = viewModelPlayPauseButtonImage;
            }
        }
        if ((dirtyFlags & 0x83L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelName);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // One flag enables or disables both the seek bar and the button together.
            this.mboundView3.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsControlsEnabled);
            this.playPauseButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsControlsEnabled);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // The maximum is applied before the progress because SeekBar clamps progress to the
            // current maximum. For example, progress 300 against an old maximum of 100 would
            // otherwise be cut to 100.
            this.mboundView3.setMax(viewModelSeekBarMaxProgress);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.mboundView3, viewModelSeekBarProgress);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.mboundView3.setOnSeekBarChangeListener(viewModelSeekBarChangeListener);
            // viewModelOnClickPlayPauseAndroidViewViewOnClickListener is still null here when the
            // model is null, which removes the click handler.
            this.playPauseButton.setOnClickListener(viewModelOnClickPlayPauseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelProgressTime);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playPauseButtonPlayPauseButtonImage);
        }
    }
    /**
     * A single reusable click listener whose target model is swapped through setValue during
     * binding.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewModel value;
        public OnClickListenerImpl setValue(ViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whatever model was last set through setValue, which happens only while
            // that model is non-null.
            value.onClickPlayPause(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel.controlsEnabled
        flag 3 (0x8L): viewModel.playPauseButtonImage
        flag 4 (0x10L): viewModel.seekBarMaxProgress
        flag 5 (0x20L): viewModel.seekBarProgress
        flag 6 (0x40L): viewModel.progressTime
        flag 7 (0x80L): invalidateAll
        flag 8 (0x100L): viewModel.playPauseButtonImage != null
        flag 9 (0x200L): viewModel.playPauseButtonImage == null
    flag mapping end*/
}
