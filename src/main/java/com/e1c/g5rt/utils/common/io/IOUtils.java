package com.e1c.g5rt.utils.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Операции с потоками ввода-вывода
 */
public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Копирует все оставшиеся байты входного потока в выходной
     *
     * @param in  - поток для чтения
     * @param out - поток для записи
     */
    public static void copy(final InputStream in,
                            final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
