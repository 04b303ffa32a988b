/*
 * Holds one shared pool of two threads. Tasks added while two are running wait in the pool's queue
 * in the order they were added.
 */
package com.talterel.ring.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks, two at a time.
 */
public class DownloadFactory {
	private static DownloadFactory inst;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized DownloadFactory getInst() {
		if (inst == null) {
			inst = new DownloadFactory();
		}
		return inst;
	}

	public void addTask(DownloadFactoryTask task) {
		// Lets up to two tasks run at once instead of in AsyncTask's default serial queue. A task
		// object can be added only once, because AsyncTask throws on a second execute.
		task.executeOnExecutor(executor);
	}
}
