/*
 * A binding-backed view holder that sends touches on its root view to a TouchThroughHandler built
 * from targetView and the given swipe direction. The handler is created once per holder and kept
 * for the holder's lifetime. The touch listener is set again after every bind, so subclasses
 * always reach the same handler through touchThroughHandler.
 */
package com.elrito.android.ui.widget

import android.util.Log
import android.view.View

import androidx.databinding.OnRebindCallback
import androidx.databinding.ViewDataBinding

import com.elrito.android.ui.databinding.recyclerview.BindingViewHolder
import com.elrito.android.ui.view.TouchThroughHandler

abstract class TouchThroughViewHolder(
    binding: ViewDataBinding,
    targetView: View,
    propagateSwipeDirection: SwipeGesture.Direction = SwipeGesture.Direction.Any,
) : BindingViewHolder(binding) {
    companion object {
        private const val TAG = "TouchThroughViewHolder"
    }

    protected val touchThroughHandler: TouchThroughHandler =
        TouchThroughHandler(
            targetView,
            propagateSwipeDirection
        )

    init {
        Log.d(
            TAG,
            "binding.root: ${binding.root} | targetView: $targetView | propagateSwipeDirection: $propagateSwipeDirection"
        )

        // Reattach the touch handler to the root view every time the binding is bound
        binding.addOnRebindCallback(object : OnRebindCallback<ViewDataBinding>() {
            override fun onBound(binding: ViewDataBinding?) {
                super.onBound(binding)
                // The callback's binding is nullable, so a null binding or root simply skips
                // setting the listener.
                binding?.root?.setOnTouchListener(touchThroughHandler)
            }
        })

    }
}
