/*
 * Test activity for the video player. launcher passes every extra that the parent's onCreate
 * reads. onCreate registers this activity as both the module listener and the data listener, which
 * the parent's setBackActivityListener requires. getVideo_list and getH_S_list build placeholder
 * DemandProgramListItemEntity lists in the shapes setList expects. The listener callbacks report a
 * fixed show mode of 0 and a play id of 5, and show a toast on share.
 */
package net.dortenor.videoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.dravator.player.entity.DemandProgramListItemEntity;

/**
 * 测试主活动
 *
 */
public class VideoTempleActivity extends VideoPlayerActivity implements VideoModule.Video_CallBackActivityStaticListener,
															VideoPlayerActivity.IPullMediaDataListener{
	private static final int timedelay = 0;
	private static final int paddingdelay = 1;
	private static final int currentTimesRecorddelay = 2;
	/**
	 * Number of placeholder items getVideo_list builds per call.
	 */
	private final int num_more = 15;	//每次数据
	private ArrayList<Object> PG_Data = null;
	private ArrayList<Object> H_S_PG_Data = null;
	
	public VideoTempleActivity(){
		
	}
	
	public static void launcher(String url, String title, Context mContext, Boolean mLiveType, int PgType, int mPosition){
		Intent intent = new Intent();
		intent.setClass(mContext, 
				VideoTempleActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("mLiveType" , mLiveType);
		intent.putExtra("pgType" , PgType);
		intent.putExtra("seek_position" , mPosition);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, because the parent only stores the listeners once its module
		// exists.
		setBackActivityListener(this);
	}
	//获取视频列表临时数据
	public List<Object> getVideo_list(int pgtype){
		ArrayList<Object> PG_List = new ArrayList<Object>();
		// The unbraced if controls the whole loop. pgtype 0 gives fifteen url-only entries, 1
		// gives fifteen titled and dated entries, and any other value gives an empty list.
		if(pgtype==0)
		for (int i = 0; i < num_more; i++){		//num_more条临时数据
			DemandProgramListItemEntity entry = new DemandProgramListItemEntity();
			entry.setVIDEO_URL("http://203.0.113.10:1935/vod/mp4:vod%5c%5cvcopy%5c2013%5c02%5c28%5c0juli%5c0juli_20130228_1228824_2_HD/playlist.m3u8");
			
			PG_List.add(entry);
		}
		else if(pgtype==1)
			for (int i = 0; i < num_more; i++){		//num_more条临时数据
				DemandProgramListItemEntity entry = new DemandProgramListItemEntity();
				// The loop index is appended to the title and date text, so entries are told apart
				// as …0 through …14.
				entry.setVOD_TITLE("非诚勿扰"+i);
				entry.setPUBLISH_DATE_STR("2013-05-18期"+i);
				entry.setVIDEO_URL("http://203.0.113.10:1935/vod/mp4:vod%5c%5cvcopy%5c2013%5c02%5c28%5c0juli%5c0juli_20130228_1228824_2_HD/playlist.m3u8");
				PG_List.add(entry);
			}
			
		return PG_List;
	}
	
	//获取音视频主推列表临时数据
	public List<Object> getH_S_list(){
		ArrayList<Object> H_S_PG_List = new ArrayList<Object>();
		for (int i = 0; i < 3; i++){		//3条临时数据
			DemandProgramListItemEntity entry = new DemandProgramListItemEntity();
			// Reads mLiveType, so the result depends on the extra read in onCreate. Live mode uses
			// a live stream url; otherwise it uses the on-demand url.
			if(mLiveType)
				entry.setVIDEO_URL("http://203.0.113.20:554/live/tv13/playlist.m3u8");
			else{
				entry.setVIDEO_URL("http://203.0.113.10:1935/vod/mp4:vod%5c%5cvcopy%5c2013%5c02%5c28%5c0juli%5c0juli_20130228_1228824_2_HD/playlist.m3u8");
			}
			H_S_PG_List.add(entry);
		}
		return H_S_PG_List;
	}
	
	@Override
	public void video_callbackFinsh(boolean isfinsh) {
		if(isfinsh){
			// Reads the playback time while the module still exists and then finishes; the
			// returned time is not stored.
			getCurrentTime_Record();
			this.finish();
		}
			
	}

	@Override
	public void video_callBackActivityStatus(boolean isFull) {
	}

	@Override
	public void video_collection() {
	}

	@Override
	public void video_share(String station) {
		Toast.makeText(VideoTempleActivity.this, station, Toast.LENGTH_LONG).show();
	}

	@Override
	public void getMediaDataNotice() {
	}

	@Override
	public int getTeleplayShowMode(int mPgType) {
		// Every pgType yields 0, so the parent always passes show mode 0 to the module.
		if(mPgType==0)
			return 0;
		return 0;
	}

	@Override
	public int getPlayID() {
		// The parent subtracts one, so playback is positioned at index 4.
		return 5;
	}

	@Override
	public void record_collection(Object obj, int playId) {
		
	}
}
