/*
 * Turns condition strings into pairs keyed by position, so ("a","b") becomes (0,"a"),(1,"b"), then
 * builds a Query.
 */
package unnamed;

import com.selnelio.tools.data.KeyValuePair;

public final class QueryBuilder {

	public static Query buildQuery(QueryOwner queryOwner, String... condition) {
		@SuppressWarnings("unchecked")
		KeyValuePair<Integer, String>[] pairs = new KeyValuePair[condition.length];

		for (int i = 0; i < condition.length; i++) {
			pairs[i] = new KeyValuePair<>(i, condition[i]);
		}

		return new Query.QueryBuilder<>().build(pairs);
	}
}
