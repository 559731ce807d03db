package com.e1c.g5rt.appliedobjects.datawriter.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appliedobjects.datareader.runtime.ReadDataResult;
import com.e1c.g5rt.appliedobjects.datawriter.common.BytesOrderMark;
import com.e1c.g5rt.appliedobjects.stream.common.BytesOrder;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5InputOutputException;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.UnsupportedCharsetException;

import org.junit.jupiter.api.Test;

class DataWriterTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final DataWriterOptions options = DataWriterOptions.createDefault();
    private final DataWriter writer = new DataWriter(out, options);

    @Test
    void writeCharsUsesGivenOrOptionsEncoding() {
        writer.writeChars("\u044f", null);
        options.setEncoding("windows-1251");
        writer.writeChars("\u044f", null);
        writer.writeChars("\u044f", "UTF-8");
        assertArrayEquals(bytes(0xD1, 0x8F, 0xFF, 0xD1, 0x8F), out.toByteArray());
    }

    @Test
    void writeStringAppendsGivenOrOptionsDelimiter() {
        options.setLineSplitter("\r\n");
        writer.writeString("a", null, ";");
        writer.writeString("b", null, null);
        assertArrayEquals(bytes('a', ';', 'b', '\r', '\n'), out.toByteArray());
    }

    @Test
    void writeIntsUseGivenOrOptionsOrder() {
        options.setBytesOrder(BytesOrder.LITTLE_ENDIAN);
        writer.writeInt16((short) 1, BytesOrder.BIG_ENDIAN);
        writer.writeInt32(1, null);
        writer.writeInt64(1L, BytesOrder.BIG_ENDIAN);
        assertArrayEquals(bytes(0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1), out.toByteArray());
    }

    @Test
    void writeByteAndByteString() {
        writer.writeByte((byte) 0x7F);
        writer.write(new ByteString(bytes(1, 2)));
        assertArrayEquals(bytes(0x7F, 1, 2), out.toByteArray());
    }

    @Test
    void autoModeWritesUtf16BomOnceAndReadResultIsCopiedAsIs() {
        options.setEncoding("UTF-16LE");
        writer.write(new ReadDataResult(bytes(9)));
        writer.writeChars("a", null);
        writer.writeChars("b", null);
        assertArrayEquals(bytes(9, 0xFF, 0xFE, 'a', 0, 'b', 0), out.toByteArray());
    }

    @Test
    void useModeWritesUtf8BomBeforeNumber() {
        options.setBytesOrderMark(BytesOrderMark.USE);
        writer.writeInt16((short) 1, null);
        assertArrayEquals(bytes(0xEF, 0xBB, 0xBF, 0, 1), out.toByteArray());
    }

    @Test
    void dontUseModeWritesNoBom() {
        options.setBytesOrderMark(BytesOrderMark.DONT_USE);
        writer.writeChars("a", "UTF-16LE");
        assertArrayEquals(bytes('a', 0), out.toByteArray());
    }

    @Test
    void unknownEncodingFailsOnlyForText() {
        final IllegalStateBslException e = assertThrows(IllegalStateBslException.class,
                () -> writer.writeChars("abc", "no-such-encoding"));
        assertTrue(e.getMessage().contains("no-such-encoding"));
        assertInstanceOf(UnsupportedCharsetException.class, e.getCause());
        options.setEncoding("no-such-encoding");
        assertThrows(IllegalStateBslException.class, () -> writer.writeString("abc", null, null));
        options.setBytesOrderMark(BytesOrderMark.USE);
        writer.writeByte((byte) 1);
        writer.writeInt16((short) 2, null);
        assertArrayEquals(bytes(1, 0, 2), out.toByteArray());
    }

    @Test
    void failedWriteIsReportedAndBomIsRetried() {
        final boolean[] broken = {true};
        final DataWriter flaky = new DataWriter(new OutputStream() {
            @Override
            public void write(final int b) throws IOException {
                if (broken[0]) {
                    throw new IOException("broken");
                }
                out.write(b);
            }
        }, options);
        options.setBytesOrderMark(BytesOrderMark.USE);
        assertThrows(G5InputOutputException.class, () -> flaky.writeByte((byte) 5));
        assertThrows(G5InputOutputException.class, () -> flaky.writeChars("a", null));
        assertThrows(G5InputOutputException.class, () -> flaky.writeInt32(1, null));
        assertThrows(G5InputOutputException.class, () -> flaky.write(new ByteString(bytes(1))));
        assertThrows(G5InputOutputException.class, () -> flaky.write(new ReadDataResult(bytes(1))));
        broken[0] = false;
        flaky.writeByte((byte) 5);
        assertArrayEquals(bytes(0xEF, 0xBB, 0xBF, 5), out.toByteArray());
    }

    static byte[] bytes(final int... values) {
        final byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
