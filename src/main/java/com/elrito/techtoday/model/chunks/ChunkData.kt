/*
 * Base for chunk payloads; reading content before it is assigned throws.
 */
package com.elrito.techtoday.model.chunks

import com.elrito.techtoday.model.Content

abstract class ChunkData {
    lateinit var content: Content
}
