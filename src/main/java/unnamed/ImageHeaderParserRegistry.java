package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers are kept in the order added, and duplicates are not removed.
 */
public final class ImageHeaderParserRegistry {
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    /**
     * Returns the list of available {@link com.bumptech.glide.load.ImageHeaderParser}s in the order they were
     * added by calls to {@link #addParser(com.bumptech.glide.load.ImageHeaderParser)}.
     */
    @NonNull
    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the backing list itself, so later addParser calls show through to anyone holding
        // it.
        return parsers;
    }

    /**
     * Adds a new {@link com.bumptech.glide.load.ImageHeaderParser} to
     * the end of the existing parsers.
     */
    public synchronized void addParser(@NonNull ImageHeaderParser parser) {
        parsers.add(parser);
    }
}
