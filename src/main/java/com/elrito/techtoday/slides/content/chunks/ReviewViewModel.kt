/*
 * Turns a Review into bindable flags and display values for a review card, computing everything
 * once in init. The star rating section, the summary section, and the numeric rating section with
 * editor's choice and sub-ratings are each filled only when their availability flag is true, so
 * layouts can hide empty parts. Two binding adapters format a sub-rating string to at most one
 * decimal place and rebuild a container's rows from the sub-rating list.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.elrito.techtoday.BR
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.ContentReviewSubratingRowBinding
import com.elrito.techtoday.model.Review
import com.elrito.techtoday.model.ReviewSubRating
import io.realm.RealmList
import java.text.DecimalFormat

class ReviewViewModel(review: Review, context: Context) : BaseObservable() {
    @get:Bindable
    val starRatingAvailable: Boolean
    @get:Bindable
    val reviewSummaryAvailable: Boolean
    @get:Bindable
    val ratingAvailable: Boolean
    @get:Bindable
    var subRatings: RealmList<ReviewSubRating>
        private set
    @get:Bindable
    var starRatingValue = 0f
        private set
    @get:Bindable
    var starRatingDescriptionText: String? = null
        private set
    @get:Bindable
    var good: String? = null
        private set
    @get:Bindable
    var bad: String? = null
        private set
    @get:Bindable
    var bottomLine: String? = null
        private set
    @get:Bindable
    var ratingText: String? = null
        private set
    @get:Bindable
    var editorsChoice: Boolean = false
        private set
    @get:Bindable
    var editorsChoiceDate: String? = null
        private set

    private val ratingTexts: Array<String>

    init {
        starRatingAvailable = review.starRating != null
        // The summary counts as available when any one of good, bad or bottomLine is non-null.
        reviewSummaryAvailable = !(review.good == null && review.bad == null && review.bottomLine == null)
        ratingTexts = context.resources.getStringArray(R.array.review_ratings)
        ratingAvailable = review.rating != null
        // An empty list is the default, so the sub-rating adapter clears its rows when the review
        // has no sub-ratings.
        subRatings = RealmList()

        notifyPropertyChanged(BR.starRatingAvailable)
        notifyPropertyChanged(BR.reviewSummaryAvailable)
        notifyPropertyChanged(BR.ratingAvailable)
        if (starRatingAvailable) {
            starRatingValue = review.starRating ?: 0.0f
            notifyPropertyChanged(BR.starRatingValue)
            // The description index comes from rating, not starRating: a rating of 3.6 rounds to 4
            // and selects the fourth label, while a null rating or one under 0.5 gives 0 and no
            // description.
            val ratingIndex = review.rating?.let { Math.round(it.toDouble()).toInt() } ?: 0
            // The bounds check keeps the one-based index within the label array, so out-of-range
            // ratings leave the description null.
            if (1 <= ratingIndex && ratingTexts.size >= ratingIndex) {
                starRatingDescriptionText = ratingTexts[ratingIndex - 1]
                notifyPropertyChanged(BR.starRatingDescriptionText)
            }
        }

        if (reviewSummaryAvailable) {
            good = review.good
            notifyPropertyChanged(BR.good)
            bad = review.bad
            notifyPropertyChanged(BR.bad)
            bottomLine = review.bottomLine
            notifyPropertyChanged(BR.bottomLine)
        }

        if (ratingAvailable) {
            ratingText = review.rating.toString()
            notifyPropertyChanged(BR.ratingText)
            editorsChoice = review.editorsChoice
            if (editorsChoice && review.editorsChoiceDate != null) {
                // Produces a short month name followed by an apostrophe and a two-digit year, by
                // inserting the apostrophe at the space.
                editorsChoiceDate = DateFormat.format("MMM yy", review.editorsChoiceDate).toString().replace(" ", " '")
                notifyPropertyChanged(BR.editorsChoiceDate)
            }
            // editorsChoice is notified even when false, while the date is only set for an
            // editor's choice that has a date.
            notifyPropertyChanged(BR.editorsChoice)
            if (review.subRatings != null) {
                subRatings = review.subRatings as RealmList<ReviewSubRating>
                notifyPropertyChanged(BR.subRatings)
            }
        }
    }

    companion object {

        @JvmStatic
        @BindingAdapter("formatRating")
        fun formatReviewSubRating(textView: TextView, subRating: String) {
            // The string is parsed as a double and shown with at most one fractional digit, so
            // "4.0" shows as "4" and "3.14" as "3.1"; a non-numeric string throws
            // NumberFormatException.
            textView.text = DecimalFormat("#.#").format(java.lang.Double.parseDouble(subRating))
        }

        @JvmStatic
        @BindingAdapter("addReviewSubRating")
        fun setReviewSubRatings(parent: ViewGroup, subRatings: RealmList<ReviewSubRating>) {
            // Enforces a clean slate
            parent.removeAllViewsInLayout()

            // Each sub-rating gets its own row, inflated with attachToRoot true so it is added to
            // the parent in list order without a separate addView.
            for (subRating in subRatings) {
                val layoutInflater = LayoutInflater.from(parent.context)
                val contentReviewSubRatingRowBinding =
                    DataBindingUtil.inflate<ContentReviewSubratingRowBinding>(layoutInflater,
                        R.layout.content_review_subrating_row,
                        parent, true)
                contentReviewSubRatingRowBinding.reviewSubRating = subRating
            }
        }
    }

}
