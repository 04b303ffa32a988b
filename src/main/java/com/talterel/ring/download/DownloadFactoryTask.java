/*
 * Writes the download into a ".part" file beside the target and renames it onto the target only
 * after the whole body has arrived. The path or null returned by doInBackground picks the branch
 * in onPostExecute: the listener on success, or UiUtils.settingFinish and a toast on failure.
 */
package com.talterel.ring.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talterel.library.music.tools.LogShow;
import com.talterel.ring.ui.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches info.url into info.downFile off the main thread, then hands the file's path to the
 * listener on the main thread. A failed download ends the pending setting with a message.
 */
public class DownloadFactoryTask extends AsyncTask<Void, Void, String> {
	private final Context mContext;
	private final DownloadInfo info;
	private final DownLoadListener listener;

	public DownloadFactoryTask(Context context, DownloadInfo info, DownLoadListener listener) {
		// Keeps the application context, so the task holds no activity that may close before the
		// download ends.
		this.mContext = context.getApplicationContext();
		this.info = info;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Example: a target ring.mp3 is first written as ring.mp3.part.
		File part = new File(info.downFile.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			info.downFile.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(info.url).openConnection();
			// Any status but 200 becomes an IOException, so it takes the failure path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// A failed rename counts as a failed download.
			if (!part.renameTo(info.downFile)) {
				throw new IOException("rename " + part);
			}
			return info.downFile.getAbsolutePath();
		} catch (IOException e) {
			LogShow.e(DownloadFactoryTask.class.getName(), info.url + " " + e);
			// Removes a partial file left by a broken transfer, so a later attempt starts fresh.
			part.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// Null means one of the IOExceptions above was caught.
		if (path != null) {
			listener.downLoadAfter(path);
		} else {
			UiUtils.settingFinish();
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
