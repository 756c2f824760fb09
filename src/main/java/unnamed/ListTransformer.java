/*
 * Hands an implementation a ListIterator over Content items to walk or edit.
 */
package unnamed;

import java.util.ListIterator;

public interface ListTransformer {

    void transform(ListIterator<Content> iterator);
}
