package com.wg.mmadp;

/**
 * The library's build constants, which Gradle would generate.
 */
public final class BuildConfig {
	public static final int VERSION_CODE = 1;
}
