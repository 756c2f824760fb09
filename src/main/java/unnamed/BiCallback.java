/*
 * Callback that takes two values and returns nothing.
 */
package unnamed;

public interface BiCallback<Arg1, Arg2> {
	void accept(Arg1 first, Arg2 second);
}
