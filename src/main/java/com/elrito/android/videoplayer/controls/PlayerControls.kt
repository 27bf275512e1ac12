/*
 * Base for overlays placed in a player container: each subclass supplies a data binding and a
 * PlayerViewModel, and setParent joins them. Attaching sets the view model as the binding's
 * viewModel variable, adds the root to the parent, and subscribes both the controls and the view
 * model to UVPAPI events; detaching reverses those steps. Both layers drop events for other player
 * ids and pass the rest to handleEvent, which is empty by default.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.ViewDataBinding
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.BindingIds
import com.elrito.android.videoplayer.PlayerAdapter

abstract class PlayerControls(private val context: Context, private val playerId: String, protected val playerAdapter: PlayerAdapter)
    : EventHandlerInterface {

    // region - Child types
    abstract class PlayerViewModel(protected val context: Context, protected val playerId: String, protected val playerAdapter: PlayerAdapter)
        : BaseObservable(), EventHandlerInterface {

        protected open val eventTypes: Array<Int> = arrayOf()

        @Throws(UVPAPIException::class)
        fun subscribe() {
            // Spreads eventTypes into the vararg; an empty array passes no types.
            UVPAPI.getInstance().subscribeToEvents(this, *eventTypes)
        }

        @Throws(UVPAPIException::class)
        fun unsubscribe() {
            UVPAPI.getInstance().unSubscribeFromEvents(this, *eventTypes)
        }


        override fun onEvent(event: UVPEvent?) {
            // Null events and events for another playerId are ignored, so each instance reacts
            // only to its own player.
            if (event != null && event.playerId == playerId) {
                handleEvent(event)
            }
        }

        protected open fun handleEvent(event: UVPEvent) {
        }

    }

    // endregion

    // region - Properties
    protected abstract val viewBinding: ViewDataBinding
    protected abstract val viewModel: PlayerViewModel
    private var parentView: ViewGroup? = null
    protected val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Empty by default; ErrorOverlay does not override it, so only its view model's types reach
     * the subscribe call with any entries.
     */
    protected open val eventTypes: Array<Int> = arrayOf()

    // endregion

    // region - Player Event handling
    override fun onEvent(event: UVPEvent?) {
        if (event != null && event.playerId == playerId) {
            handleEvent(event)
        }
    }

    protected open fun handleEvent(event: UVPEvent) {

    }

    // endregion

    // region - Parent view handling
    protected open fun onAttachedToParent(parent: ViewGroup) {
    }

    protected open fun onDetachedFromParent(parent: ViewGroup) {
    }

    fun setParent(parent: ViewGroup?) {
        // The old parent is unsubscribed and cleared first; removeAllViewsInLayout removes every
        // child of it, not only this root, and skips the layout request that removeAllViews would
        // make.
        parentView?.let {
            unsubscribe()
            it.removeAllViewsInLayout()
            onDetachedFromParent(it)
        }

        // A null parent only detaches; passing the current parent detaches and then attaches
        // again.
        parentView = parent

        parentView?.let {
            viewBinding.setVariable(BindingIds.viewModel, viewModel)
            // Executing pending bindings before addView lets the root show the view model's values
            // from its first layout.
            viewBinding.executePendingBindings()
            it.addView(viewBinding.root)

            // If subscribing throws, parentView is already set and the root already added, but
            // onAttachedToParent is not called.
            subscribe()
            onAttachedToParent(it)
        }
    }
    // endregion

    // region - Player event handling
    private fun subscribe() {
        UVPAPI.getInstance().subscribeToEvents(this, *eventTypes)
        viewModel.subscribe()
    }

    private fun unsubscribe() {
        UVPAPI.getInstance().unSubscribeFromEvents(this, *eventTypes)
        viewModel.unsubscribe()
    }
    // endregion

}
