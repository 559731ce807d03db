package com.e1c.g5rt.appliedobjects.stream.common;

import java.nio.ByteOrder;

/**
 * Порядок байтов при записи чисел
 */
public enum BytesOrder {
    BIG_ENDIAN(ByteOrder.BIG_ENDIAN),
    LITTLE_ENDIAN(ByteOrder.LITTLE_ENDIAN);

    private final ByteOrder byteOrder;

    BytesOrder(final ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }
}
