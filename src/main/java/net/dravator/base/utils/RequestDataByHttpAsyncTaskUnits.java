/*
 * Runs paged data loads on AsyncTask and updates a load-more button and a pull-to-refresh header
 * around them. Every task phase calls the CallBackAsyncLister, so it must be set before any load.
 * onPreExecute runs on the UI thread, doInBackground runs off it with the network state and page,
 * and onPostExecute runs back on the UI thread. executeloaddata resets to page 1 and cancels the
 * tracked task, while executeloadmore starts another task for the next page. Each task increments
 * the shared currentpage and keeps its own copy, so each result is reported with the page it was
 * requested for.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import java.util.List;

import net.dravator.base.R;
import net.dravator.base.widgets.PullToRefreshView;

public class RequestDataByHttpAsyncTaskUnits {
	/**
	 * A page with at least this many items is treated as possibly followed by more, so the
	 * load-more button is shown.
	 */
	public static  final int PAGESIZE = 18;
	/**
	 * This field is static, so each new instance replaces the context for all instances.
	 */
	private static Context mContext =null;
	private Button btnLoadMore =null;
	private int currentpage =0;
	/**
	 * Each task's background thread writes this field, and loadmoreresult reads it on the UI
	 * thread.
	 */
	private boolean hasNetWork =false;
	private Resources resources =null;
	private PullToRefreshView pullToRefreshView =null;	
	CallBackAsyncLister callBackAsyncLister = null;
	
	/**
	 * Only the task started by executeloaddata is held here. Load-more tasks are not held, so a
	 * refresh does not cancel them.
	 */
	private RequestWebDataHelpr  requestWebDataHelpr =new  RequestWebDataHelpr();
	
	public RequestDataByHttpAsyncTaskUnits(Context context ){
		mContext =context;
	}
	public void executeloaddata(){
		setCurrentpage(0);
		// The previous task's result is dropped: a cancelled AsyncTask never reaches onPostExecute.
		requestWebDataHelpr.cancel(false);
		// An AsyncTask can run only once, so each load needs a new instance.
		requestWebDataHelpr = new  RequestWebDataHelpr();
		requestWebDataHelpr.execute();
	}
	public void executeloadmore(){
		new  RequestWebDataHelpr().execute();
	}
	/**
	 * 请求网路后的回执
	 * @param size
	 */
	private void loadmoreresult(int size, int page){
		btnLoadMore.setEnabled(true);
		if(size>0){
			if(hasNetWork ){
				if(size>=PAGESIZE){
					btnLoadMore.setVisibility(View.VISIBLE);
					((View)btnLoadMore.getParent()).setVisibility(View.VISIBLE);
					btnLoadMore.setText("加载更多");
				}else{
					btnLoadMore.setVisibility(View.GONE);
					((View)btnLoadMore.getParent()).setVisibility(View.GONE);
				}	 
			}else{
				btnLoadMore.setVisibility(View.GONE);
				((View)btnLoadMore.getParent()).setVisibility(View.GONE);
			}
		}else{
			btnLoadMore.setVisibility(View.GONE);
			((View)btnLoadMore.getParent()).setVisibility(View.GONE);
			String msg ="";
			if(page==1){
				if(!hasNetWork){
					msg = getResources().getString(R.string.networkerror);
					ToastView.showToast(msg, mContext);
				}
			}else{
				msg = getResources().getString(R.string.all_data);
				ToastView.showToast(msg, mContext);
				
			}
		}	
	}
	
	
	public class RequestWebDataHelpr extends AsyncTask<Void, Void, List<Object>>{

		/**
		 * onCancelled clears this flag, so doInBackground discards a result that was computed
		 * after a cancel.
		 */
		private boolean executedata =true;
		public boolean isIsrunning() {
			return isrunning;
		}
		public void setIsrunning(boolean isrunning) {
			this.isrunning = isrunning;
		}
		private boolean isrunning =false;
		private int page; // the page this task loads
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//是否需要执行任务
			setExecutedata(true);
			setIsrunning(true);
			// Pages are numbered from 1. executeloaddata resets currentpage to 0, so its task
			// loads page 1, and each later task takes the next number.
			currentpage =currentpage+1;
			page =currentpage;
			callBackAsyncLister.onPreExecute(currentpage);
			if(btnLoadMore!=null){
				
				btnLoadMore.setEnabled(false);
				// On a first-page load the button is hidden. For later pages it stays visible,
				// showing loading text, while it is disabled.
				if(currentpage==1){
					btnLoadMore.setVisibility(View.GONE);
				}else{
					btnLoadMore.setText("加载中...");
					
				}
			}
			
		}
		@Override
		protected void onCancelled(){
			super.onCancelled();
			setExecutedata(false);
			setIsrunning(false);
		}
		@Override
		protected List<Object> doInBackground(Void... params) {
			// This method runs off the UI thread, so the network check and the listener's fetch
			// may block.
			hasNetWork =isHasNetWork();
			List<Object>  objects = callBackAsyncLister.doInBackground(hasNetWork,page);
			// A task marked stale (setExecutedata(false)) drops its result as null, which is
			// handled as an empty page.
			if(!isExecutedata()){
				objects =null;
			}
			return objects;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			// When a button is set, a non-empty result reports its size and a null or empty result
			// reports 0. Without a button, the button handling is skipped.
			if(btnLoadMore!=null&&result!=null&&result.size()>0){
				loadmoreresult(result.size(), page);
			}else{
				if(btnLoadMore!=null)
				loadmoreresult(0, page);
			}
			// The listener receives the result even when it is null, together with the page it was
			// requested for.
			callBackAsyncLister.onPostExecute(result, page);
			// Only a first-page load ends the header refresh.
			if(page ==1&&pullToRefreshView!=null){
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}

		public boolean isExecutedata() {
			return executedata;
		}

		public void setExecutedata(boolean executedata) {
			this.executedata = executedata;
		}

		
	}

	public CallBackAsyncLister getCallBackAsyncLister() {
		return callBackAsyncLister;
	}


	public void setCallBackAsyncLister(CallBackAsyncLister callBackAsyncLister) {
		this.callBackAsyncLister = callBackAsyncLister;
	}


	

	/**
	 * 设置加载数据按钮
	 * @param btnLoadMore
	 */
	public void setBtnLoadMore(Button btnLoadMore) {
		this.btnLoadMore = btnLoadMore;
	}

	/**
	 * 获取当前页号
	 * @return
	 */
	public int getCurrentpage() {
		return currentpage;
	}

	/**
	 * 设置当前页号
	 * @param currentpage
	 */
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
	/**
	 * 获取是否有网路
	 * @return
	 */
	public boolean isHasNetWork() {
		return NetWorkUnits.getinNetWorkUnits(mContext).getmetworkStatus();
	}
	
	/**
	 * 获取Resources
	 * @return
	 */
	public Resources getResources() {
		return mContext.getResources();
	}
	public PullToRefreshView getPullToRefreshView() {
		return pullToRefreshView;
	}
	public void setPullToRefreshView(PullToRefreshView pullToRefreshView) {
		this.pullToRefreshView = pullToRefreshView;
	}


	public interface CallBackAsyncLister {
		
		public void onPreExecute(int currentPage);
		
		public List<Object>  doInBackground(boolean hasNetWork,int currentPage);
	
		public void onPostExecute(List<Object> result, int currentPage);
		
	}

}
