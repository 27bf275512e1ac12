/*
 * Wraps a list of videos as both a Playlist and a MutableList. Every list operation, including
 * size, equals and hashCode, goes through the private copy. So the Playlist defaults video,
 * isAutoplay and trackingParams read that copy's first element. copy and withVideos leave this
 * instance unchanged and return new playlists instead.
 */
package com.elrito.android.videoplayer.playlist

/**
 * A playlist containing a single video.
 */
class SingleVideoPlaylist(
    videos: List<Video>
) : Playlist, MutableList<Video> {

    override val videos: MutableList<Video> = videos.toMutableList()

    /**
     * Mutations go to this copy while videos keeps the constructor list, so toString
     * sees the original contents but equals, size, get and iteration see the copy.
     */
    private val copiedVideos = videos.toMutableList()

    /**
     * Read from the copy, so after clear() size is 0, Playlist.video becomes null, and isAutoplay
     * and isStartMuted fall back to false.
     */
    override val size: Int
        get() = copiedVideos.size

    /**
     * Each step builds a new playlist rather than mutating this one. For example, copy(autoplay =
     * true, startMuted = true) first copies every video, then sets autoplay on all of them, then
     * sets startMuted on that result, so both flags end up true. A null argument keeps that flag
     * as it was.
     */
    override fun copy(autoplay: Boolean?, startMuted: Boolean?): Playlist {
        var playlist = this.withVideos(this.map { it.copy() })
        autoplay?.also { value ->
            playlist = playlist.withVideos(this.map { it.copy(autoplay = value) })
        }

        // Maps playlist, not this, so the autoplay values set just above are kept.
        startMuted?.also { value ->
            playlist = playlist.withVideos(playlist.map { it.copy(startMuted = value) })
        }
        return playlist
    }

    override fun hashCode(): Int {
        // Only the first video's id counts. Playlists that are equal have equal copies, so they
        // share a first id and a hash. Replacing the first element changes the hash.
        return video?.id?.hashCode() ?: Int.hashCode()
    }

    /**
     * The new instance copies the given list in its constructor, so later changes to the argument
     * do not reach it.
     */
    fun withVideos(videos: List<Video>): SingleVideoPlaylist {
        return SingleVideoPlaylist(videos)
    }

    /**
     * contains, indexOf, lastIndexOf and remove forward to the public helpers below, which act on
     * the copy.
     */
    override fun contains(element: Video): Boolean {
        return containsVideo(element)
    }

    override fun indexOf(element: Video): Int {
        return indexOfVideo(element)
    }

    override fun lastIndexOf(element: Video): Int {
        return lastIndexOfVideo(element)
    }

    override fun remove(element: Video): Boolean {
        return removeVideo(element)
    }

    override fun removeAt(index: Int): Video {
        return copiedVideos.removeAt(index)
    }

    override fun add(index: Int, element: Video) {
        copiedVideos.add(index, element)
    }

    override fun add(element: Video): Boolean {
        return copiedVideos.add(element)
    }

    override fun addAll(index: Int, elements: Collection<Video>): Boolean {
        return copiedVideos.addAll(index, elements)
    }

    override fun addAll(elements: Collection<Video>): Boolean {
        return copiedVideos.addAll(elements)
    }

    override fun set(index: Int, element: Video): Video {
        return copiedVideos.set(index, element)
    }

    fun containsVideo(element: Video): Boolean {
        return copiedVideos.contains(element)
    }

    fun indexOfVideo(element: Video): Int {
        return copiedVideos.indexOf(element)
    }

    override fun clear() {
        copiedVideos.clear()
    }

    override fun containsAll(elements: Collection<Video>): Boolean {
        return copiedVideos.containsAll(elements)
    }

    fun lastIndexOfVideo(element: Video): Int {
        return copiedVideos.lastIndexOf(element)
    }

    fun removeVideo(element: Video): Boolean {
        return copiedVideos.remove(element)
    }

    override fun equals(other: Any?): Boolean {
        // Compares the mutable copies, not the constructor lists.
        return this === other || (
                other is SingleVideoPlaylist && this.copiedVideos == other.copiedVideos
                )
    }

    override fun get(index: Int): Video {
        return copiedVideos.get(index)
    }

    override fun isEmpty(): Boolean {
        return copiedVideos.isEmpty()
    }

    override fun iterator(): MutableIterator<Video> {
        return copiedVideos.iterator()
    }

    override fun listIterator(): MutableListIterator<Video> {
        return copiedVideos.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<Video> {
        return copiedVideos.listIterator(index)
    }

    override fun removeAll(elements: Collection<Video>): Boolean {
        return copiedVideos.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Video>): Boolean {
        return copiedVideos.retainAll(elements)
    }

    /**
     * Returns a view backed by the copy, so clearing or editing the sublist changes this playlist.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Video> {
        return copiedVideos.subList(fromIndex, toIndex)
    }

    override fun toString(): String {
        return "SingleVideoPlaylist(videos=$videos)"
    }
}
