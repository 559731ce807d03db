package com.e1c.g5rt.appliedobjects.datawriter.runtime;

/**
 * Сообщения записи данных
 */
interface IMessagesList {
    final class Messages {
        private Messages() {
        }

        static String unsupported_encoding(final String encoding) {
            return "Unsupported encoding: " + encoding;
        }
    }
}
