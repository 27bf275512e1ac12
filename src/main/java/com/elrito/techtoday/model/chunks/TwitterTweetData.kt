/*
 * Tweet embed chunk payload carrying just the tweet id.
 */
package com.elrito.techtoday.model.chunks

class TwitterTweetData : ChunkData() {
    lateinit var tweetId: String
}
