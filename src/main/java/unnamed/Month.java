/*
 * Wraps a month number and prints it as the number followed by the 月 suffix; MONTHS holds twelve
 * shared instances, with index i holding month i+1.
 */
package unnamed;

public class Month {
  public static final Month[] MONTHS = new Month[] {
      new Month(1), new Month(2), new Month(3), new Month(4),
      new Month(5), new Month(6), new Month(7), new Month(8),
      new Month(9), new Month(10), new Month(11), new Month(12)
  };
  public final int number;

  public Month(int number) {
    super();
    this.number = number;
  }

  @Override
  public String toString() {
    return StringHelper.appendIntString(new StringBuilder(), number, "月");
  }
}
