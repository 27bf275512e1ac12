// Stand-in for the androidx data-binding adapters library (not served by the registry): RatingBarBindingAdapter.setRating.
package androidx.databinding.adapters;

import android.widget.RatingBar;

import androidx.databinding.BindingAdapter;

/** Binding adapter for {@code android:rating}. */
public class RatingBarBindingAdapter {

    private RatingBarBindingAdapter() {
    }

    /** Sets the rating only when it differs, so listeners are not told about unchanged values. */
    @BindingAdapter("android:rating")
    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}
