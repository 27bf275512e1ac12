// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TransferListener.
package g.e.a.b.o0;

public interface u<S> {
    void onTransferStart(S source, h_2 dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
