package com.selnelio.tools.http.client.internal;

/**
 * GET and DELETE carry their parameters in the query; POST and PUT in the body.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
