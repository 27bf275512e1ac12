package com.elrito.android.videoplayer.generated.callback;

/**
 * Click callback of the video player bindings: hands each click to the binding with the id of the
 * expression it was made for.
 */
public final class ViewClickListener implements android.view.View.OnClickListener {
    final ClickListener mListener;
    final int mSourceId;
    public ViewClickListener(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }
    public interface ClickListener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
