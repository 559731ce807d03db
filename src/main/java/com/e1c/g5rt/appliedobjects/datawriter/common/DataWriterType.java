package com.e1c.g5rt.appliedobjects.datawriter.common;

import com.e1c.g5rt.types.IG5Type;

/**
 * Тип значений {@code DataWriter}
 */
public final class DataWriterType implements IG5Type {
    public static final DataWriterType INSTANCE = new DataWriterType();

    private DataWriterType() {
    }
}
