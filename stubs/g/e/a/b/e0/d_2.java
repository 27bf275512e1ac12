// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AudioCapabilitiesReceiver.Listener.
package g.e.a.b.e0;

public interface d_2 {
    void onAudioCapabilitiesChanged(c audioCapabilities);
}
