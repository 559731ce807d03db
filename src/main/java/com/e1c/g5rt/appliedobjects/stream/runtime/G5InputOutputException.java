package com.e1c.g5rt.appliedobjects.stream.runtime;

import java.io.IOException;

/**
 * Ошибка ввода-вывода при работе с потоком
 */
public class G5InputOutputException extends RuntimeException {
    public G5InputOutputException(final IOException cause) {
        super(cause);
    }
}
