/*
 * Operations one HTTP exchange needs from its transport: writing request headers, creating,
 * flushing and finishing the request body, reading response headers, opening the response body,
 * and cancelling.
 */
package unnamed;

import java.io.IOException;

public interface HttpStream {
    BufferSink createRequestBody(Request2 request, long contentLength);

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    void writeRequestHeaders(Request2 request) throws IOException;

    Response.ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException;

    ResponseBody openResponseBody(Response response) throws IOException;

    void cancel();
}
