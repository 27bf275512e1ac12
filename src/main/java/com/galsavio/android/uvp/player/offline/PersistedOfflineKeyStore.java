/*
 * Keeps two properties files: the store maps a content id to its content URL, and a sibling ".ids"
 * file maps a content id to a numeric id. loadDataStore must run first, since it sets the ids path
 * that assignId writes to. get joins both maps into a Value, with id -1 when no id has been
 * assigned. Each public method is synchronized on the one shared instance.
 */
package com.galsavio.android.uvp.player.offline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The downloaded items, kept in a file: content id to content URL, each with a numeric id.
 */
public final class PersistedOfflineKeyStore {

    /**
     * One stored entry.
     */
    public static final class Value {
        private final int id;
        private final String value;

        Value(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    private static PersistedOfflineKeyStore instance;
    private final Properties store = new Properties();
    private final Properties ids = new Properties();
    private String idsPath;

    public static synchronized PersistedOfflineKeyStore getInstance() {
        if (instance == null) {
            instance = new PersistedOfflineKeyStore();
        }
        return instance;
    }

    public synchronized void loadDataStore(String playerId, String path) {
        // The numeric ids name each item's data folder, so they are kept beside the store.
        idsPath = path + ".ids";
        load(ids, idsPath);
        load(store, path);
    }

    private static void load(Properties properties, String path) {
        properties.clear();
        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                properties.clear();
            }
        }
    }

    /**
     * A new id is one more than the largest stored id, not the count: with ids 0 and 3 stored the
     * next is 4, so existing ids never change. An id already assigned is kept. Every stored id
     * must parse as an integer.
     */
    public synchronized void assignId(String contentId) {
        if (ids.getProperty(contentId) == null) {
            int next = 0;
            for (String id : ids.stringPropertyNames()) {
                next = Math.max(next, Integer.parseInt(ids.getProperty(id)) + 1);
            }
            ids.setProperty(contentId, Integer.toString(next));
            save(ids, idsPath);
        }
    }

    public synchronized boolean put(String path, String key, String value) {
        store.setProperty(key, value);
        return save(store, path);
    }

    /**
     * Rewrites the whole file in place; returns false when it can't be written.
     */
    private static boolean save(Properties properties, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized Value get(String key) {
        String value = store.getProperty(key);
        if (value == null) {
            return null;
        }
        String id = ids.getProperty(key);
        return new Value(id == null ? -1 : Integer.parseInt(id), value);
    }

    /**
     * Returns a copy, so the caller may change the list without touching the store.
     */
    public synchronized List<String> getContentKeys() {
        return new ArrayList<String>(store.stringPropertyNames());
    }

    public synchronized void remove(String path, String key) {
        store.remove(key);
        save(store, path);
    }
}
