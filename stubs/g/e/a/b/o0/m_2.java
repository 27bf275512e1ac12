// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): FileDataSource: reads a local file.
package g.e.a.b.o0;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class m_2 implements e_2 {
    private RandomAccessFile file;
    private Uri uri;
    private long bytesRemaining;

    @Override
    public long open(h_2 dataSpec) throws IOException {
        uri = dataSpec.a;
        file = new RandomAccessFile(dataSpec.a.getPath(), "r");
        file.seek(dataSpec.d);
        // A position past the file's end gives a negative count here, where ExoPlayer's
        // FileDataSource throws an EOFException.
        bytesRemaining = dataSpec.e == -1 ? file.length() - dataSpec.d : dataSpec.e;
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (bytesRemaining == 0) {
            return -1;
        }
        int read = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        if (read > 0) {
            bytesRemaining -= read;
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
