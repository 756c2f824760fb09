/*
 * Supplies request data: maps of counts, extras and headers, a list of tags, and a title, URL and
 * body.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ParamProvider {

    Map<String, Integer> getCounts();

    Map<String, Object> getExtras();

    Map<String, Object> getHeaders();

    List<String> getTags();

    String getTitle();

    String getUrl();

    String getBody();
}
