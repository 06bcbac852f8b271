package com.bradevik.android.search;

import com.bradevik.android.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The requests the app made, as the replacement backend has logged them (the log file
 * Backend.start gives it): decoded "path?query" texts, counted from the last mark.
 */
public final class SearchRequests {

	private static int sMark;

	private SearchRequests() {
	}

	/** Forgets the requests made so far. */
	public static void mark() {
		sMark = all().size();
	}

	/** True when a request since the mark has the path and contains every part. */
	public static boolean any(String path, String... parts) {
		return !with(path, parts).isEmpty();
	}

	/** The requests since the mark with the path and every part. */
	public static List<String> with(String path, String... parts) {
		List<String> all = all();
		List<String> out = new ArrayList<String>();
		for (String r : all.subList(Math.min(sMark, all.size()), all.size())) {
			boolean match = r.startsWith(path);
			for (String p : parts) {
				match = match && r.contains(p);
			}
			if (match) {
				out.add(r);
			}
		}
		return out;
	}

	private static List<String> all() {
		String url = System.getProperty(AppConfig.SERVER_PROPERTY);
		String port = url.substring(url.lastIndexOf(':') + 1);
		File log = new File(System.getProperty("java.io.tmpdir"), "backend-" + port + ".log");
		List<String> out = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
				int start = Math.max(line.indexOf("\"GET "), line.indexOf("\"POST "));
				if (start >= 0) {
					out.add(URLDecoder.decode(line.substring(start + 1).split(" ")[1], "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out;
	}
}
