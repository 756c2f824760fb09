/*
 * Adapts a value encoder to the file filter callback: accept passes the stored data and options to
 * the encoder together with the given file, and returns the encoder's boolean result.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;

public class DataFileWriter<DataType> implements FileStore.FileFilter {

    public final ValueEncoder<DataType> encoder;
    public final DataType data;
    public final RequestOptions options;

    public DataFileWriter(ValueEncoder<DataType> encoder, DataType data, RequestOptions options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean accept(@NonNull File file) {
        return encoder.encode(data, file, options);
    }
}
