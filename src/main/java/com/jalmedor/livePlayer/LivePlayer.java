/*
 * Wraps the Vitamio VideoView as a player that opens a URL, reports times in seconds, and forwards
 * preparation, completion, buffering and per-second time updates to the listeners from
 * IPlayerListener. Playback needs the static initialize call to finish first; an openUrl made
 * earlier is retried once a second by a handler message until initialization succeeds. After
 * opening, a one-second heartbeat on the same handler reads the position, rebases it for HLS and
 * RTSP streams, and drives the time and buffering callbacks. Internal VideoView listeners,
 * registered on each open, set the prepared flag and duration that the heartbeat depends on.
 */
package com.jalmedor.livePlayer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

/*
使用本播放器的注意事项:
1.播放之前需调用 LivePlayer.initialize(context) 完成Vitamio的初始化，初始化完成之前调用openUrl会等待初始化结束后再打开
2.播放器准备好之前，播放时间无法获得，不会回调时间刷新
*/
public class LivePlayer extends VideoView {
    //播放器的信息标识：1.准备就绪，2.播放结束
    public static final int INFO_PLAYER		= 1;
    public static final int INFO_OVER		= 2;


    /**
     * Return codes of the public methods; the code here only ever returns ERROR_NONE,
     * ERROR_UNSUPPORT and ERROR_INVALID_PARAM.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_MEM_LOW = -1;
    public static final int ERROR_NET = -2;
    public static final int ERROR_DATA_ERROR = -3;
    public static final int ERROR_UNKNOWN = -4;
    public static final int ERROR_UNSUPPORT = -5;
    public static final int ERROR_INVALID_PARAM = -6;

    /**
     * Layout flags accepted by doFullScreen, and stream types, of which getStreamType reports only
     * video.
     */
    public static final int SCREEN_FULL = 0;
    public static final int SCREEN_SCALE = 1;
    public static final int STREAM_TYPE_VIDEO = 0;
    public static final int STREAM_TYPE_AUDIO = 1;

    /**
     * Handler message kinds; MSG_BEATS_TICKS is the delay in milliseconds for both the heartbeat
     * and the initialization poll.
     */
    private static final int MSG_HEAT_BEATS = 1;
    private static final int MSG_INIT_WAITING = 2;
    private static final int MSG_BEATS_TICKS = 1000;

    private Handler mHandler=null;

    /**
     * Shared by all instances: initialize sets it false when it starts and true only after
     * Vitamio.initialize succeeds, and the waiting loop polls it.
     */
    public static boolean mbIsInit = false;
    private String TAG = "LivePlayer";

    private IPlayerListener.ITimeUpdateListener mTimeUpdateListener;
    private IPlayerListener.IBufferingUpdateListener mBufferingUpdateListener;
    private IPlayerListener.IErrorListener mErrorListener;
    private IPlayerListener.IInfoListener mInfoListener;

    private String mPlayUrl;
    private boolean mOnlyaudio;
    /**
     * Playing time in seconds relative to mPlayingBase, as passed to the time listener.
     */
    private long mCurrentPlaying;
    /**
     * Duration in seconds; for HLS/RTSP the heartbeat subtracts the base from it, or sets it to -1
     * when the stream can't seek.
     */
    private long mDuration;
    /**
     * First non-zero position in seconds seen for HLS/RTSP streams; zero means not taken yet.
     */
    private long mPlayingBase = 0;
    /**
     * Last buffering percent; clearState sets it to -1 so that the heartbeat sends 100 again once
     * playing time advances.
     */
    private int mCurrentBuffering;
    private boolean mbSystemPlayerPrepared;
    /**
     * True means positions are reported as they are, without taking a base.
     */
    private boolean mPlaying_Base = false;
    //Galaxy Nexus 在 API 17 及以上被标记为不支持的机型
    private boolean mbIsUpsupportPhone;

