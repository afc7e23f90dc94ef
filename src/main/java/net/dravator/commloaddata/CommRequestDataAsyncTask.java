package net.dravator.commloaddata;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * 分页加载数据: runs the listener's doInBackground for a page on a worker thread and hands the
 * result to its onPostExecute on the main thread. Pages count from 1.
 */
public class CommRequestDataAsyncTask {
	private ICallBackAsyncTaskLister callBackAsyncTaskLister;
	/**
	 * The page last requested; 0 before any load, so the first load asks for page 1.
	 */
	private int currentPage = 0;
	private RequestTask task;

	public interface ICallBackAsyncTaskLister {
		void onPreExecute(int currentPage);

		List<Object> doInBackground(int currentPage);

		void onPostExecute(List<Object> listDatas, int currentPage);
	}

	public CommRequestDataAsyncTask(Context context) {
	}

	public void setCallBackAsyncTaskLister(ICallBackAsyncTaskLister lister) {
		callBackAsyncTaskLister = lister;
	}

	/** Loads page 1; the result of a load still running is dropped. */
	public void executeLoadData() {
		if (task != null) {
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the old page
			// never reaches the listener.
			task.cancel(false);
		}
		currentPage = 0;
		// Cleared so the running-load check in executeLoadMore lets page 1 start.
		task = null;
		executeLoadMore();
	}

	/** Loads the next page, unless a load is still running. */
	public void executeLoadMore() {
		// A tap or pull during a load is ignored, and the page number does not advance.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		task = new RequestTask(++currentPage);
		task.execute();
	}

	private class RequestTask extends AsyncTask<Void, Void, List<Object>> {
		private final int page;

		RequestTask(int page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			callBackAsyncTaskLister.onPreExecute(page);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return callBackAsyncTaskLister.doInBackground(page);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			callBackAsyncTaskLister.onPostExecute(result, page);
		}
	}
}
