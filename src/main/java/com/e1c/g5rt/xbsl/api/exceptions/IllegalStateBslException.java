package com.e1c.g5rt.xbsl.api.exceptions;

/**
 * Операция невозможна в текущем состоянии
 */
public class IllegalStateBslException extends RuntimeException {
    public IllegalStateBslException(final String message,
                                    final Throwable cause) {
        super(message, cause);
    }
}
