/*
 * Accepts only non-null file names ending in .npth and ignores the constructor argument.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class NpthFileFilter implements FilenameFilter {

    public NpthFileFilter(NetworkStateReporter networkStateReporter) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.endsWith(".npth");
    }
}
