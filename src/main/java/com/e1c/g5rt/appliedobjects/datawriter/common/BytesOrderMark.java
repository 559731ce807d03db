package com.e1c.g5rt.appliedobjects.datawriter.common;

import java.util.Locale;

/**
 * Режим записи метки порядка байтов (BOM)
 */
public enum BytesOrderMark {
    /**
     * BOM пишется для UTF-16 и UTF-32 и не пишется для UTF-8
     */
    AUTO,
    USE,
    DONT_USE;

    /**
     * @param encoding - кодировка, BOM которой нужно записать
     * @return нужна ли метка в этом режиме
     */
    public boolean isMarkNeeded(final String encoding) {
        switch (this) {
            case USE:
                return true;
            case DONT_USE:
                return false;
            default:
                final String name = encoding.toUpperCase(Locale.ROOT);
                return name.startsWith("UTF-16") || name.startsWith("UTF-32");
        }
    }
}
