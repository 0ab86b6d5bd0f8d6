/*
 * Answers operating system questions from the os.name and user.home system properties.
 */
package com.telmelia.support;

/**
 * Operating system checks.
 */
public class Platform {

	/**
	 * Read and lowercased once at class load; the checks compare prefixes.
	 */
	private static final String OS_NAME = System.getProperty("os.name").toLowerCase();

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isMacOS() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

	public static String getHomeDirectory() {
		return System.getProperty("user.home");
	}
}
