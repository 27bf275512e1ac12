/*
 * Response wrapper whose data list of Content defaults to empty.
 */
package com.elrito.techtoday.services.mobileapi

import com.elrito.techtoday.model.Content

class ContentListResponse {
    @SuppressWarnings("unused")
    val data = listOf<Content>()
}
