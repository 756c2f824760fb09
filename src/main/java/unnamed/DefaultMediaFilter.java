/*
 * Stateless media filter that defers each decision to the file's own defaultFilter; the private
 * constructor leaves sResource as the only instance.
 */
package unnamed;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import java.io.Serializable;

public final class DefaultMediaFilter implements MediaScanner.MediaFilter, Serializable {
  public static final DefaultMediaFilter sResource = new DefaultMediaFilter();

  private DefaultMediaFilter() {
    super();
  }

  @Override
  public final boolean onFilter(MediaFile chooseFile) {
    return chooseFile.defaultFilter();
  }
}
