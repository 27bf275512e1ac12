/*
 * Returns preloadAhead pixels of extra layout space, so items beyond the viewport are laid out in
 * advance.
 */
package com.elrito.android.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreloadingLinearLayoutManager(
    context: Context,
    private val preloadAhead: Int
) : LinearLayoutManager(context) {
    override fun getExtraLayoutSpace(state: RecyclerView.State?) = preloadAhead
}
