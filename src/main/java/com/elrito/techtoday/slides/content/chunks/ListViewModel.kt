/*
 * Holds a list chunk's items for data binding and builds its bullet-point rows.
 */
package com.elrito.techtoday.slides.content.chunks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBulletPointRowBinding
import com.elrito.techtoday.model.chunks.ListData

class ListViewModel(data: ListData?) : BaseObservable() {
    val listItems = data?.items

    companion object {
        @JvmStatic
        fun setBulletPointListItems(parent: ViewGroup, items: List<String>) {
            // Clears old rows first so a rebind does not append to the previous list. An empty
            // list leaves the parent empty.
            parent.removeAllViewsInLayout()

            // Each row is inflated and attached to parent in turn, so the items a and b give two
            // rows, a then b.
            items.forEach { listItem ->
                LayoutContentBodyChunkListBulletPointRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        true).let {
                    it.text = listItem
                }
            }
        }
    }

}
