package com.e1c.g5rt.appliedobjects.datawriter.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.datareader.runtime.ReadDataResult;
import com.e1c.g5rt.appliedobjects.datawriter.common.BOMUtils;
import com.e1c.g5rt.appliedobjects.datawriter.common.DataWriterType;
import com.e1c.g5rt.appliedobjects.stream.common.BytesOrder;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5InputOutputException;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.io.IOUtils;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderMalfunctionError;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Записывает данные в поток в разных форматах
 */
public final class DataWriter implements IG5TypeHolder {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataWriter.class);

    /**
     * The wrapper holds the once-only BOM flag. Every write except write(ReadDataResult) has to go
     * through its BOM check so the mark lands before the first data byte.
     */
    private final DelegateBufferedOutputStream outputStream;
    /**
     * This is the caller's object, not a copy, and it is read again on every call. Changing
     * options after construction affects later writes.
     */
    private final DataWriterOptions dataWriterOptions;

    /**
     * Keyed by the exact name string, so differently spelled names of one charset get separate
     * encoders. HashMap and stateful encoders make an instance single-threaded.
     */
    private final Map<String, CharsetEncoder> encodersCache = new HashMap<>();

    public DataWriter(final OutputStream outputStream,
                      final DataWriterOptions dataWriterOptions) {
        this.outputStream = new DelegateBufferedOutputStream(outputStream);
        this.dataWriterOptions = dataWriterOptions;
    }

    @Override
    public IG5Type getG5Type() {
        return DataWriterType.INSTANCE;
    }

    /**
     * Записывает значение в виде байта
     *
     * @param byteValue - байт
     */
    public void writeByte(final byte byteValue) {
        try {
            // The BOM uses the options' encoding and byte order, since a raw byte has neither.
            if (outputStream.isBOMMarkNeed(dataWriterOptions.getEncoding())) {
                outputStream.writeBOM(dataWriterOptions.getEncoding(), dataWriterOptions.getBytesOrder().getByteOrder());
            }
            outputStream.delegate.write(byteValue);
        } catch (IOException e) {
            throw new G5InputOutputException(e);
        }
    }

    /**
     * Записывает строку в указанной кодировке без разделителя строк
     *
     * @param string   - строка для записи
     * @param encoding - кодировка, которая будет использована для записи
     */
    public void writeChars(final String string,
                           final String encoding) {
        writeStringImpl(string, encoding, null);
    }

    /**
     * Записывает строку в указанной кодировке, дополняя её разделителем строк
     *
     * @param string              значение для записи
     * @param encoding            использованная кодировка. Передается, если требуется специальная запись для текущей записи
     * @param lineEndingDelimiter разделитель строк. Передается, если требуется специальная запись для текущей записи
     */
    public void writeString(final String string,
                            final String encoding,
                            final @Nullable String lineEndingDelimiter) {
        // A null delimiter falls back to the options' line splitter, so writeString always appends
        // one. writeChars is the path that appends nothing.
        writeStringImpl(string, encoding, defaultIfNull(lineEndingDelimiter, dataWriterOptions.getLineSplitter()));
    }

    /**
     * Записывает 16-битное число в определенном порядке байтов
     *
     * @param value - число
     * @param bytesOrder - порядок байтов; если не задан, берется из опций
     */
    public void writeInt16(final short value,
                           final @Nullable BytesOrder bytesOrder) {
        // Exactly 2 bytes are written. Example: writeInt16(1, BIG_ENDIAN) gives 00 01.
        writeByteBuffer(Short.BYTES, byteBuffer -> byteBuffer.putShort(value), bytesOrder);
    }

    /**
     * Записывает 32-битное число в определенном порядке байтов
     *
     * @param value - число
     * @param bytesOrder - порядок байтов; если не задан, берется из опций
     */
    public void writeInt32(final int value,
                           final @Nullable BytesOrder bytesOrder) {
        // Example: writeInt32(1, LITTLE_ENDIAN) gives 01 00 00 00.
        writeByteBuffer(Integer.BYTES, byteBuffer -> byteBuffer.putInt(value), bytesOrder);
    }

    /**
     * Записывает 64-битное число в определенном порядке байтов
     *
     * @param value - число
     * @param bytesOrder - порядок байтов; если не задан, берется из опций
     */
    public void writeInt64(final long value,
                           final @Nullable BytesOrder bytesOrder) {
        writeByteBuffer(Long.BYTES, byteBuffer -> byteBuffer.putLong(value), bytesOrder);
    }

    public void write(final ReadDataResult data) {
        // Copied as is, with no BOM check and no effect on the BOM flag. A later text write may
        // still emit a BOM after these bytes.
        try (InputStream is = data.openStreamForRead()) {
            IOUtils.copy(is, outputStream.delegate);
        } catch (final IOException e) {
            throw new G5InputOutputException(e);
        }
    }

    public void write(final ByteString data) {
        try {
            if (outputStream.isBOMMarkNeed(dataWriterOptions.getEncoding())) {
                outputStream.writeBOM(dataWriterOptions.getEncoding(), dataWriterOptions.getBytesOrder().getByteOrder());
            }
            data.writeTo(outputStream.delegate);
        } catch (final IOException e) {
            throw new G5InputOutputException(e);
        }
    }

    /**
     * The lambdas passed here use the backported java8.util Consumer rather than
     * java.util.function.
     */
    private void writeByteBuffer(final int size,
                                 final Consumer<ByteBuffer> bufferConsumer,
                                 final @Nullable BytesOrder bytesOrder) {
        final BytesOrder bOrder = defaultIfNull(bytesOrder, dataWriterOptions.getBytesOrder());
        // The order must be set before the consumer puts the value.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(size).order(bOrder.getByteOrder());
        bufferConsumer.accept(byteBuffer);
        // The whole backing array is written, so size must equal what the consumer puts.
        outputStream.writeWithByteOrder(byteBuffer, bOrder);
    }

    private void writeStringImpl(final String string,
                                 final String encoding,
                                 final @Nullable String lineEndingDelimiter) {
        // A null encoding means the options' encoding.
        final String enc = defaultIfNull(encoding, dataWriterOptions.getEncoding());
        try {
            final String toWriteStr = lineEndingDelimiter == null
                    ? string
                    : string + lineEndingDelimiter;
            final CharBuffer charBuffer = CharBuffer.wrap(toWriteStr);
            final CharsetEncoder charsetEncoder = getEncoder(enc);
            // Worst-case sizing makes overflow impossible. Example: "ab" plus "\n" is 3 chars, and
            // an encoder reporting 3.0 bytes per char gets 9 bytes.
            final ByteBuffer byteBuffer = ByteBuffer
                    .allocate(charBuffer.capacity() * (int) charsetEncoder.maxBytesPerChar())
                    .order(dataWriterOptions.getBytesOrder().getByteOrder());
            // endOfInput true, then flush, emits any trailing encoder state. flip exposes only the
            // written bytes.
            charsetEncoder.encode(charBuffer, byteBuffer, true);
            charsetEncoder.flush(byteBuffer);
            byteBuffer.flip();
            // Empty text still writes the BOM if one is due.
            outputStream.writeWithEncoding(byteBuffer, enc);
        } catch (final IllegalStateException | IllegalArgumentException | CoderMalfunctionError e) {
            // Any encoder failure is reported as an unsupported encoding for this name.
            throw new IllegalStateBslException(IMessagesList.Messages.unsupported_encoding(enc), e);
        }
    }

    private CharsetEncoder getEncoder(final String encoding) {
        CharsetEncoder encoder = encodersCache.get(encoding);
        if (encoder == null) {
            // REPLACE substitutes the encoder's replacement bytes for bad input, so encoding
            // itself never throws on content.
            encoder = Charset.forName(encoding)
                    .newEncoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
            encodersCache.put(encoding, encoder);
        }
        // Cached encoders are reused and keep state from the previous call, so reset is required
        // before each use.
        encoder.reset();
        return encoder;
    }

    private <T> T defaultIfNull(final @Nullable T maybeObject,
                                final T defaultValue) {
        return maybeObject == null
                ? defaultValue
                : maybeObject;
    }

    private final class DelegateBufferedOutputStream {
        private final OutputStream delegate;
        private boolean isBOMMarkAlreadyWritten;

        DelegateBufferedOutputStream(final OutputStream out) {
            this.delegate = out;
            this.isBOMMarkAlreadyWritten = false;
        }

        /**
         * Пишет в поток байты буфера от текущей позиции до предела,
         * при необходимости предварительно записывая BOM
         * @param buff буфер с закодированными байтами
         * @param enc кодировка, в которой закодированы байты
         * @throws G5InputOutputException в случае ошибки записи в поток
         */
        void writeWithEncoding(final ByteBuffer buff, final String enc) {
            try {
                if (isBOMMarkNeed(enc)) {
                    // The BOM type follows the per-call encoding, but its byte order always comes
                    // from the options.
                    writeBOM(enc, dataWriterOptions.getBytesOrder().getByteOrder());
                }
                delegate.write(Arrays.copyOfRange(buff.array(), buff.position(), buff.limit()));
            } catch (final IOException e) {
                throw new G5InputOutputException(e);
            }
        }

        /**
         * Пишет байты в соответствии с порядком, переданным в параметрах
         * @param buff буфер с байтами для записи
         * @param order порядок байтов
         * @throws G5InputOutputException в случае ошибки записи в поток
         */
        void writeWithByteOrder(final ByteBuffer buff, final BytesOrder order) {
            try {
                if (isBOMMarkNeed(dataWriterOptions.getEncoding())) {
                    // The BOM takes the byte order of this call, so the first numeric write can
                    // fix it for the whole stream.
                    writeBOM(dataWriterOptions.getEncoding(), order.getByteOrder());
                }
                delegate.write(buff.array());
            } catch (final IOException e) {
                throw new G5InputOutputException(e);
            }
        }

        private boolean isBOMMarkNeed(final String encoding) {
            // The flag is tested first, so once a BOM is written the other checks are skipped.
            return !isBOMMarkAlreadyWritten &&
                    BOMUtils.isBOMSupported(encoding) &&
                    dataWriterOptions.getBytesOrderMark().isMarkNeeded(encoding);
        }

        private void writeBOM(final String encoding, final ByteOrder byteOrder) throws IOException {
            BOMUtils.getBytes(encoding, byteOrder).writeTo(delegate);
            // The flag is set only after a successful write, so a failed BOM write is retried on
            // the next write.
            isBOMMarkAlreadyWritten = true;
        }
    }
}
