/*
 * Abstract callback whose type code and object name are fixed at construction; subclasses
 * implement run, which receives a map of named values. The type constants are 1, 2 and 3.
 */
package com.galsavio.android.uvp.player.dao;

import java.util.Map;

/**
 * abstract class defining a callback
 */
public abstract class Callback {
    public static final int EXOPLAYER_CREATION = 1;
    public static final int EXOPLAYER_RELEASE = 2;
    public static final int HTTP_REQUEST = 3;

    private final int type;
    private final String objectName;

    public Callback(int type, String objectName) {
        super();
        this.type = type;
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getType() {
        return type;
    }

    public abstract void run (Map<String, Object> data);
}
