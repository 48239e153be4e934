/*
 * The front of the stand-in web host, on the port the app's HTTP proxy setting names. Java's HTTP
 * client asks a proxy for "http://host" with no path just so, which the JDK's HttpServer can't
 * route ("No context found"). As a real proxy would, the front reads each request's head, gives
 * such a request the path "/", and passes it on to the host's server, one request a connection.
 */
package com.privero.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ProxyFront {

	private static final ExecutorService THREADS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in web host front");
		t.setDaemon(true);
		return t;
	});

	private ProxyFront() {
	}

	/** Opens the front for the server on innerPort; returns its own port. */
	static int open(final int innerPort) throws IOException {
		final ServerSocket front = new ServerSocket(Integer.getInteger("standin.port", 0), 50,
				InetAddress.getLoopbackAddress());
		THREADS.execute(() -> {
			while (true) {
				try {
					Socket client = front.accept();
					THREADS.execute(() -> relay(client, innerPort));
				} catch (IOException e) {
					return;
				}
			}
		});
		return front.getLocalPort();
	}

	private static void relay(Socket client, int innerPort) {
		try (client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b) {
				head.write(b);
			}
			// Every Connection and Proxy-Connection header is dropped and Connection: close is
			// added, so each connection carries a single request, whereas an HTTP/1.1 proxy keeps
			// a connection open for further requests by default.
			String request = new String(head.toByteArray(), StandardCharsets.ISO_8859_1)
					.replaceFirst("^(\\S+ \\w+://[^/ ?]+)([ ?])", "$1/$2")
					.replaceAll("(?im)^(proxy-)?connection:.*\r\n", "")
					.replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
			inner.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
			THREADS.execute(() -> copy(in, inner));
			InputStream answer = inner.getInputStream();
			OutputStream out = client.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = answer.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// the client or the server closed the connection
		}
	}

	/** The request's body, as the client sends it. */
	private static void copy(InputStream in, Socket inner) {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				inner.getOutputStream().write(buf, 0, n);
			}
		} catch (IOException e) {
			// the exchange is over
		}
	}
}
