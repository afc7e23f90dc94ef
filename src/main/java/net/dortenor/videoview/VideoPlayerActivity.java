/*
 * Hosts a full-screen video player. onCreate reads the "url", "title", "mLiveType" (default true),
 * "pgType" (default 0) and "seek_position" (default 0) extras and builds a VideoModule in the
 * frame container. A subclass must call setBackActivityListener with a context that implements
 * both the module's listener and IPullMediaDataListener before it calls setList. setList's
 * on-demand path queries that listener for the show mode and the play position. With type 0,
 * setList converts DemandProgramListItemEntity lists into IndexEntry lists for the module; with
 * type 1 it passes the raw lists to paddData. Lifecycle calls and volume keys are forwarded to the
 * module.
 */
package net.dortenor.videoview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.player.R;
import net.dravator.player.entity.DemandProgramListItemEntity;

import org.evlaro.widget.IndexEntry;

public class VideoPlayerActivity extends Activity {
	protected  VideoModule videoModule = null;
	/**
	 * Implemented by the hosting activity. The getPlayID result is treated as one-based, since
	 * setList subtracts one from it.
	 */
	public interface IPullMediaDataListener{//监听方法，接口，定义
		void getMediaDataNotice();
		int getTeleplayShowMode(int mPgType);//影视是否是方格类型
		int getPlayID();				//获取当前播放ID
	}
	/**
	 * Set only by setBackActivityListener, and only once the module exists; setList dereferences
	 * it for on-demand content.
	 */
	public IPullMediaDataListener pullMediaDataListener;
	/**
	 * 0 builds an episode-numbered list; 1 builds a list with titles and publish dates.
	 */
	public int mPgType = 0;
	public boolean mLiveType = true;
	private ArrayList<Object> Movie_select_Item = null;
	private ArrayList<Object> Movie_h_s_Item = null;
	/**
	 * Set to the size of the last on-demand list passed to setList.
	 */
	public int count_Padding = 0;
	public int mListshowMode = 0;
	/**
	 * Zero-based index of the current item, derived from the listener's one-based play id.
	 */
	private int mPlayID = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		setContentView(R.layout.video_player_layout);
		
		FrameLayout frameContainer = (FrameLayout)findViewById(R.id.framecontainer);
		mLiveType = getIntent().getBooleanExtra("mLiveType" , true);
		mPgType = getIntent().getIntExtra("pgType" , 0);
		videoModule = new VideoModule(this , getIntent().getStringExtra("url") , getIntent().getStringExtra("title"), mLiveType,
				getIntent().getIntExtra("seek_position" , 0));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		
		videoModule.setLayoutParams(params);
		
