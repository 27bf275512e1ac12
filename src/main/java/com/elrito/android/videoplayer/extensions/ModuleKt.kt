package com.elrito.android.videoplayer.extensions

import com.galsavio.android.uvp.player.config.dao.Module

/**
 * Return a [String] representation of this [Module] object.
 */
fun Module.stringValue(): String {
    // One-line summary for logging; parameters print through their own toString.
    return "name= ${this.name}, category=${this.category}, " +
            "isEnabledFlag: ${this.isEnabledFlag}, parameters: ${this.parameters}"
}
