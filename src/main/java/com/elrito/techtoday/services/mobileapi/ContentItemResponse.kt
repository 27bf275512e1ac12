/*
 * Response wrapper holding one Content, and reading data before it is assigned throws.
 */
package com.elrito.techtoday.services.mobileapi

import com.elrito.techtoday.model.Content

class ContentItemResponse {
    lateinit var data: Content
}