		frameContainer.addView(videoModule);

	}

	public void setBackActivityListener(Context mContext){
		if(videoModule!=null){
			videoModule.setBackActivityStaticListener((VideoModule.Video_CallBackActivityStaticListener)mContext);
			// The cast throws ClassCastException unless mContext also implements
			// IPullMediaDataListener.
			pullMediaDataListener = (IPullMediaDataListener)mContext;
		}
	}
	//传过来点播的播放列表
	public void setList(List<Object> pgData, List<Object> h_s_pgData, int type){
		if(type==0){
			ArrayList<Object> pullDataList = (ArrayList<Object>) pgData;
			ArrayList<Object> h_s_pullDataList = (ArrayList<Object>) h_s_pgData;
			//主推
			if(h_s_pullDataList==null){
				System.out.println("Warning:No video h_s_PG list");
			}
			else{

				int listCount = h_s_pullDataList.size();
				Movie_h_s_Item = new ArrayList<Object>();
				for (int n = 0; n < listCount; n++) {
					String mUrl = ((DemandProgramListItemEntity) h_s_pullDataList.get(n)).getVIDEO_URL();//取得视频地址
					IndexEntry entry = new IndexEntry();
					entry.setSrcUrl(mUrl);
					Movie_h_s_Item.add(entry);
				}
			}
			if(!mLiveType){
				//影视界面
				if(pullDataList==null){
					System.out.println("Warning:No video PG list");
				}
				else{
					int listCount = pullDataList.size();
					count_Padding = listCount;
					Movie_select_Item = new ArrayList<Object>();
					// For pgType values other than 0 and 1, Movie_select_Item stays empty.
					if(mPgType==0)
					{
						for (int n = 0; n < listCount; n++) {//从影视信息对象类里面取出数据。
							String url = ((DemandProgramListItemEntity) pullDataList.get(n)).getVIDEO_URL();
							IndexEntry entry = new IndexEntry();
							entry.setSrcUrl(url);//读出视频的地址
							// Episodes are numbered from one, so three items get "1", "2" and "3".
							entry.setSrcNum(String.valueOf(n+1));//根据集的数量，进行集数编号
							Movie_select_Item.add(entry);
						}
						mListshowMode = pullMediaDataListener.getTeleplayShowMode(mPgType);//影视是方格形状还是列表形状
						// A listener returning 5 gives mPlayID 4, the fifth entry.
						mPlayID = pullMediaDataListener.getPlayID()-1;
					}
					else if(mPgType==1)
					{
						// Entries carry a url, publish-date text and title; no episode number is
						// set.
						for (int n = 0; n < listCount; n++) {
							String url = ((DemandProgramListItemEntity) pullDataList.get(n)).getVIDEO_URL();
							String title = ((DemandProgramListItemEntity) pullDataList.get(n)).getVOD_TITLE();
							String date = ((DemandProgramListItemEntity) pullDataList.get(n)).getPUBLISH_DATE_STR();
							IndexEntry entry = new IndexEntry();
							entry.setSrcUrl(url);
							entry.setSrcData(date);
							entry.setSrcName(title);
							Movie_select_Item.add(entry);
						}
						mPlayID = pullMediaDataListener.getPlayID()-1;
					}
				}
				// Only pgType 0 passes a show mode to the module; every other type uses the
				// overload without it.
				if(pullDataList!=null)
				{
					if(mPgType==0)//集数的选择的显示形式
					{
						videoModule.setMoive_list(Movie_select_Item, Movie_h_s_Item, mListshowMode, mPlayID);//主要是处理上面列表的显示形式
					}
					else{
						videoModule.setMoive_list(Movie_select_Item, Movie_h_s_Item,mPlayID);
					}
					
				}
				else{
					// With no on-demand list, only the featured list reaches the module.
					videoModule.setMoive_list( Movie_h_s_Item);
				}
			}
			// Live content skips the on-demand list entirely and shows only the featured entries.
			if(mLiveType)//直播
				videoModule.setMoive_list( Movie_h_s_Item);
		}
		else if(type==1){
			if(videoModule!=null){
				// Type 1 hands the raw entity lists to the module unconverted.
				videoModule.paddData(videoModule, pgData, h_s_pgData);
			}
		}
	}

	public String getCurrentTime_Record(){
		String temp_time=null;
		// Returns null if called before onCreate has created the module.
		if(videoModule!=null){
			temp_time = videoModule.getCurrentTime();
		}
		return temp_time;
	}
	
	@Override
	protected void onRestart() {
		// Each lifecycle hook notifies the module before calling the framework's implementation.
		videoModule.onRestart();
		super.onRestart();
	}

	@Override
	protected void onStart() {
		videoModule.onStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		videoModule.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		videoModule.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The module is torn down before both item lists are emptied.
		videoModule.onDestroy();
		if(Movie_select_Item != null) {
			Movie_select_Item.clear();
		}
		
		if(Movie_h_s_Item != null) {
			Movie_h_s_Item.clear();
		}
		super.onDestroy();
	}

	/**
	 * 重写物理按钮控制音量大小
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Volume keys are consumed here, and Back finishes directly; all other keys go to the
		// framework.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			videoModule.volumeOnkeyDown();
			handled = true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			videoModule.volumeOnkeyUp();
			handled = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			handled = true;
		}else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
