package com.bradevik.android;

/**
 * The server environment the app talks to (production, or the cfit / ppt / pm test servers), and
 * the one setting that points every request at another server.
 */
public final class AppConfig {

	private static boolean sProduction = true;
	private static boolean sCfit;
	private static boolean sPpt;
	private static boolean sPm;
	private static boolean sLoggable;

	/**
	 * System property naming a server (scheme, host and port, e.g. http://127.0.0.1:8765) that
	 * takes the place of the scheme and host of every request. Unset, the code's own hosts stand.
	 */
	public static final String SERVER_PROPERTY = "bradevik.server";

	private AppConfig() {
	}

	public static boolean isProduction() {
		return sProduction;
	}

	public static boolean isCfit() {
		return sCfit;
	}

	public static boolean isPpt() {
		return sPpt;
	}

	public static void setProduction(boolean production) {
		sProduction = production;
	}

	public static void setIsCfit(boolean cfit) {
		sCfit = cfit;
	}

	public static void setIsPpt(boolean ppt) {
		sPpt = ppt;
	}

	public static void setIsPm(boolean pm) {
		sPm = pm;
	}

	public static void setLoggable(boolean loggable) {
		sLoggable = loggable;
	}

	/**
	 * Returns the url with its scheme and host replaced by the server of {@link #SERVER_PROPERTY},
	 * or the url itself when the property is unset.
	 */
	public static String toServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		String rest = pathStart < 0 ? "" : url.substring(pathStart);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}
}
