/*
 * Wraps the unsupported-chunk layout binding and adds no behaviour beyond its BindingViewHolder
 * base.
 */
package com.elrito.techtoday.slides.content.chunks

import com.elrito.techtoday.databinding.LayoutContentBodyChunkUnsupportedBinding

class UnsupportedChunkViewHolder(private val binding: LayoutContentBodyChunkUnsupportedBinding) : BindingViewHolder(binding)
