/*
 * Declares host selection for requests: moving to and reading the current host, an API prefix, and
 * four string arrays. The default wrap turns any such array into a StateSwitcher keyed by each
 * entry's index.
 */
package com.selnelio.tools.http.client.internal;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.StateSwitcher;

public interface HostSelector {

    String nextHost();

    String getHost();

    String getApiPrefix();

    String[] debug();

    String[] preduce();

    String[] produce();

    String[] custom();

    /**
     * Pairs each string with its array position, so ("a", "b") gives 0 to "a" and 1 to "b"; an
     * empty array builds from zero pairs.
     */
    default StateSwitcher<Integer, String> wrap(String... debugs) {
        @SuppressWarnings("unchecked")
        KeyValuePair<Integer, String>[] contents = new KeyValuePair[debugs.length];
        for (int i = 0; i < debugs.length; ++i) {
            contents[i] = new KeyValuePair<>(i, debugs[i]);
        }
        return new StateSwitcher.Builder<Integer, String>().build(contents);
    }

}
