package com.elrito.techtoday.di

import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler
import com.elrito.techtoday.model.ContentType
import dagger.Module
import dagger.Provides
import content.match.ContentMatcher

@Module
class UrlHandlerModule {
    @Provides
    fun provideUrlHandler(session: Session) = UrlHandler(
            session = session,
            urlMapper = ContentMatcher(
                    mapOf(
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/news/)[^/]+" to Triple(ContentType.Article, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/news/)[^/]+" to Triple(ContentType.Article, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/how-to/)[^/]+" to Triple(ContentType.Article, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/how-to/)[^/]+" to Triple(ContentType.Article, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/pictures/)[^/]+" to Triple(ContentType.Gallery, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/pictures/)[^/]+" to Triple(ContentType.Gallery, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/gallery/)[^/]+" to Triple(ContentType.Gallery, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/gallery/)[^/]+" to Triple(ContentType.Gallery, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/products/)[^/]+" to Triple(ContentType.Review, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/review/)[^/]+" to Triple(ContentType.Review, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/review/)[^/]+" to Triple(ContentType.Review, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/videos/)[^/]+" to Triple(ContentType.Video, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/videos/)[^/]+" to Triple(ContentType.Video, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/video/)[^/]+" to Triple(ContentType.Video, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/us/video/)[^/]+" to Triple(ContentType.Video, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/roadshow/pictures/)[^/]+" to Triple(ContentType.Gallery, null, null),
                            "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example/roadshow/auto/)[^/]+" to Triple(ContentType.Review, null, null))
            )).apply {
        // The tag is assigned after construction, on every handler this method returns.
        fTag = "CAD-11-10aab8j"
    }
}
