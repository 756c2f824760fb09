/*
 * Last step of the interceptor chain, which does the actual exchange on an open stream. It writes
 * the request headers, then the body when the method allows one. With "Expect: 100-continue" it
 * first waits for the server's answer. It then reads the response headers, attaches a body stream
 * and checks connection reuse and empty-body status codes. Event listener hooks fire around each
 * phase, in order.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {
	public final boolean forWebSocket;

	public CallServerInterceptor(boolean forWebSocket) {
		this.forWebSocket = forWebSocket;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		RealInterceptorChain realChain = (RealInterceptorChain)chain;
		HttpStream httpStream = realChain.httpStream();
		StreamAllocation streamAllocation = realChain.streamAllocation();
		RealConnection connection = (RealConnection)realChain.connection();
		Request7 request = realChain.request();
		long nanoTime = System.currentTimeMillis();
		EventListener2 listener1 = realChain.eventListener();
		realChain.call();
		listener1.onRequestHeadersStart();
		httpStream.writeRequestHeaders(request);
		EventListener2 listener2 = realChain.eventListener();
		realChain.call();
		listener2.onRequestHeadersEnd();
		Response.ResponseBuilder responseBuilder = null;
		// A body is sent only when the method permits one and the request actually carries one.
		if (ErrorReporter.permitsRequestBody(request.method()) && request.body() != null) {
			// With Expect: 100-continue the headers are flushed and the server's reply is read
			// first. A null builder means the server said continue, so the body is sent below. A
			// non-null builder is a final answer, so the body is skipped.
			if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
				httpStream.finishRequest();
				EventListener2 listener3 = realChain.eventListener();
				realChain.call();
				listener3.onResponseHeadersStart();
				responseBuilder = httpStream.readResponseHeaders(true);
			}

			if (responseBuilder == null) {
				EventListener2 listener3 = realChain.eventListener();
				realChain.call();
				listener3.onRequestBodyStart();
				long contentLength = request.body().contentLength();
				// Wraps the stream sink so the bytes written can be counted as the body goes out.
				CountingSink requestBodyOut = new CountingSink(httpStream.createRequestBody(request, contentLength));
				BufferSink bufferedRequestBody = Okio.buffer(requestBodyOut);
				request.body().writeTo(bufferedRequestBody);
				bufferedRequestBody.close();
				EventListener2 listener4 = realChain.eventListener();
				realChain.call();
				long written = requestBodyOut.bytesWritten;
				listener4.onRequestBodyEnd();
			} else if (!connection.isMultiplexed()) {
				streamAllocation.noNewStreams();
			}
		}
		httpStream.flushRequest();
		// Reached when no early response was read, which covers every request without the Expect
		// handshake.
		if (responseBuilder == null) {
			EventListener2 listener3 = realChain.eventListener();
			realChain.call();
			listener3.onResponseHeadersStart();
			responseBuilder = httpStream.readResponseHeaders(false);
		}

		Response response = responseBuilder.request(request).handshake(streamAllocation.connection().handshake()).sentRequestAtMillis(nanoTime).receivedResponseAtMillis(System.currentTimeMillis()).build();
		listener2 = realChain.eventListener();
		realChain.call();
		listener2.onResponseHeadersEnd();
		int code = response.code();
		// A 101 upgrade for a WebSocket gets an empty body, so the raw stream stays free for the
		// socket protocol.
		if (this.forWebSocket && code == 101) {
			response = response.newBuilder().body(Util.EMPTY_RESPONSE).build();
		} else {
			response = response.newBuilder().body(httpStream.openResponseBody(response)).build();
		}

		// Either side asking for "Connection: close" stops the connection from carrying further
		// streams.
		if ("close".equalsIgnoreCase(response.request().header("Connection")) || "close".equalsIgnoreCase(response.header("Connection"))) {
			streamAllocation.noNewStreams();
		}

		// 204 and 205 must have no content, e.g. a 204 declaring length 12 throws
		// ProtocolException.
		if ((code == 204 || code == 205) && response.body().contentLength() > 0L) {
			throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + response.body().contentLength());
		} else {
			return response;
		}
	}

	/**
	 * Forwards writes to the delegate and adds each byteCount to bytesWritten, after the delegate
	 * accepts it.
	 */
	public static final class CountingSink extends ForwardingSink {
		public long bytesWritten;

		public CountingSink(Sink delegate) {
			super(delegate);
		}

		@Override
		public void write(Buffer2 source, long byteCount) throws IOException {
			super.write(source, byteCount);
			this.bytesWritten += byteCount;
		}
	}
}
