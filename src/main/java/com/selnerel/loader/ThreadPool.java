/*
 * Runs submitted tasks on one shared pool of five threads. After destroy shuts it down and drops
 * the executor, addTask silently ignores further tasks.
 */
package com.selnerel.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
	private static ThreadPool instance = new ThreadPool();
	private ExecutorService executorService;

	
	private ThreadPool() {
		executorService = Executors.newFixedThreadPool(5);
	}
	
	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			return new ThreadPool();
		}
		return instance;
	}
	
	public void addTask(Runnable newTask) {
		if (executorService != null) {
			executorService.submit(newTask);
		}
	}
	
	public synchronized void destroy() {
		if (executorService != null && !executorService.isShutdown()) {
			executorService.shutdown();
			executorService = null;
		}
	}
}
