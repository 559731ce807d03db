import com.e1c.g5rt.appliedobjects.datawriter.common.BytesOrderMark;
import com.e1c.g5rt.appliedobjects.datawriter.runtime.DataWriter;
import com.e1c.g5rt.appliedobjects.datawriter.runtime.DataWriterOptions;
import com.e1c.g5rt.bytes.ByteString;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Пример: пишет в файл, названный в командной строке, BOM, строку, Int32 и несколько байтов
 */
public final class DataWriterExample {
    public static void main(final String[] args) throws Exception {
        final DataWriterOptions options = DataWriterOptions.createDefault();
        options.setBytesOrderMark(BytesOrderMark.USE);
        try (OutputStream out = new FileOutputStream(args[0])) {
            final DataWriter writer = new DataWriter(out, options);
            writer.writeString("Hello", null, null);
            writer.writeInt32(258, null);
            writer.write(new ByteString(new byte[] {1, 2, 3}));
        }
    }
}
