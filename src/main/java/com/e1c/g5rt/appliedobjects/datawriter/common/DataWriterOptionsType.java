package com.e1c.g5rt.appliedobjects.datawriter.common;

import com.e1c.g5rt.types.IG5Type;

/**
 * Тип значений {@code DataWriterOptions}
 */
public final class DataWriterOptionsType implements IG5Type {
    public static final DataWriterOptionsType INSTANCE = new DataWriterOptionsType();

    private DataWriterOptionsType() {
    }
}
