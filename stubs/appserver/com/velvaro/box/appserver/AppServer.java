/*
 * Stand-in for the app server https://www.appserver.example (not reachable here): a small local
 * HTTPS server on 127.0.0.1:443. /app/version/?id=1 answers the JSON data file (setting
 * velvaro.appserver.data, read on every request; default version.json in the folder named by
 * velvaro.appserver.dir); other /app/<file> paths serve that folder's files (the share icon).
 * Its self-signed certificate is made at start with the JDK's keytool (random password, temporary
 * keystore) and written as the trust store the client JVM names with -Djavax.net.ssl.trustStore;
 * -Djdk.net.hosts.file=<folder>/hosts points the host name at this machine.
 */
package com.velvaro.box.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		final File dir = new File(System.getProperty("velvaro.appserver.dir", "stubs/appserver"));
		char[] password = UUID.randomUUID().toString().toCharArray();
		File keyFile = File.createTempFile("appserver", ".p12");
		keyFile.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "appserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=www.appserver.example", "-ext", "SAN=dns:www.appserver.example",
				"-storetype", "PKCS12", "-keystore", keyFile.getPath(),
				"-storepass", new String(password), "-keypass", new String(password))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyFile);
		keyStore.load(in, password);
		in.close();
		keyFile.delete();

		// the client's trust store: the certificate alone (read without a password)
		String trustPath = System.getProperty("javax.net.ssl.trustStore");
		if (trustPath != null) {
			KeyStore trust = KeyStore.getInstance("JKS");
			trust.load(null, null);
			trust.setCertificateEntry("appserver", keyStore.getCertificate("appserver"));
			new File(trustPath).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(trustPath);
			trust.store(out, password);
			out.close();
		}

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);

		final HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/app/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String query = exchange.getRequestURI().getQuery();
				File file;
				String type;
				if (path.equals("/app/version/")) {
					file = "id=1".equals(query)
							? new File(System.getProperty("velvaro.appserver.data", new File(dir, "version.json").getPath()))
							: null;
					type = "application/json; charset=utf-8";
				} else {
					file = new File(dir, path.substring("/app/".length()));
					type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				}
				if (file == null || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		// started from a daemon thread so that its dispatcher thread does not keep the JVM alive
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				https.start();
			}
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		server = https;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
