/*
 * Base platform hooks used by the HTTP stack. The static block picks the first of the Android, JDK
 * 9 and Jetty variants whose buildIfSupported returns non-null, or this base class if none does,
 * and publishes it as platform. The base behaviour connects sockets plainly, builds trust roots
 * from the trust manager's accepted issuers and selects no TLS protocol. It allows cleartext and
 * logs through java.util.logging.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public class Platform2 {
	public static final Platform2 platform;
	public static final Logger logger;

	static {
		// Use the first supported platform, falling back to the default one
		Platform2 found = AndroidPlatform.buildIfSupported();
		if (found == null) {
			found = Jdk9Platform.buildIfSupported();
			if (found == null) {
				found = JettyPlatform.buildIfSupported();
				if (found == null) {
					found = new Platform2();
				}
			}
		}
		platform = found;
		logger = Logger.getLogger(OkHttpClient.class.getName());
	}

	public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
		socket.connect(address, connectTimeout);
	}

	public TrustRootIndex2 buildTrustRootIndex(X509TrustManager trustManager) {
		return new ArrayTrustRootIndex(trustManager.getAcceptedIssuers());
	}

	public void log(int level, String message, Throwable t) {
		// Level 5 maps to WARNING; every other level logs as INFO.
		java.util.logging.Level lvl = level == 5 ? Level.WARNING : Level.INFO;
		logger.log(lvl, message, t);
	}

	public Object getStackTraceForCloseable(String closer) {
		// A stack trace is captured only when FINE is loggable, since capturing one at each
		// allocation costs time.
		return logger.isLoggable(java.util.logging.Level.FINE) ? new Throwable(closer) : null;
	}

	public void logCloseableLeak(String message, Object stackTrace) {
		// Without a captured trace the message gains instructions for turning on FINE logging.
		if (stackTrace == null) {
			message = message + " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";
		}

		// The cast holds because stackTrace is either null or the Throwable from
		// getStackTraceForCloseable.
		this.log(5, message, (Throwable)stackTrace);
	}

	public static List<String> toProtocolStrings(List<com.bytedance.sdk.component.b.b.x> protocols) {
		List<String> result = new ArrayList(protocols.size());
		int size = protocols.size();

		// Keeps the input order and drops entries equal to HTTP_1_0, e.g. [HTTP_1_0, other] yields
		// one string.
		for (int i=0; i<size; ++i) {
			com.bytedance.sdk.component.b.b.x protocol = protocols.get(i);
			if (protocol != com.bytedance.sdk.component.b.b.x.HTTP_1_0) {
				result.add(protocol.toString());
			}
		}

		return result;
	}

	public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
		return new BasicChainCleaner(this.buildTrustRootIndex(trustManager));
	}

	public String getSelectedProtocol(SSLSocket socket) {
		return null;
	}

	public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<com.bytedance.sdk.component.b.b.x> protocols) {
	}

	public void afterHandshake(SSLSocket sslSocket) {
	}

	public boolean isCleartextTrafficPermitted(String hostname) {
		return true;
	}
}
