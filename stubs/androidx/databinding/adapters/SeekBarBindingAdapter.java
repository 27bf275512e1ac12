// Stand-in for the androidx data-binding adapters library (not served by the registry): SeekBarBindingAdapter.setProgress.
package androidx.databinding.adapters;

import android.widget.SeekBar;

import androidx.databinding.BindingAdapter;

/** Binding adapter for {@code android:progress} on a SeekBar. */
public class SeekBarBindingAdapter {

    private SeekBarBindingAdapter() {
    }

    /** Sets the progress only when it differs, so listeners are not told about unchanged values. */
    @BindingAdapter("android:progress")
    public static void setProgress(SeekBar view, int progress) {
        if (view.getProgress() != progress) {
            view.setProgress(progress);
        }
    }
}
