package com.bradevik.android;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * Starts the replacement backend (stubs/backend/backend.py) once per test JVM on a free port of
 * this machine, and points the app at it through the bradevik.server setting.
 */
public final class Backend {

	private Backend() {
	}

	/** Returns the backend's base URL, starting it first if this JVM has none yet. */
	public static synchronized String start() throws IOException, InterruptedException {
		String url = System.getProperty(AppConfig.SERVER_PROPERTY);
		if (url != null && answers(url)) {
			return url;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Process process = new ProcessBuilder("python3", "stubs/backend/backend.py", String.valueOf(port))
				.redirectErrorStream(true)
				.redirectOutput(new File(System.getProperty("java.io.tmpdir"), "backend-" + port + ".log"))
				.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		url = "http://127.0.0.1:" + port;
		for (int i = 0; i < 200 && !answers(url); i++) {
			Thread.sleep(50);
		}
		System.setProperty(AppConfig.SERVER_PROPERTY, url);
		return url;
	}

	private static boolean answers(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url + "/").openConnection();
			c.setConnectTimeout(500);
			c.getResponseCode();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
