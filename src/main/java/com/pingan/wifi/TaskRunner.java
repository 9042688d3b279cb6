/*
 * Uses the platform AsyncTask thread pool, so these runnables share threads with other pooled
 * AsyncTask work.
 */
package com.pingan.wifi;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 后台线程池
 */
public final class TaskRunner {

	public static Executor getExecutor() {
		return AsyncTask.THREAD_POOL_EXECUTOR;
	}

	public static void execute(Runnable runnable) {
		getExecutor().execute(runnable);
	}
}
