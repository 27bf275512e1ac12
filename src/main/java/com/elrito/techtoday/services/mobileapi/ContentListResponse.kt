package com.elrito.techtoday.services.mobileapi

import com.elrito.techtoday.model.Content

internal class ContentListResponse {
    @SuppressWarnings("unused")
    val data = listOf<Content>()
}
