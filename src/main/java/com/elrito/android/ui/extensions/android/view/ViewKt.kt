/*
 * Helpers on View that run a block after layout or drawing, toggle visibility, fade views in and
 * out, measure how much of a view is on screen, edit ConstraintLayout and GridLayout params, set
 * system UI flags, and pad a view by the height that covers the bottom of its window.
 * afterMeasured, preDraw and waitForLayout each remove their ViewTreeObserver listener after one
 * run. autoPadding keeps its listener for every later layout.
 */
@file:JvmName("ViewKt")

package com.elrito.android.ui.extensions.android.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.gridlayout.widget.GridLayout

/**
 * # View #
 *
 * Collection of View extensions
 *
 */

inline fun <T: View> T.afterMeasured(crossinline block: T.() -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Global layout can fire before the view has a size, so the listener stays registered
            // until both dimensions are positive.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                this@afterMeasured.block()
            }
        }
    })
}

inline fun <T : View> T.preDraw(crossinline block: T.() -> Unit) {
    this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener is removed first so the block runs once even if it causes another pass,
            // and returning true lets this frame draw.
            viewTreeObserver.removeOnPreDrawListener(this)
            this@preDraw.block()
            return true
        }
    })
}

inline fun <T : View> T.waitForLayout(crossinline block: T.() -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unlike afterMeasured, this runs on the first global layout even if the view is still
            // 0×0.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            this@waitForLayout.block()
        }
    })
}

fun View.fadeAllChildren(fadeIn:Boolean = true, layoutDelay: Float = 0.5f,
                         onLayoutAnimationRepeat: ((Animation?) -> Unit)? = null,
                         onLayoutAnimationEnd: ((Animation?) -> Unit)? = null,
                         onLayoutAnimationStart: ((Animation?) -> Unit)? = null,
                         onChildAnimationStart: ((Animation?) -> Unit)? = null,
                         onChildAnimationRepeat: ((Animation?) -> Unit)? = null,
                         onChildAnimationEnd: ((Animation?) -> Unit)? = null) {
    (this as? ViewGroup)?.apply {
        // On a ViewGroup this resolves to the ViewGroup overload, and on any other view the call
        // does nothing.
        fadeAllChildren(fadeIn,
                        layoutDelay,
                        onLayoutAnimationRepeat,
                        onLayoutAnimationEnd,
                        onLayoutAnimationStart,
                        onChildAnimationStart,
                        onChildAnimationRepeat,
                        onChildAnimationEnd)
    }
}

/**
 * Returns the percentage of view visible, from 0 -> 100.
 */
val View.visibilityPercentage: Int
    get() {
        if (!this.isShown) {
            return 0
        }

        val actualPosition = Rect()
        val isVisible = this.getLocalVisibleRect(actualPosition)

        return when {
            // The visible rect is in the view's own coordinates. For a 200 px view, top 50 gives
            // (200 - 50) * 100 / 200 = 75; top 0 with bottom 120 gives 60; and top 0 with bottom
            // 200 gives 100.
            !isVisible -> 0
            (actualPosition.top > 0) -> {
                // view is partially visible and the visible part is in the bottom of the screen
                (this.height - actualPosition.top) * 100 / this.height
            }
            else -> when (actualPosition.bottom) {
                in 1..(this.height - 1) -> {
                    // view is partially visible and the visible part is in the top of the screen
                    actualPosition.bottom * 100 / this.height
                }
                // view is totally visible
                else -> 100
            }
        }
    }

/**
 * If the visibility percentage is greater than or equal to the `percentage` threshold, return true,
 * otherwise return false.
 */
fun View.isVisible(percentage: Int = 5): Boolean = visibilityPercentage >= percentage

/**
 * Sets the view VISIBLE when `visible` is true, INVISIBLE otherwise.
 */
