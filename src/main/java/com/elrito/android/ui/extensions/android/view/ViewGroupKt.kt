/*
 * Fades the children of a ViewGroup in or out one after another, using the platform fade animation
 * through a LayoutAnimationController. Callbacks are split into two groups: child callbacks hang
 * on the loaded animation, and layout callbacks hang on the group's layout animation listener.
 */
package com.elrito.android.ui.extensions.android.view

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

/**
 * # ViewGroup #
 *
 * Collection of extensions for ViewGroups
 *
 */
fun ViewGroup.fadeAllChildren(fadeIn:Boolean = true, layoutDelay: Float = 0.5f,
                              onLayoutAnimationRepeat: ((Animation?) -> Unit)? = null,
                              onLayoutAnimationEnd: ((Animation?) -> Unit)? = null,
                              onLayoutAnimationStart: ((Animation?) -> Unit)? = null,
                              onChildAnimationStart: ((Animation?) -> Unit)? = null,
                              onChildAnimationRepeat: ((Animation?) -> Unit)? = null,
                              onChildAnimationEnd: ((Animation?) -> Unit)? = null) {
    val animation: AlphaAnimation? = AnimationUtils
            .loadAnimation(context, if(fadeIn) android.R.anim.fade_in else android.R.anim.fade_out) as? AlphaAnimation
    animation?.apply {
        // Fill-after keeps each child at its final alpha, so faded-out children stay transparent
        // instead of snapping back to opaque.
        fillAfter = true
        isFillEnabled = true
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                onChildAnimationStart?.invoke(animation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
                onChildAnimationRepeat?.invoke(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                onChildAnimationEnd?.invoke(animation)
            }
        })
    }

    // layoutDelay is a fraction of the animation's duration between the starts of successive
    // children: with a 400 ms fade, 0.5 starts each child 200 ms after the one before it.
    layoutAnimation = LayoutAnimationController(animation, layoutDelay)

    layoutAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            onLayoutAnimationStart?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
            onLayoutAnimationRepeat?.invoke(animation)
        }

        override fun onAnimationEnd(animation: Animation?) {
            onLayoutAnimationEnd?.invoke(animation)
        }
    }
    // Triggers a relayout of the group, and the controller then runs over its children.
    startLayoutAnimation()
}
