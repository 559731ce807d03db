/*
 * Holds the mutable settings a DataWriter reads on every write: the charset name, the byte order,
 * the default line ending and the BOM policy. DataWriter keeps a reference and calls these getters
 * on each write, so a setter called after construction affects later writes.
 */
package com.e1c.g5rt.appliedobjects.datawriter.runtime;

import com.e1c.g5rt.appliedobjects.datawriter.common.BytesOrderMark;
import com.e1c.g5rt.appliedobjects.datawriter.common.DataWriterOptionsType;
import com.e1c.g5rt.appliedobjects.stream.common.BytesOrder;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.nio.charset.StandardCharsets;

/**
 * Опции, которые передаются в конструкторе {@link DataWriter}
 * */
public final class DataWriterOptions implements IG5TypeHolder {
    /**
     * Charset name, used when a string write passes a null encoding and when deciding whether a
     * BOM is needed.
     */
    private String encoding;
    /**
     * Used for integers written without an explicit order and for BOM bytes.
     */
    private BytesOrder bytesOrder;
    /**
     * Appended by writeString when no delimiter is passed; writeChars never appends it.
     */
    private String lineSplitter;
    private BytesOrderMark bytesOrderMark;

    /**
     * Defaults: UTF-8, big-endian, "\n" and AUTO BOM. The private constructor makes createDefault
     * the only way to get an instance.
     */
    private DataWriterOptions() {
        this.encoding = StandardCharsets.UTF_8.name();
        this.bytesOrder = BytesOrder.BIG_ENDIAN;
        this.lineSplitter = "\n";
        this.bytesOrderMark = BytesOrderMark.AUTO;
    }

    public static DataWriterOptions createDefault()
    {
        return new DataWriterOptions();
    }


    @Override
    public IG5Type getG5Type() {
        return DataWriterOptionsType.INSTANCE;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public BytesOrder getBytesOrder() {
        return bytesOrder;
    }

    public void setBytesOrder(final BytesOrder bytesOrder) {
        this.bytesOrder = bytesOrder;
    }

    public String getLineSplitter() {
        return lineSplitter;
    }

    public void setLineSplitter(final String lineSplitter) {
        this.lineSplitter = lineSplitter;
    }

    public BytesOrderMark getBytesOrderMark() {
        return bytesOrderMark;
    }

    public void setBytesOrderMark(final BytesOrderMark bytesOrderMark) {
        this.bytesOrderMark = bytesOrderMark;
    }
}
