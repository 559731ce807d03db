package com.e1c.g5rt.appliedobjects.datawriter.common;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Метки порядка байтов (BOM) кодировок Unicode
 */
public final class BOMUtils {
    private static final Set<String> BOM_ENCODINGS = new HashSet<>(Arrays.asList(
            "UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE", "UTF-32", "UTF-32BE", "UTF-32LE"));

    private BOMUtils() {
    }

    /**
     * @param encoding - имя кодировки, без учета регистра
     * @return есть ли у кодировки BOM; для null и неизвестного имени false
     */
    public static boolean isBOMSupported(final @Nullable String encoding) {
        return encoding != null && BOM_ENCODINGS.contains(encoding.toUpperCase(Locale.ROOT));
    }

    /**
     * @param encoding  - кодировка, для которой {@link #isBOMSupported} истинно
     * @param byteOrder - порядок байтов, если имя кодировки его не задает
     * @return BOM кодировки
     */
    public static ByteString getBytes(final String encoding,
                                      final ByteOrder byteOrder) {
        String name = encoding.toUpperCase(Locale.ROOT);
        if (name.equals("UTF-16") || name.equals("UTF-32")) {
            // The plain names leave the order open, so the order's suffix picks the fixed form.
            name += ByteOrder.BIG_ENDIAN.equals(byteOrder) ? "BE" : "LE";
        }
        // The mark is U+FEFF encoded in the encoding itself.
        return new ByteString("\uFEFF".getBytes(Charset.forName(name)));
    }
}
