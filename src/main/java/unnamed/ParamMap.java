/*
 * Chainable wrapper over a string-keyed map of parameters, used to build up values and then visit
 * each key and value pair through ParamVisitor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final public class ParamMap {
  public Map<String, Object> map;

  public ParamMap() {
    this(new HashMap<String, Object>());
  }

  /**
   * The given map is stored as is, so later writes through this wrapper change that same map.
   */
  public ParamMap(Map<String, Object> map) {
    this.map = map;
  }

  public ParamMap put(String key, Object value) {
    map.put(key, value);
    return this;
  }

  public ParamMap putAll(Map<String, String> map) {
    this.map.putAll(map);
    return this;
  }

  public void forEach(ParamVisitor visitor) {
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      visitor.visit(entry.getKey(), entry.getValue());
    }
  }

  public Object get(String k) {
    return map.get(k);
  }

  public static interface ParamVisitor {
    void visit(String key, Object value);
  }

}
