/*
 * Plain holder pairing a byte count with a text label.
 */
package unnamed;

public class StatRecord {
  public long byteCount;
  public String label;
}
