/*
 * Wraps a PrintWriter: write prints each object on its own line, and getWriter returns the writer
 * as Object.
 */
package unnamed;

public class WriterAdapter {
  public final java.io.PrintWriter writer;

  public WriterAdapter(java.io.PrintWriter writer) {
    this.writer = writer;
  }

  public Object getWriter() {
    return writer;
  }

  public void write(Object obj) {
    writer.println(obj);
  }
}
