package com.e1c.g5rt.appliedobjects.datareader.runtime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Байты, полученные при чтении данных
 */
public final class ReadDataResult {
    private final byte[] bytes;

    public ReadDataResult(final byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /**
     * @return новый поток для чтения байтов результата с начала
     */
    public InputStream openStreamForRead() {
        return new ByteArrayInputStream(bytes);
    }
}
