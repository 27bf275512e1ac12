// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader (the API is a download, not a served package): draws the video id as the thumbnail.
package com.google.android.youtube.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class YouTubeThumbnailLoader {
    public enum ErrorReason {
        UNKNOWN
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    private YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void setVideo(String videoId) {
        if (view == null) {
            throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
        }
        view.setContentDescription(videoId);
        view.setImageDrawable(new VideoIdDrawable(videoId));
        if (listener != null) {
            listener.onThumbnailLoaded(view, videoId);
        }
    }

    public void release() {
        view = null;
    }

    /** A 16:9 dark tile with the video id in white. */
    private static final class VideoIdDrawable extends Drawable {
        private final String videoId;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        VideoIdDrawable(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.rgb(40, 40, 40));
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getBounds().height() / 8f);
            canvas.drawText(videoId, getBounds().exactCenterX(), getBounds().exactCenterY(), paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return 480;
        }

        @Override
        public int getIntrinsicHeight() {
            return 270;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
