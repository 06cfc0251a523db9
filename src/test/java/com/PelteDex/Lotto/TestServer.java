package com.PelteDex.Lotto;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/** Serves Big5 text that a test puts by path on 127.0.0.1, and points NewsReader.MAIN_SERVER at it. */
class TestServer implements AutoCloseable {
	final Map<String, String> pages = new ConcurrentHashMap<>();
	/** Requests wait until it is counted down: a test sets a new CountDownLatch(1) to hold a download. */
	volatile CountDownLatch gate = new CountDownLatch(0);
	private final HttpServer server;

	TestServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			String body = pages.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes(Charset.forName("Big5"));
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		NewsReader.MAIN_SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	TestServer put(String path, String body) {
		pages.put(path, body);
		return this;
	}

	@Override
	public void close() {
		gate.countDown();
		server.stop(0);
	}
}
