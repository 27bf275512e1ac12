/*
 * Keeps one binary record per content id in a properties file, held as Base64 text both in memory
 * and on disk. loadDataStore replaces the in-memory map with the file's contents. put and remove
 * change the map, then rewrite the whole file through save, and undo the in-memory change when
 * that write fails. get returns the raw record, and getDrmType, getDrmUri and getKey each parse it
 * from its start, so they can be called in any order. The public methods that touch the map are
 * synchronized on the one shared instance.
 */
package com.galsavio.android.uvp.player.offline;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Offline DRM keys by content id, kept in a file: each record holds the DRM type, the licence URI
 * and the key set.
 */
public final class PersistedDrmKeyStore {
    private static PersistedDrmKeyStore instance;
    private final Properties store = new Properties();

    public static synchronized PersistedDrmKeyStore getInstance() {
        if (instance == null) {
            instance = new PersistedDrmKeyStore();
        }
        return instance;
    }

    /**
     * A missing file leaves the store empty, and a file that fails to load is cleared rather than
     * left half loaded.
     */
    public synchronized void loadDataStore(String playerId, String path) {
        store.clear();
        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                store.load(in);
            } catch (IOException e) {
                store.clear();
            }
        }
    }

    /**
     * Writes to a sibling ".tmp" file, syncs it to disk and renames it over the target, so a
     * failed write keeps the previous file; returns false on any failure.
     */
    private boolean save(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        File tmp = new File(path + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            store.store(out, null);
            out.getFD().sync();
        } catch (IOException e) {
            // the file on disk is left as it was
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return false;
        }
        return true;
    }

    public synchronized byte[] get(String contentId) {
        String value = store.getProperty(contentId);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    /**
     * Record layout, as DataOutputStream writes it: drmType as 4 bytes, drmUri as a 2-byte length
     * plus modified UTF-8 (null is stored as empty), the key length as 4 bytes, then the keys. For
     * an empty URI and 16 key bytes that is 4+2+0+4+16 = 26 bytes. keys must not be null, since
     * its length is read.
     */
    public synchronized boolean put(String path, String contentId, int drmType, String drmUri, byte[] keys) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(drmType);
            out.writeUTF(drmUri == null ? "" : drmUri);
            out.writeInt(keys.length);
            out.write(keys);
            String previous = store.getProperty(contentId);
            store.setProperty(contentId, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            if (save(path)) {
                return true;
            }
            // The save failed, so the previous entry is put back or the new one dropped, and
            // memory still matches the file.
            if (previous == null) {
                store.remove(contentId);
            } else {
                store.setProperty(contentId, previous);
            }
        } catch (IOException e) {
            // nothing stored
        }
        return false;
    }

    public synchronized void remove(String path, String contentId) {
        Object previous = store.remove(contentId);
        if (!save(path) && previous != null) {
            store.put(contentId, previous);
        }
    }

    private static DataInputStream read(byte[] record) {
        return new DataInputStream(new ByteArrayInputStream(record));
    }

    public int getDrmType(byte[] record) {
        try {
            return read(record).readInt();
        } catch (IOException e) {
            return -1;
        }
    }

    public String getDrmUri(byte[] record) {
        try {
            DataInputStream in = read(record);
            in.readInt();
            return in.readUTF();
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] getKey(byte[] record) {
        try {
            DataInputStream in = read(record);
            in.readInt();
            in.readUTF();
            byte[] keys = new byte[in.readInt()];
            in.readFully(keys);
            return keys;
        } catch (IOException e) {
            return null;
        }
    }
}
