package com.elrito.techtoday.services.oembed
