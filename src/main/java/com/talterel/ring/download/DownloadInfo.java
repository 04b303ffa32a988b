/*
 * Pairs the url to fetch with the file it is saved to. Both must be set before the task runs.
 */
package com.talterel.ring.download;

import java.io.File;

public class DownloadInfo {
	public String url;
	public File downFile;
}
