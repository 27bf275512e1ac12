/*
 * Binds a MediaControlsViewModel to the media controls layout, which holds the play/pause button,
 * the action button, the current time and duration texts, and the seek bar. Setters and property
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, reads from the view model only the values whose bits are set,
 * and writes them to their views. It then runs the nested play/pause binding in the same pass.
 * invalidateAll sets the full-rebind bit, so the next pass writes everything, including the
 * one-time click listener and seek bar padding.
 */
package com.elrito.android.videoplayer.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elrito.android.ui.extensions.android.view.ViewKt;
import com.elrito.android.videoplayer.BindingIds;
import com.elrito.android.videoplayer.LayoutIds;
import com.elrito.android.videoplayer.VideoPlayerIds;
import com.elrito.android.videoplayer.VideoPlayerStrings;
import com.elrito.android.videoplayer.controls.MediaControlsViewModel;
import com.elrito.android.videoplayer.generated.callback.ViewClickListener;

public class VideoPlayerMediaControlsBinding extends PlayerControlsBinding implements ViewClickListener.ClickListener {

    /**
     * Both fields describe the eight view slots that mapBindings fills: slot 0 includes the basic
     * media controls layout at slot 5, and two views found by id fill slots 6 and 7.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"video_player_basic_media_controls"}, new int[]{5}, new int[]{LayoutIds.video_player_basic_media_controls});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(VideoPlayerIds.video_player_bottom_media_controls_container, 6);
        sViewsWithIds.put(VideoPlayerIds.video_player_playback_time, 7);
    }

    /**
     * The bits mean the following: 0x1 is a play/pause binding change and 0x2 a new view model or
     * a whole-object change. 0x4 through 0x800 are single view model properties, from durationText
     * to actionButtonVisible, and 0x1000 is a full rebind. The field starts with every bit set,
     * and the constructor's invalidateAll resets it to 0x1000.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    /**
     * This is the action button's click listener, created with id 1, and it calls back into
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener callback;

    public VideoPlayerMediaControlsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated views and fills the eight slots that the private
        // constructor then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(MediaControlsViewModel ViewModel) {
        // Slot 1 is the view model's local field, so its property callbacks arrive at
        // onFieldChange case 1, and registering the new object replaces the observation of the
        // previous one.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is part of every view model read mask below, so a new view model refreshes
            // every derived value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        // requestRebind schedules executeBindings instead of running it here, so several setters
        // in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaControlsViewModel viewModel = this.viewModel;
        String viewModelCurrentTimeText;
        String viewModelDurationText;
        Drawable viewModelActionButtonDrawable;
        boolean seekBarInvisible;
        int viewModelSeekBarProgress;
        boolean viewModelCurrentTimeTextNull;
        boolean actionButtonInvisible;
        SeekBar.OnSeekBarChangeListener viewModelSeekBarChangeListener;
        int viewModelSeekBarMax;
        int viewModelSeekBarSecondaryProgress;
        boolean viewModelSeekBarTouchDisabled;
        boolean viewModelDurationTextNull;

        // 0x1ffe covers every bit except 0x1, so a change reported only by the nested play/pause
        // binding skips all view model reads.
        if ((dirtyFlags & 0x1ffeL) != 0) {
            // Each mask is the property's own bit plus 0x2 and 0x1000. For example, 0x1402
            // re-reads the drawable on a new view model, a full rebind or an actionButtonDrawable
            // change.
            if ((dirtyFlags & 0x1402L) != 0 && viewModel != null) {
                viewModelActionButtonDrawable = viewModel.getActionButtonDrawable();
            } else {
                viewModelActionButtonDrawable = null;
            }

            if ((dirtyFlags & 0x1082L) != 0) {
                // A null view model counts as not visible, so the seek bar is hidden, and the same
                // rule hides the action button below.
                seekBarInvisible = !(viewModel != null ? viewModel.isSeekBarVisible() : false);
            } else {
                seekBarInvisible = false;
            }

            // 0x100a is currentTimeText (0x8), view model (0x2) and full rebind (0x1000).
            long currentTimeFlags = dirtyFlags & 0x100aL;
            if (currentTimeFlags != 0) {
                if (viewModel != null) {
                    viewModelCurrentTimeText = viewModel.getCurrentTimeText();
                } else {
                    viewModelCurrentTimeText = null;
                }
                viewModelCurrentTimeTextNull = viewModelCurrentTimeText == null;
                if (currentTimeFlags != 0) {
                    dirtyFlags |= viewModelCurrentTimeTextNull ? 0x4000L : 0x2000L;
                }
            } else {
                viewModelCurrentTimeText = null;
                viewModelCurrentTimeTextNull = false;
            }

            if ((dirtyFlags & 0x1802L) != 0) {
                actionButtonInvisible = !(viewModel != null ? viewModel.isActionButtonVisible() : false);
            } else {
                actionButtonInvisible = false;
            }

            if ((dirtyFlags & 0x1102L) != 0 && viewModel != null) {
                viewModelSeekBarChangeListener = viewModel.getSeekBarChangeListener();
            } else {
                viewModelSeekBarChangeListener = null;
            }

            if ((dirtyFlags & 0x1012L) != 0 && viewModel != null) {
                viewModelSeekBarMax = viewModel.getSeekBarMax();
            } else {
                viewModelSeekBarMax = 0;
            }

            if ((dirtyFlags & 0x1042L) != 0 && viewModel != null) {
                viewModelSeekBarSecondaryProgress = viewModel.getSeekBarSecondaryProgress();
            } else {
                viewModelSeekBarSecondaryProgress = 0;
            }

            if ((dirtyFlags & 0x1202L) != 0 && viewModel != null) {
                viewModelSeekBarTouchDisabled = viewModel.isSeekBarTouchDisabled();
            } else {
                viewModelSeekBarTouchDisabled = false;
            }

            // 0x1006 is durationText (0x4), view model (0x2) and full rebind (0x1000).
            long durationFlags = dirtyFlags & 0x1006L;
            if (durationFlags != 0) {
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getDurationText();
                } else {
                    viewModelDurationText = null;
                }
                viewModelDurationTextNull = viewModelDurationText == null;
                if (durationFlags != 0) {
                    dirtyFlags |= viewModelDurationTextNull ? 0x10000L : 0x8000L;
                }
            } else {
                viewModelDurationText = null;
                viewModelDurationTextNull = false;
            }

            if ((dirtyFlags & 0x1022L) != 0 && viewModel != null) {
                viewModelSeekBarProgress = viewModel.getSeekBarProgress();
            } else {
                viewModelSeekBarProgress = 0;
            }
        } else {
            // This branch is reached when only 0x1 or no bit is set. These placeholders are never
            // written to views, because every writer below is guarded by a mask that leaves out
            // 0x1.
            viewModelCurrentTimeTextNull = false;
            viewModelDurationTextNull = false;
            viewModelActionButtonDrawable = null;
            actionButtonInvisible = false;
            viewModelSeekBarMax = 0;
            viewModelSeekBarProgress = 0;
            viewModelSeekBarSecondaryProgress = 0;
            viewModelCurrentTimeText = null;
            viewModelDurationText = null;
            seekBarInvisible = false;
            viewModelSeekBarChangeListener = null;
            viewModelSeekBarTouchDisabled = false;
        }

        // A missing time text falls back to the default time string
        long currentTimeFlags = dirtyFlags & 0x100aL;
        String currentTimeDisplayText = currentTimeFlags != 0
                ? viewModelCurrentTimeTextNull
                ? this.currentTime.getResources().getString(VideoPlayerStrings.video_player_default_video_time_string)
                : viewModelCurrentTimeText
                : null;
        long durationFlags = dirtyFlags & 0x1006L;
        String durationDisplayText = durationFlags != 0
                ? viewModelDurationTextNull
                ? this.duration.getResources().getString(VideoPlayerStrings.video_player_default_video_time_string)
                : viewModelDurationText
                : null;

        // The nested play/pause binding gets the same view model object, and only on a new view
        // model or a full rebind.
        if ((dirtyFlags & 0x1002L) != 0) {
            this.playPause.setViewModel(viewModel);
        }

        // Only invalidateAll sets 0x1000, so the click listener and the seek bar padding are
        // applied on a full rebind and not on single property changes.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.actionButton.setOnClickListener(this.callback);
            SeekBarKt.clearSeekBarPadding(this.seekBar, true);
        }

        if ((dirtyFlags & 0x1402L) != 0) {
            ImageButtonKt.setButtonImage(this.actionButton, viewModelActionButtonDrawable);
        }

        if ((dirtyFlags & 0x1802L) != 0) {
            ViewKt.setIsInvisible(this.actionButton, actionButtonInvisible);
        }

        // With a null current time, the default string is written and true is passed to
        // setIsInvisible, so the view keeps a placeholder text while hidden.
        if (currentTimeFlags != 0) {
            TextViewBindingAdapter.setText(this.currentTime, currentTimeDisplayText);
            ViewKt.setIsInvisible(this.currentTime, viewModelCurrentTimeTextNull);
        }

        // Duration follows the same rule, so a null getDurationText() writes the default string
        // and hides the duration view.
        if (durationFlags != 0) {
            TextViewBindingAdapter.setText(this.duration, durationDisplayText);
            ViewKt.setIsInvisible(this.duration, viewModelDurationTextNull);
        }

        // setMax runs before setProgress, so a progress above the old max survives. For example,
        // if max goes from 100 to 500 with progress 300, setting progress first would clamp it to
        // 100.
        if ((dirtyFlags & 0x1012L) != 0) {
            this.seekBar.setMax(viewModelSeekBarMax);
        }

        if ((dirtyFlags & 0x1022L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelSeekBarProgress);
        }

        if ((dirtyFlags & 0x1042L) != 0) {
            this.seekBar.setSecondaryProgress(viewModelSeekBarSecondaryProgress);
        }

        if ((dirtyFlags & 0x1082L) != 0) {
            ViewKt.setIsInvisible(this.seekBar, seekBarInvisible);
        }

        if ((dirtyFlags & 0x1102L) != 0) {
            // With a null view model, the listener passed is null, so the previous view model's
            // listener is detached.
            this.seekBar.setOnSeekBarChangeListener(viewModelSeekBarChangeListener);
        }

        if ((dirtyFlags & 0x1202L) != 0) {
            SeekBarKt.disableSeekBarTouch(this.seekBar, viewModelSeekBarTouchDisabled);
        }
        // This runs the nested binding's pending work now, so the play/pause view reflects the
        // view model handed to it above in the same pass.
        executeBindingsOn(playPause);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending bits in this binding or in the nested play/pause binding both count as pending
        // work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
            return true;
        }
        }
        if (playPause.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the pending bits rather than adding to them, since 0x1000 is in
                // every writer's mask and forces every read and write.
                mDirtyFlags = 0x1000L;
        }
        // The nested binding is invalidated too, because executeBindingsOn only runs work that is
        // already pending there.
        playPause.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so callers can tell that this layout has no such variable.
        if (BindingIds.viewModel == variableId) {
            setViewModel((MediaControlsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included play/pause binding observes under the same
        // lifecycle as this one.
        playPause.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the nested play/pause binding and slot 1 the view model, which are the two
        // local fields passed to the superclass.
        switch (localFieldId) {
            case 0 :
                return onPlayPauseFieldChange((PlayPauseButtonBinding) object, fieldId);
            case 1 :
                return onViewModelFieldChange((MediaControlsViewModel) object, fieldId);
        }
        return false;
    }

    private VideoPlayerMediaControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices come from mapBindings: 5 is the included play/pause binding, 6 and 7 are
        // the views mapped by id in sViewsWithIds, and the others are tagged views of the layout.
        super(bindingComponent, root, 2
                , (PlayPauseButtonBinding) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (AppCompatImageButton) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[1]
                , (ConstraintLayout) bindings[7]
                , (AppCompatSeekBar) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already located these views, so their binding tags are cleared.
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.currentTime.setTag(null);
        this.duration.setTag(null);
        this.seekBar.setTag(null);
        // This ties the root view to this binding, so a lookup on the root view returns it.
        setRootTag(root);
        callback = new ViewClickListener(this, 1);
        // This is the last constructor step, so the first pass writes every view from whatever
        // view model is set by then.
        invalidateAll();
    }

    private boolean onPlayPauseFieldChange(PlayPauseButtonBinding PlayPauseBinding, int fieldId) {
        // A whole-object change of the play/pause binding only sets 0x1. That bit triggers no view
        // model reads, but it keeps hasPendingBindings true until the next pass runs the nested
        // binding.
        if (fieldId == BindingIds._all) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onViewModelFieldChange(MediaControlsViewModel MediaControlsViewModel, int fieldId) {
        // Each property id maps to its own bit, so a seekBarProgress change (0x20) rewrites only
        // the seek bar progress, while _all sets 0x2 and rewrites everything derived from the view
        // model. Unknown ids return false.
        if (fieldId == BindingIds._all) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        else if (fieldId == BindingIds.durationText) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x4L;
                }
                return true;
        }
        else if (fieldId == BindingIds.currentTimeText) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x8L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarMax) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x10L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarProgress) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x20L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarSecondaryProgress) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x40L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarVisible) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x80L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarChangeListener) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x100L;
                }
                return true;
        }
        else if (fieldId == BindingIds.seekBarTouchDisabled) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x200L;
                }
                return true;
        }
        else if (fieldId == BindingIds.actionButtonDrawable) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x400L;
                }
                return true;
        }
        else if (fieldId == BindingIds.actionButtonVisible) {
                synchronized(this) {
                        this.mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int locationInListView, View view) {
        // localize variables for thread safety
        MediaControlsViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = false;



        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            // A click that arrives while no view model is bound does nothing.
            viewModel.onActionButtonClick();
        }
    }

}
