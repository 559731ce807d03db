package com.e1c.g5rt.appliedobjects.datawriter.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class BOMUtilsTest {
    @Test
    void bomIsSupportedForUnicodeNamesOnly() {
        assertTrue(BOMUtils.isBOMSupported("utf-16le"));
        assertTrue(BOMUtils.isBOMSupported("UTF-8"));
        assertFalse(BOMUtils.isBOMSupported("windows-1251"));
        assertFalse(BOMUtils.isBOMSupported("no-such-encoding"));
        assertFalse(BOMUtils.isBOMSupported(null));
    }

    @Test
    void markFollowsEncodingThenGivenOrder() throws IOException {
        assertMark("EF BB BF", "UTF-8", ByteOrder.LITTLE_ENDIAN);
        assertMark("FE FF", "UTF-16", ByteOrder.BIG_ENDIAN);
        assertMark("FF FE 00 00", "UTF-32", ByteOrder.LITTLE_ENDIAN);
        assertMark("FE FF", "UTF-16BE", ByteOrder.LITTLE_ENDIAN);
        assertMark("FF FE 00 00", "utf-32le", ByteOrder.BIG_ENDIAN);
    }

    @Test
    void modeDecidesWhetherMarkIsNeeded() {
        assertTrue(BytesOrderMark.AUTO.isMarkNeeded("UTF-16LE"));
        assertTrue(BytesOrderMark.AUTO.isMarkNeeded("utf-32"));
        assertFalse(BytesOrderMark.AUTO.isMarkNeeded("UTF-8"));
        assertTrue(BytesOrderMark.USE.isMarkNeeded("UTF-8"));
        assertFalse(BytesOrderMark.DONT_USE.isMarkNeeded("UTF-16"));
    }

    private static void assertMark(final String expected,
                                   final String encoding,
                                   final ByteOrder byteOrder) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        BOMUtils.getBytes(encoding, byteOrder).writeTo(out);
        final StringBuilder hex = new StringBuilder();
        for (final byte b : out.toByteArray()) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        assertEquals(expected, hex.toString());
    }
}