fun View.setIsVisible(visible: Boolean) {
    visibility = if(visible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}

inline fun View.setIsInvisible(invisible: Boolean) {
    setIsVisible(!invisible)
}

/**
 * Sets the view GONE when `gone` is true, VISIBLE otherwise.
 */
inline fun View.setIsGone(gone: Boolean) {
    visibility = if(gone) {
        View.GONE
    } else {
        View.VISIBLE
    }
}


inline fun View.updateDimensionRatio(widthRatio: Int?, heightRatio: Int?) {
    if(widthRatio != null && heightRatio != null) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The H prefix lets ConstraintLayout derive the height from the width, so 16 and 9
            // give "H,16:9". Nothing changes when either ratio is null.
            dimensionRatio = "H,${widthRatio}:${heightRatio}"
        }.let { layoutParams ->
            setLayoutParams(layoutParams ?: this.layoutParams)
        }
    }
}

/**
 * Hide a view with an optional animation and an optional completion block
 */
fun View.hide(animated: Boolean, finalVisibility: Int = View.INVISIBLE, completionCallback: (() -> Unit)? = null) {
    // Alpha above 0.5 counts as shown, so otherwise the call does nothing and the callback is not
    // invoked.
    if (alpha > 0.5f) {
        animate().cancel()

        requestLayout()

        if (animated) {

            // The view is reset to opaque and VISIBLE so the fade always starts from 1, even after
            // an interrupted animation.
            alpha = 1f
            visibility = View.VISIBLE

            animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Visibility changes only after the fade ends, so the view is drawn while
                        // it fades. Passing GONE as finalVisibility also frees its space.
                        visibility = finalVisibility

                        completionCallback?.invoke()
                    }
                })
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            alpha = 0f
            visibility = finalVisibility

            completionCallback?.invoke()
        }
    }
}

/**
 * Show a view with an optional animation and an optional completion block
 */
fun View.show(animated: Boolean, completionCallback: (() -> Unit)? = null) {
    // This mirrors hide: it acts only below 0.5 alpha and makes the view VISIBLE at alpha 0 before
    // fading up.
    if (alpha < 0.5f) {
        animate().cancel()

        requestLayout()

        if (animated) {
            alpha = 0f
            visibility = View.VISIBLE

            animate()
                .alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        completionCallback?.invoke()
                    }

                })
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            alpha = 1f
            visibility = View.VISIBLE

            completionCallback?.invoke()
        }
    }
}


fun View.setGridSpec(row: Int, column: Int, gravity: Int): Unit? {
    // Only GridLayout params are edited, in place; for any other params the result is null and
    // nothing changes.
    val layoutParams = layoutParams as? GridLayout.LayoutParams
    layoutParams?.rowSpec = GridLayout.spec(row)
    layoutParams?.columnSpec = GridLayout.spec(column)
    return layoutParams?.setGravity(gravity)
}

val View.isDetached: Boolean
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        !isAttachedToWindow
    } else {
        this.parent == null
    }

@Suppress("DEPRECATION")
fun View.showSystemUI() {
    // Content is laid out as if the bars were hidden, so it extends under them while they stay
    // shown.
    systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

@Suppress("DEPRECATION")
fun View.hideSystemUI(sticky: Boolean = true) {
    // Immersive flags exist from KitKat, and sticky lets a swipe reveal the bars only briefly.
    // Older versions get just the hide flags.
    systemUiVisibility = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                (if (sticky) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_IMMERSIVE) or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    } else {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

}


fun View.autoPadding(activity: AppCompatActivity?) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            (activity?.window?.decorView ?: this@autoPadding.rootView).getWindowVisibleDisplayFrame(r)
            // The visible frame's bottom is compared with the screen height. For example, an 800
            // px keyboard on a 2000 px screen gives r.bottom 1200 and heightDiff 800, which
            // becomes the bottom padding.
            val heightDiff = resources.displayMetrics.heightPixels - r.bottom
            when (heightDiff) {
                // Padding is reset only when it differs, because setPadding lays the view out
                // again and this listener fires again. The other three sides are always set to 0.
                0 -> if (this@autoPadding.paddingBottom != 0) {
                    this@autoPadding.setPadding(0, 0, 0, 0)
                }

                else -> if (this@autoPadding.paddingBottom != heightDiff) {
                    this@autoPadding.setPadding(0, 0, 0, heightDiff)
                }
            }
        }
    })
}
