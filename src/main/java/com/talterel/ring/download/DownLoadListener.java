/*
 * Receives the absolute path of a finished download on the main thread, where DownloadFactoryTask
 * calls it.
 */
package com.talterel.ring.download;

public interface DownLoadListener {
	void downLoadAfter(String path);
}
