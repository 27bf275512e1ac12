// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Id3Decoder (the code never names it): the TXXX and PRIV frames of an ID3v2.3/2.4 tag at the head of a packed-audio segment.
package g.e.a.b.j0.i;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Id3Decoder {
    private Id3Decoder() {
    }

    /** The tag's frames, or null when the data does not start with a tag holding any. */
    public static g.e.a.b.j0.a_2 decode(byte[] data) {
        if (data.length < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            return null;
        }
        boolean v4 = data[3] >= 4;
        int end = Math.min(data.length, 10 + size(data, 6, true));
        List<g.e.a.b.j0.a_2.b> frames = new ArrayList<g.e.a.b.j0.a_2.b>();
        int pos = 10;
        while (pos + 10 <= end && data[pos] != 0) {
            String id = new String(data, pos, 4, StandardCharsets.ISO_8859_1);
            int body = pos + 10;
            int bodyEnd = body + size(data, pos + 4, v4);
            if (bodyEnd > end || bodyEnd <= body) {
                break;
            }
            if (id.equals("TXXX")) {
                Charset charset = data[body] == 1 ? StandardCharsets.UTF_16 : data[body] == 2 ? StandardCharsets.UTF_16BE
                        : data[body] == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
                int width = data[body] == 1 || data[body] == 2 ? 2 : 1;
                int split = terminator(data, body + 1, bodyEnd, width);
                int valueEnd = terminator(data, Math.min(split + width, bodyEnd), bodyEnd, width);
                frames.add(new j_2(new String(data, body + 1, split - body - 1, charset),
                        new String(data, Math.min(split + width, bodyEnd), valueEnd - Math.min(split + width, bodyEnd), charset)));
            } else if (id.equals("PRIV")) {
                int split = terminator(data, body, bodyEnd, 1);
                frames.add(new i_2(new String(data, body, split - body, StandardCharsets.ISO_8859_1),
                        Arrays.copyOfRange(data, Math.min(split + 1, bodyEnd), bodyEnd)));
            }
            pos = bodyEnd;
        }
        return frames.isEmpty() ? null : new g.e.a.b.j0.a_2(frames.toArray(new g.e.a.b.j0.a_2.b[0]));
    }

    /** A four-byte size: seven bits a byte (synchsafe) or eight. */
    private static int size(byte[] data, int at, boolean synchsafe) {
        int shift = synchsafe ? 7 : 8;
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << shift) | (data[at + i] & (synchsafe ? 0x7f : 0xff));
        }
        return value;
    }

    /** The index of the first terminator (width zero bytes, aligned to width) from start, else end. */
    private static int terminator(byte[] data, int start, int end, int width) {
        for (int i = start; i + width <= end; i += width) {
            if (data[i] == 0 && data[i + width - 1] == 0) {
                return i;
            }
        }
        return end;
    }
}
