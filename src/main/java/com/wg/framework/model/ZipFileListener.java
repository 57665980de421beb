package com.wg.framework.model;

/**
 * Told by ZipTask and UnzipTask whether their work succeeded.
 */
public interface ZipFileListener {
	void onZipped(boolean success);
	void onUnzipped(boolean success);
}
