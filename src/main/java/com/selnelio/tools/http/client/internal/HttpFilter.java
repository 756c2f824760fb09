/*
 * Tests one HttpRequest and answers with a boolean.
 */
package com.selnelio.tools.http.client.internal;

public interface HttpFilter {

    boolean filter(HttpRequest request);
}
