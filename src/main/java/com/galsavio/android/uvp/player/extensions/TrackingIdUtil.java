/*
 * Creates and keeps two tracking identifiers on external storage. The cross-domain one lives in
 * tracking.xid at the external storage root, and the single-domain one in tracking.sid under the
 * app's external files directory named public. Each getter reads its file and returns the stored
 * id with its creation time. If nothing can be read, it creates a new id, writes it, and returns
 * it only when the write succeeds, otherwise null. Each file holds two values, an id and a decimal
 * timestamp, each written as a one-byte length followed by its bytes. clear deletes both files.
 */
package com.galsavio.android.uvp.player.extensions;

import android.content.Context;
import android.os.Environment;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.p0.a_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class TrackingIdUtil {

    private static final String LOG_TAG = TrackingIdUtil.class.getCanonicalName();

    private static boolean isExternalStorageReadOnly() {
        return isExternalStorageWritable() && Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * True only when the storage state is exactly MEDIA_MOUNTED, and it gates both the getters and
     * readTrackingId.
     */
    private static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The returned "2" becomes the leading field of every id built by createNewTrackingId.
     */
    private static String getTrackingVersion() {
        a_2.b();
        return "2";
    }

    /**
     * Each deletion has its own try, so an exception on one file still lets the other be deleted.
     * The boolean result of delete is ignored.
     */
    public static void clear(Context context) {
        // Clearing the cross-domain tracking identifier
        try {
            getTrackingFile(context, "tracking.xid", true).delete();
        } catch (Exception ex) {
            // Nothing to do here...
        }

        // Clearing the single domain tracking identifier
        try {
            getTrackingFile(context, "tracking.sid", false).delete();
        } catch (Exception ex) {
            // Nothing to do here...
        }
    }

    /**
     * A random UUID loses its four dashes and is lowercased, giving 32 hex characters, so ids look
     * like "2.1." followed by those 32 characters, 36 characters in all.
     */
    public static String createNewTrackingId() {
        String suid = UUID.randomUUID().toString();
        return Util.concatenate(getTrackingVersion(), ".1.", suid.replace("-", "").toLowerCase());
    }

    /**
     * Returns a two-element array of the id String and its creation time as a Long. If the file is
     * missing or cannot be parsed, readTrackingId returns null and a fresh id overwrites the file.
     * Any exception, or unmounted storage, yields null.
     */
    public static Object[] getCrossDomainTrackingId(Context context) {
        try {
            if (isExternalStorageWritable() && !isExternalStorageReadOnly()) {
                Object[] returned = null;
                Object[] trackingContents = readTrackingId(context, "tracking.xid", true);

                if (trackingContents != null) {
                    returned = new Object[2];
                    returned[0] = trackingContents[0];
                    returned[1] = trackingContents[1];

                    return returned;
                } else {
                    returned = new Object[2];
                    returned[0] = createNewTrackingId();
                    returned[1] = new Long(System.currentTimeMillis());

                    // The new pair is returned only if it was written. A failed write falls
                    // through to null, so callers never receive an id that was not saved.
                    if (writeTrackingId(context, "tracking.xid", (String) returned[0], (Long) returned[1], true)) {
                        return returned;
                    }
                }
            }
        } catch (Exception ex) {
            // Nothing to do here...
        }

        return null;
    }

    /**
     * Same flow as the cross-domain getter, but with tracking.sid in the app-specific directory.
     */
    public static Object[] getSingleDomainTrackingId(Context context) {
        try {
            if (isExternalStorageWritable() && !isExternalStorageReadOnly()) {
                Object[] returned = null;
                Object[] trackingContents = readTrackingId(context, "tracking.sid", false);

                if (trackingContents != null) {
                    returned = new Object[2];
                    returned[0] = trackingContents[0];
                    returned[1] = trackingContents[1];

                    return returned;
                } else {
                    returned = new Object[2];
                    returned[0] = createNewTrackingId();
                    returned[1] = new Long(System.currentTimeMillis());

                    if (writeTrackingId(context, "tracking.sid", (String) returned[0], (Long) returned[1], false)) {
                        return returned;
                    }
                }
            }
        } catch (Exception ex) {
            // Nothing to do here...
        }

        return null;
    }

    /**
     * Returns null when storage is not mounted, the file is missing, or any read step throws. An
     * empty file makes the first read return -1, and new byte[-1] throws
     * NegativeArraySizeException, which is caught here, so the getters then write a new id. A
     * timestamp that is not a number fails in the Long constructor the same way.
     */
    private static final Object[] readTrackingId(Context context, String trackingFile, boolean crossDomain) {
        if (isExternalStorageWritable()) {
            DataInputStream dis = null;
            try {
                File tFile = getTrackingFile(context, trackingFile, crossDomain);

                if (tFile.exists()) {
                    Object[] returned = new Object[2];
                    dis = new DataInputStream(new FileInputStream(tFile));

                    // Each value is stored as a one-byte length followed by its bytes
                    int count = dis.read();
                    byte[] buffer = new byte[count];
                    dis.read(buffer);
                    // Decodes with the platform default charset, matching the default-charset
                    // getBytes used in writeTrackingId.
                    returned[0] = new String(buffer);

                    count = dis.read();
                    buffer = new byte[count];
                    dis.read(buffer);
                    returned[1] = new Long(new String(buffer));

                    dis.close();

                    return returned;
                }
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(LOG_TAG, Util.concatenate("Exception: ", ex.getMessage()));
                }
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (Exception ex) {
                        // Nothing to do here...
                    }
                }
            }
        }

        return null;
    }

    /**
     * Cross-domain files sit at the shared external storage root, and single-domain files sit in
     * the directory returned by getExternalFilesDir("public").
     */
    private static File getTrackingFile(Context context, String trackingFile, boolean crossDomain) {
        File tFile = null;

        if (crossDomain) {
            tFile = new File(Environment.getExternalStorageDirectory(), trackingFile);
        } else {
            tFile = new File(context.getExternalFilesDir("public"), trackingFile);
        }

        return tFile;
    }

    /**
     * Creates or truncates the file and writes the id, then the timestamp, in the layout
     * readTrackingId expects. It returns true only after both values are written and the stream is
     * closed, and false on any exception.
     */
    private static final boolean writeTrackingId(Context context, String trackingFile, String suid, long timestamp, boolean crossDomain) {
        if (!isExternalStorageReadOnly()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(getTrackingFile(context, trackingFile, crossDomain));

                int count = suid.getBytes().length;
                // write(int) stores only the low eight bits, so a length round-trips only up to
                // 255 bytes. A 36-byte id and a 13-digit timestamp both fit.
                fos.write(count);
                fos.write(suid.getBytes());

                // The timestamp is stored as decimal text, so 1234567890123 takes 13 bytes and is
                // parsed back by new Long(String).
                String temp = String.valueOf(timestamp);
                count = temp.getBytes().length;
                fos.write(count);
                fos.write(temp.getBytes());

                fos.close();

                return true;
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(LOG_TAG, Util.concatenate("Exception: ", ex.getMessage()));
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                        // Nothing to do here...
                    }
                }
            }
        }

        return false;
    }
}
