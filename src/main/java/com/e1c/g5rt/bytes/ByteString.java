package com.e1c.g5rt.bytes;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Неизменяемая последовательность байтов
 */
public final class ByteString {
    private final byte[] bytes;

    public ByteString(final byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /**
     * Записывает все байты в поток
     *
     * @param out - поток для записи
     */
    public void writeTo(final OutputStream out) throws IOException {
        out.write(bytes);
    }
}