    public LivePlayer(Context context) {
        super(context);
        initData();
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context,attrs);
        initData();
    }

    public LivePlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData(){
        // Built without a Looper, so messages run on the thread that constructs the view.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HEAT_BEATS:
                        if(mbSystemPlayerPrepared){
                            //系统播放器准备好之后，才可以获取正确的时间，并通知事件
                            long lPlayerTime = getCurrentPosition() / 1000;
                            // The base is taken from the first non-zero reading; a reading of 0
                            // leaves it 0, so the check repeats on the next tick. Example: a
                            // seekable HLS stream first reads 3600 s with a duration of 3700 s,
                            // giving base 3600 and duration 100; a later reading of 3610 s reports
                            // 10.
                            if(!mPlaying_Base && mPlayingBase == 0) {
                                mPlayingBase = lPlayerTime;
                                if(!isSeekable()) {
                                    mDuration = -1; //如果不支持跳转，那么说明直播模式，总的时间无意义
                                }else  {
                                    mDuration = mDuration - mPlayingBase;
                                }
                            }
                            mCurrentPlaying = lPlayerTime - mPlayingBase;
                            // The internal buffering callback only stores the percent; the user
                            // listener is told 100 here once playing time passes zero, and not
                            // again until mCurrentBuffering falls below 100.
                            if(mCurrentPlaying > 0 && mCurrentBuffering < 100){
                                mCurrentBuffering = 100;
                                if(mBufferingUpdateListener != null) {
                                    mBufferingUpdateListener.OnBufferingUpdate(mCurrentBuffering);
                                }
                            }
                            if(mTimeUpdateListener != null){
                                mTimeUpdateListener.OnTimeUpdate((int)mCurrentPlaying,(int) mDuration);
                            }
                        }
                        // Rescheduled whether or not the player is prepared, so the loop runs
                        // until stop or the next open removes it.
                        mHandler.sendEmptyMessageDelayed(MSG_HEAT_BEATS, MSG_BEATS_TICKS);
                        break;
                    case MSG_INIT_WAITING:
                        // Retries through the three-argument openUrl with the stored audio flag;
                        // if stop has cleared mPlayUrl, nothing is opened and polling ends.
                        if(mbIsInit) {
                            if(mPlayUrl != null) {
                                openUrl(mPlayUrl, 0, mOnlyaudio);
                            }
                        } else {
                            Log.d(TAG,"MSG_INIT_WAITING");
                            // Keeps polling while Vitamio is not initialized, including after a
                            // failed initialization.
                            mHandler.sendEmptyMessageDelayed(MSG_INIT_WAITING, MSG_BEATS_TICKS);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mbIsUpsupportPhone = isUnsupportPhone();
    }

    /**
     * True only for the Galaxy Nexus model on API 17 (JELLY_BEAN_MR1) or later; a null Build.MODEL
     * counts as supported.
     */
    private boolean isUnsupportPhone() {
        return  Build.MODEL != null &&
                Build.MODEL.equals("Galaxy Nexus") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ;
    }
    /*
    回调信息注册
     */
    public void setOnTimeUpdateListener(IPlayerListener.ITimeUpdateListener l) {
        mTimeUpdateListener = l;
    }

    public void setOnBufferingUpdateListener(IPlayerListener.IBufferingUpdateListener l) {
        mBufferingUpdateListener = l;
    }

    public void setOnErrorListener(IPlayerListener.IErrorListener l) {
        mErrorListener = l;
    }

    public void setOnInfoListener(IPlayerListener.IInfoListener l) {
        mInfoListener = l;
    }
    /*
     * 在后台线程中异步初始化Vitamio
     */
    public static void initialize(Context c){
        // Vitamio.initialize runs on a background thread, while onPostExecute runs on the UI
        // thread and sets the shared flag only when initialization returned true.
        Log.d("LivePlayer","initialize");
        mbIsInit = false;
        new AsyncTask<Context, Object, Boolean>() {
            @Override
            protected void onPreExecute() {
                Log.d("LivePlayer","onPreExecute");
            }
            @Override
            protected Boolean doInBackground(Context... params) {
                Log.d("LivePlayer","initialize doInBackground");
                return Vitamio.initialize(params[0]);
            }
            @Override
            protected void onPostExecute(Boolean inited) {
                Log.d("LivePlayer","onPostExecute:" + inited);
                if(inited) {
                    mbIsInit = true;
                }
            }
        }.execute(c);
    }

    public static void destroy(){
        Log.d("LivePlayer","destroy:");
    }
    public int openUrl(String szUrl, int iStartPos){
        // Returns ERROR_INVALID_PARAM for a null URL or one shorter than seven characters;
        // otherwise ERROR_NONE, even when the open is only deferred until initialization finishes.
        int iRet = ERROR_NONE;

        Log.d(TAG,"openUrl"+szUrl+" pos:"+iStartPos);
        mOnlyaudio = false;
        if (szUrl != null && szUrl.length() >= 7)
        {
            /*
            hls和rtsp的流以第一次获取的播放位置为时间基准，其他的不做基准偏移
             */
            if(szUrl.contains(".m3u8") || szUrl.contains("rtsp://")){
                mPlaying_Base = false;
            }else{
                mPlaying_Base = true;
            }
            mPlayUrl = szUrl;
            if(!mbIsInit)
            {
                mHandler.sendEmptyMessageDelayed(MSG_INIT_WAITING, MSG_BEATS_TICKS);
            }
            else
            {
                // Internal listeners are registered again on each open, before the path is set.
                addIntenalListener();
                Log.d(TAG,"openUrl setVideoPath!");
                setVideoPath(mPlayUrl);
                Log.d(TAG,"openUrl setVideoPath out");
                setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
                // A heartbeat still pending from an earlier open is dropped, so only one chain runs.
                mHandler.removeMessages(MSG_HEAT_BEATS);
                mHandler.sendEmptyMessageDelayed(MSG_HEAT_BEATS, MSG_BEATS_TICKS);
                Log.d(TAG,"openUrl out!");
            }
        }else
            iRet = ERROR_INVALID_PARAM;

        return iRet;
    }

    public int openUrl(String szUrl, int iStartPos, Boolean audioOnly){
        // Like the two-argument form, but passes audioOnly to setVideoPath; the flag is stored
        // first so that a deferred retry keeps it.
        int iRet = ERROR_NONE;

        Log.d(TAG,"openUrl"+szUrl+" pos:"+iStartPos + " audio:" + audioOnly);

        mOnlyaudio = audioOnly.booleanValue();
        if (szUrl != null && szUrl.length() >= 7)
        {
            mPlayUrl = szUrl;
            if(!mbIsInit)
            {
                mHandler.sendEmptyMessageDelayed(MSG_INIT_WAITING, MSG_BEATS_TICKS);
            }
            else
            {
                addIntenalListener();
                Log.d(TAG,"openUrl setVideoPath!");
                setVideoPath(mPlayUrl,audioOnly);
                Log.d(TAG,"openUrl setVideoPath out");
                setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
                // A heartbeat still pending from an earlier open is dropped, so only one chain runs.
                mHandler.removeMessages(MSG_HEAT_BEATS);
                mHandler.sendEmptyMessageDelayed(MSG_HEAT_BEATS, MSG_BEATS_TICKS);
                Log.d(TAG,"openUrl out!");
            }
        }else
            iRet = ERROR_INVALID_PARAM;

        return iRet;
    }
    public int play(){
        Log.d(TAG,"play");
        start();
        return 0;
    }
    public int pause(){
        Log.d(TAG,"pause");
        _pause();
        return 0;
    }
    /**
     * Clearing mPlayUrl makes any pending initialization poll skip the open, and clearState drops
     * the prepared flag so the heartbeat ignores the player until the next onPrepared.
     */
    public int stop(){
        Log.d(TAG,"stop");
        mPlayingBase = 0;
        mPlayUrl = null;
        mHandler.removeMessages(MSG_HEAT_BEATS);
        stopPlayback();
        clearState();
        return 0;
    }
    public boolean canPause(){
        return _canPause();
    }
    /**
     * The heartbeat uses this to tell streams that can't seek in either direction, whose duration
     * is reported as -1.
     */
    public boolean isSeekable(){
        return (canSeekBackward() || canSeekForward());
    }
    /**
     * Example: with a base of 3600, seek(10) calls seekTo(3610000).
     */
    public int seek(int iTimeInSec){
        Log.d(TAG,"seek pos:"+iTimeInSec);
        // Seconds on the reported timeline are shifted back by the time base and converted to
        // the milliseconds that seekTo expects.
        seekTo((iTimeInSec + mPlayingBase) * 1000);
        return 0;
    }
    /**
     * Converts the player's milliseconds to seconds and caches them in mDuration, overwriting any
     * value the heartbeat rebased; onPrepared calls it so the heartbeat starts with a known
     * duration.
     */
    public int getDuration(){
        mDuration = _getDuration() / 1000;
        return (int)mDuration;
    }
    /**
     * Returns the heartbeat's last value, which lags the player by up to one tick and is 0 before
     * the first preparation.
     */
    public int getPlayingTime(){
        return (int)mCurrentPlaying;
    }
    public int getStreamType(){
        return STREAM_TYPE_VIDEO;
    }
    public int getTotalFlow(){
        return -1;
    }
    public void clearFlow(){

    }
    /**
     * SCREEN_FULL gives a stretched layout and SCREEN_SCALE a scaled one, both with a second
     * argument of 0; any other flag returns ERROR_UNSUPPORT.
     */
    public int doFullScreen(int iFlag, int iMaxW,int iMaxH, int iEdgePadding){
        switch (iFlag) {
            case SCREEN_FULL:
                setVideoLayout(VIDEO_LAYOUT_STRETCH,0);
                break;
            case SCREEN_SCALE:
                setVideoLayout(VIDEO_LAYOUT_SCALE,0);
                break;
            default:
                return ERROR_UNSUPPORT;
        }

        return ERROR_NONE;
    }

    /**
     * 清除播放器的所有状态
     */
    private void clearState()
    {
        mbSystemPlayerPrepared = false;
        mCurrentBuffering = -1;

    }

    /**
     * Preparation sets the flag and duration that the heartbeat reads and reports INFO_PLAYER;
     * completion reports INFO_OVER; buffering only records the percent.
     */
    private void addIntenalListener() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "onPrepared");
                mbSystemPlayerPrepared = true;
                getDuration();
                if(mInfoListener != null){
                    mInfoListener.OnInfo(INFO_PLAYER,null);
                }
            }
        });
        setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mCurrentBuffering = percent;
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG,"onCompletion");
                if(mInfoListener != null){
                    mInfoListener.OnInfo(INFO_OVER,null);
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });


    }

}
