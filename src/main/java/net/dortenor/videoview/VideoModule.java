/*
 * Wraps a LivePlayer view in an inflated layout and drives it as a video screen. Construction
 * inflates the layout, wires the buttons, seek bars and volume bar, opens the first URL, and picks
 * portrait or landscape from the activity's requested orientation. Player events come back through
 * the listeners set in initListener and are posted to myHandler, which enables the controls once
 * rendering starts and hides the control bars after a delay. Episode and definition lists from
 * setMoive_list and paddData fill a GridView in a sliding drawer. Item clicks, the next button and
 * end of playback all switch streams through setURl while keeping mPlayId and each entry's check
 * status in step. The host must be a VideoPlayerActivity, since both constructors cast the context
 * to it.
 */
package net.dortenor.videoview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jalmedor.livePlayer.IPlayerListener;
import com.jalmedor.livePlayer.LivePlayer;

import java.util.ArrayList;
import java.util.List;

import net.dravator.player.R;
import net.dravator.player.entity.DemandProgramListItemEntity;

import org.evlaro.widget.GridViewAdapter;
import org.evlaro.widget.IndexEntry;

/**
 * A RelativeLayout that is itself the click listener for the play, collection, share, next,
 * stretch and definition buttons, dispatching on the view id in onClick.
 */
public class VideoModule extends RelativeLayout implements View.OnClickListener {

	// 初始化从VideoPlayerActivity
	private Context context = null;
	// 从手机氛围或是点播
	private boolean mLiveType = true;
	// 视频界面
	private VideoPlayerActivity vp = null;
	// 播放器工作状态通知
	Video_CallBackActivityStaticListener backActivityStaticListener = null;
	CallBackMediaPlayerOverListener backMediaPlayerOverListener = null;

	// 是否返回上一级界面的标志
	private boolean canback = true;

	/**
	 * Delay in milliseconds used by hideControllerDelay(HIDE_CONTROLER).
	 */
	private static final int TIME = 2000;
	// 控制栏弹出计时
	private static final int TIME1 = 5000;
	// 视频总时间
	private int totalDuration = 0;

	/**
	 * Start position handed to the constructor, in the same units as getDuration. The first time
	 * update of an on-demand stream seeks here and then zeroes it, so the seek happens once.
	 */
	private int seek_pos = 0;

	// 播放时间段
	private String iCurrentTimes = null;
	// 播放按钮
	private ImageButton ibPlayer = null;
	// 下一视频按钮
	private ImageButton ibNext_Movie = null;
	// 下一视频标志
	private boolean isContinue = false;
	// 屏幕伸缩
	private ImageButton Landscape_Stretch = null;
	// 屏幕区分度
	private TextView h_s_definition_View = null;
	// 滑动条
	private SeekBar seekBar = null;
	// 开始时间，结束时间
	private TextView durationTextView = null, playedTextView = null;
	// 播放列表视图布局
	private LinearLayout drawerLayout = null;
	// 显示点播列表12切换
	private static final int showAllPlayedID = 0;
	/**
	 * Compared with the activity's mListshowMode. In mode 0 every entry up to the playing one
	 * stays checked; in mode 1 only the playing entry is checked.
	 */
	private static final int showSelectdID = 1;
	// 适配器
	private GridViewAdapter adapter = null;
	// 播放的节目数据
	private ArrayList<Object> Movie_select_Item = null;
	// 播放的节目ID
	private int mPlayId = 0;
	// 选择列表
	private SlidingDrawer drawer = null;
	// 区分度选择窗口
	private PopupWindow h_s_Window = null;
	/**
	 * The three rows of the definition popup. Each one opens Movie_h_s_Item entry 0 (A), 1 (H) or
	 * 2 (S), highlights itself and resets the other two.
	 */
	private TextView h_s_view_A = null, h_s_view_S = null, h_s_view_H = null;
	// 窗口根部高
	private int rootHeight;
	// 区分度数据
	private ArrayList<Object> Movie_h_s_Item = null;
	// 数据标志
	private boolean isPopWindows = false;
	/**
	 * Set when the first PROGRESS_CHANGED message is handled; playing() ignores taps until then.
	 */
	private boolean isPrepare = false;
	// 默认音量
	private int defaultVolume = 5;
	// 启动播放按钮
	ImageButton ibtnpaikeplayscreen = null;
	/**
	 * Play/pause icon of the portrait layout. It stays disabled until rendering starts on an
	 * on-demand stream, then mirrors ibPlayer's state.
	 */
	ImageButton ibtnpaikeplayicon = null;
	// 拖动条
	SeekBar sbplayercurrent = null;

	// 收藏
	ImageButton ibtncollection = null;
	// 分享
	ImageButton ibtnshare = null;
	// 视频标题
	private TextView Movie_Title = null;
	// 屏幕分割农
	private ImageButton screenButton, shareButton;

	// 播放中断控制
	RelativeLayout rlMainLayout;
	/**
	 * Portrait container: hide shows it and show hides it; rllandLayout below is switched the
	 * opposite way.
	 */
	RelativeLayout rllittPlayView;
	RelativeLayout rllandLayout;
	private LivePlayer livePlayer;// 直播器
	/**
	 * rlvideoloadlayout is the loading overlay. It is hidden on the first time update that does
	 * not perform the start seek.
	 */
	private RelativeLayout rlBottomBarlayout, rlTopBarlayout,
			rlvideoloadlayout;
	// 横向区域
	LinearLayout llplayerrightlayout = null;
	// 播放按钮 底部
	RelativeLayout rlplaybottomlayout = null;

	/**
	 * Music-stream volume read before init overrides it with defaultVolume; it seeds Volume_Bar.
	 */
	int current;

	/**
	 * Private preferences file "audio", which holds the last non-zero volume under the key
	 * "audio". It is null until init loads it, which saveAudio checks.
	 */
	private SharedPreferences audioSharedPreferences;
	AudioManager mAudioManager;
	/**
	 * Range 0..maxvolume of STREAM_MUSIC. Dragging it sets the stream volume directly, and the
	 * volume keys update it after adjusting.
	 */
	private SeekBar Volume_Bar;
	// 音量控制

	private int maxvolume;
	private static final String vod_title = "VOD_TITLE";
	private static final String video_url = "VIDEO_URL";
	private static final String publish_data = "PUBLISH_DATE";
	private static final String publish_data_str = "PUBLISH_DATE_STR";
	/**
	 * Static, so every instance shares it; show sets it true and hide sets it false.
	 */
	public static boolean landscape = false;
	// 控制消息
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Message codes for myHandler. PROGRESS_CHANGED runs once rendering starts, HIDE_CONTROLER
	 * hides the bars and SHOW_CONTROLER shows them.
	 */
	private static final int HIDE_CONTROLER = 1;
	private static final int SHOW_CONTROLER = 2;
	private static final int HIDE_PROGRESS = 3;
	/**
	 * Current stream URL and title. Every setURl call rewrites them, so onResume can reopen the
	 * same stream.
	 */
	private String mUrl;
	String playname;

	// 点播显示的模式
	private static final int grid_Tele_Num_Style = 0;
	/**
	 * Styles passed to GridViewAdapter. The one-list paddValue picks NoData when the playing entry
	 * has an empty date string, Pic when it has a nonzero drawable id, and otherwise Variety.
	 */
	private static final int grid_Variety_Style = 1;// 只有标题
	private static final int grid_Variety_Style_NoData = 2;// 只有标题默认
	private static final int grid_Variety_Style_Pic = 3;// 有图片

	// 点击画面时切换控制栏的显示与隐藏
	View.OnClickListener mVisibleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// isPopWindows records whether the bars are visible, and showController and
			// hideController keep it in step. A tap on the video therefore hides visible bars and
			// shows hidden ones.
			if (isPopWindows) {
				hideController();
			} else {
				isPopWindows = true;
				showController();
			}
		}
	};

	/**
	 * Constructor for layout inflation with attributes. A context that is not a
	 * VideoPlayerActivity makes the cast throw ClassCastException.
	 */
	public VideoModule(Context context, AttributeSet attrs, String url,
			String title, boolean live_type, int position) {
		super(context, attrs); // 调用父类的构造函数
		this.context = context;
		vp = (VideoPlayerActivity) context;
		mLiveType = live_type;
		init(context, url, title, position);
	}

	/**
	 * Same as the attribute constructor without an AttributeSet. position is the on-demand start
	 * position applied on the first time update.
	 */
	public VideoModule(Context context, String url, String title,
			boolean live_type, int position) {
		super(context);
		this.context = context;
		vp = (VideoPlayerActivity) context;

		mLiveType = live_type;
		init(context, url, title, position);

	}

	// 初始化回退调用
	public void setBackMediaPlayerOverListener(
			CallBackMediaPlayerOverListener backMediaPlayerOverListener) {
		this.backMediaPlayerOverListener = backMediaPlayerOverListener;
	}

	public void setBackActivityStaticListener(
			Video_CallBackActivityStaticListener backActivityStaticListener) {
		this.backActivityStaticListener = backActivityStaticListener;
	}

	/**
	 * When false, the top-bar back button asks the listener to finish instead of going from
	 * landscape back to portrait. init sets it false when it starts in a non-portrait orientation.
	 */
	public void setCanback(boolean canback) {
		this.canback = canback;
	}

	/**
	 * 视频播放初始化模块
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            视频播放路径
	 * @param title
	 *            视频标题
	 * @param position
	 *            起始播放位置
	 */
	public void init(Context context, String url, String title, int position) {
		// Inflates the whole module layout and adds it as a child, so every findViewById below
		// searches that layout.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.video_module_activity, null);
		addView(layout1);

		llplayerrightlayout = (LinearLayout) findViewById(R.id.llplayerrightlayout);
		rlplaybottomlayout = (RelativeLayout) findViewById(R.id.rlplaybottomlayout);
		ibtncollection = (ImageButton) findViewById(R.id.ibtncollection);
		ibtnshare = (ImageButton) findViewById(R.id.ibtnshare);
		ibtncollection.setOnClickListener(this);
		ibtnshare.setOnClickListener(this);
		sbplayercurrent = (SeekBar) findViewById(R.id.sbplayercurrent);
		ibtnpaikeplayicon = (ImageButton) findViewById(R.id.ibtnpaikeplayicon);
		ibtnpaikeplayicon.setOnClickListener(this);
		// Enabled by PROGRESS_CHANGED only for on-demand streams; live streams leave it disabled.
		ibtnpaikeplayicon.setEnabled(false);

		rllittPlayView = (RelativeLayout) findViewById(R.id.rllittPlayView);
		rllandLayout = (RelativeLayout) findViewById(R.id.rllandLayout);
		rlMainLayout = (RelativeLayout) findViewById(R.id.rlMainLayout);
		// Tapping the video area toggles the control bars through mVisibleListener.
		rlMainLayout.setOnClickListener(mVisibleListener);
		ibtnpaikeplayscreen = (ImageButton) findViewById(R.id.ibtnpaikeplayscreen);
		ibtnpaikeplayscreen.setOnClickListener(this);
		rlvideoloadlayout = (RelativeLayout) findViewById(R.id.rlvideoloadlayout);
		rlTopBarlayout = (RelativeLayout) findViewById(R.id.rlTopBarlayout);
		rlBottomBarlayout = (RelativeLayout) findViewById(R.id.rlBottomBarlayout);
		// 音频控制-------------------------------------------------------------------------------------------------------

		mAudioManager = (AudioManager) ((Activity) context)
				.getSystemService(Context.AUDIO_SERVICE);
		// The volume as it was before this module changes it, kept to seed the volume bar below.
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxvolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 取得最大音量
		// Forces the music stream to defaultVolume (5) with the play-sound flag. Setting
		// Volume_Bar's progress further down can overwrite it again.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				defaultVolume, AudioManager.FLAG_PLAY_SOUND);// 设置注音

		Volume_Bar = (SeekBar) findViewById(R.id.Volume_Bar);
		Volume_Bar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onProgressChanged(SeekBar seekbar, int progress,
							boolean fromUser) {
						// Progress is counted in stream volume steps, so it is written to
						// STREAM_MUSIC unchanged and with no UI flags.
						if (seekbar.getId() == R.id.Volume_Bar) {

							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
							// Zero is applied but not saved, so the stored value stays the last
							// audible level.
							if (progress > 0) {
								saveAudio(progress);
							}

						}

					}
				});
		// Makes the bar's range equal to the stream's step count, for example 0..15 when
		// getStreamMaxVolume returns 15.
		Volume_Bar.setMax(maxvolume);
		audioSharedPreferences = ((Activity) context).getSharedPreferences(
				"audio", Context.MODE_PRIVATE);

		// Only a negative reading falls back to the stored value. If nothing is stored yet, the -1
		// default applies, so defaultVolume is used and saved.
		int currentAudio = current;
		if (currentAudio < 0) {
			int audio = audioSharedPreferences.getInt("audio", -1);
			if (audio < 0) {
				currentAudio = defaultVolume;
				saveAudio(currentAudio);
			}
		}

		// The listener is already attached. When the value differs from the bar's current
		// progress, this fires onProgressChanged, which writes currentAudio back to the stream and
		// saves it if it is positive.
		Volume_Bar.setProgress(currentAudio);

		// 音频控制-----------------------------------------------------------------------------------------------------------------

		ibPlayer = (ImageButton) findViewById(R.id.ibPlayer);
		ibPlayer.setOnClickListener(this);
		ibPlayer.setEnabled(false);

		ibNext_Movie = (ImageButton) findViewById(R.id.ibNext_Movie);
		ibNext_Movie.setOnClickListener(this);
		Landscape_Stretch = (ImageButton) findViewById(R.id.Landscape_Stretch);
		Landscape_Stretch.setOnClickListener(this);

		h_s_definition_View = (TextView) findViewById(R.id.h_s_Definition);
		h_s_definition_View.setOnClickListener(this);
		// Not clickable until a definition list arrives through setMoive_list or paddData.
		h_s_definition_View.setClickable(false);
		iniPopupWindow();

		/**
		 * 根据进度控制影片播放
		 */
		seekBar = (SeekBar) findViewById(R.id.Play_Seekbar);
		// Both seek bars stay disabled until rendering starts, and PROGRESS_CHANGED enables them
		// only for on-demand streams.
		seekBar.setEnabled(false);
		sbplayercurrent.setEnabled(false);

		// 点击播放图标时候，显示播放栏，拖动进度条，如果是直播，则直播位置不动

		sbplayercurrent
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						int progress = arg0.getProgress();
						LivePlayer sp = livePlayer;
						if (sp != null) {
							if (!mLiveType) {
								int totalTime = sp.getDuration();

								// Progress is in thousandths of the duration. With a duration of
								// 3600 and progress 250, seekTo is 3600*250/1000 = 900.
								// Multiplying before dividing keeps precision in int arithmetic.
								int seekTo = totalTime * progress / 1000;
								sp.seek(seekTo);
							} else {
								// A live stream cannot seek, so the bar snaps back to 0.
								sbplayercurrent.setProgress(0);
							}
						}
						// Restarts the 5-second auto-hide that onStartTrackingTouch cancelled.
						hideControllerDelay(SHOW_CONTROLER);

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

						// Cancels a pending auto-hide so the bars stay visible while the user
						// drags.
						if (myHandler.hasMessages(HIDE_CONTROLER)) {
							myHandler.removeMessages(HIDE_CONTROLER);
						}

					}

					@Override
					public void onProgressChanged(SeekBar seekbar,
							int progress, boolean fromUser) {

					}
				});
		/*
		 * 
		 * 根据进度条播放
		 */
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 进度改变
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

			}

			// 开始调节滚动条
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				if (myHandler.hasMessages(HIDE_CONTROLER)) {
					myHandler.removeMessages(HIDE_CONTROLER);
				}
			}

			// 调节完毕调用
			@Override
			public void onStopTrackingTouch(SeekBar e) {
				int progress = e.getProgress();
				LivePlayer sp = livePlayer;
				if (sp != null) {
					if (!mLiveType) {
						int totalTime = sp.getDuration();

						// Same mapping as the portrait bar: progress 500 of a 1200 duration seeks
						// to 600.
						int seekTo = totalTime * progress / 1000;
						sp.seek(seekTo);
					} else {
						e.setProgress(0);
					}
				}
				hideControllerDelay(SHOW_CONTROLER);
			}
		});

		durationTextView = (TextView) findViewById(R.id.totaltime);
		playedTextView = (TextView) findViewById(R.id.Playingtime);
		Movie_Title = (TextView) findViewById(R.id.tvPlayerTitle);

		/**
		 * 返回事件
		 */
		screenButton = (ImageButton) findViewById(R.id.Imagestretch);
		OnClickListener sb = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In landscape with canback true, the player returns to scaled mode and hide
				// switches to portrait. With canback false, the listener is told to finish. In
				// portrait with canback true, nothing happens.
				if (canback) {
					if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						livePlayer.doFullScreen(LivePlayer.SCREEN_SCALE, 0, 0, 0);
						hide(context);
					}
				} else {
					if (backActivityStaticListener != null)
						backActivityStaticListener.video_callbackFinsh(true);
				}

			}
		};
		screenButton.setOnClickListener(sb);
		// 分享事件
		shareButton = (ImageButton) findViewById(R.id.Imageshare);
		OnClickListener sharebtn = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current title, which setURl keeps up to date, to the host for
				// sharing.
				if (backActivityStaticListener != null)
					backActivityStaticListener.video_share(playname);

			}
		};
		shareButton.setOnClickListener(sharebtn);
		/**
		 * 剧集列表，
		 */
		drawerLayout = (LinearLayout) findViewById(R.id.drawerLayout);
		/**
		 * 选择列表事件触发，如果是直播，这锁定不可展开
		 */
		drawer = (SlidingDrawer) findViewById(R.id.Sliding_Drawer);
		// Stays locked unless setMoive_list receives an episode list, which unlocks it.
		drawer.lock();
		movie_select_view = (GridView) findViewById(R.id.panelContent);

		playname = title;
		mUrl = url;
		Movie_Title.setText(title);

		livePlayer = (LivePlayer) findViewById(R.id.livePlayer);
		// initListener runs before setURl, so the player callbacks are in place when the first
		// stream is opened.
		initListener();

		// Stored before the stream opens so the first time update can seek to it.
		seek_pos = position;
		setURl(mUrl, playname);
		// Any request other than portrait, such as landscape or unspecified, starts in landscape
		// with canback false. The back button then finishes instead of returning to portrait.
		if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			show(context);
			setCanback(false);
		} else {
			hide(context);
		}
		// Whichever branch ran, the player ends in SCREEN_FULL.
		livePlayer.doFullScreen(LivePlayer.SCREEN_FULL, 0, 0, 0);

	}

	// 获得当前时间
	public String getCurrentTime() {
		// Last play time formatted as h:mm:ss; null until the first time update.
		return iCurrentTimes;
	}

	// 具有区分度的speional list
	public void setMoive_list(List<Object> h_s_list) {
		// Definition list only. It clears isContinue, so playback stops at the end instead of
		// advancing, and enables the definition popup. A null list leaves the previous list and
		// clickability unchanged.
		this.isContinue = false;
		if (h_s_list != null) {
			// The cast requires an ArrayList; any other List throws ClassCastException.
			Movie_h_s_Item = (ArrayList<Object>) h_s_list;
			h_s_definition_View.setClickable(true);
		}

	}

	/*
	 * 设置数据，如果是点播将数据放入drawer
	 */
	public void setMoive_list(List<Object> moive_list, List<Object> h_s_list,
			int playId) {
		if (moive_list != null) {

			// An episode list turns on auto-advance and unlocks the drawer. It is then handed to
			// the one-list paddValue, which picks a grid style from the playing entry.
			isContinue = true;
			drawer.unlock();
			Movie_select_Item = (ArrayList<Object>) moive_list;
			paddValue(movie_select_view, Movie_select_Item, playId);
			// The scroll listener asks the activity for more data when scrolling stops at the
			// grid's last item.
			AutoLoadListener autolo = new AutoLoadListener(this);
			movie_select_view.setOnScrollListener(autolo);// 滑動到最後自動加載
		}
		if (h_s_list != null) {

			Movie_h_s_Item = (ArrayList<Object>) h_s_list;
			h_s_definition_View.setClickable(true);

		}
	}

	/*
	 * 设置list数据，分为两种
	 * teleModel:电影直播数据ListGrid_Tele_Num_StyleID
	 * :点播列表12切换数据Grid_Variety_Style_ID 如果是1则回调更新数据并且跳转到正在播放的那个列表
	 */
	public void setMoive_list(List<Object> moive_list, List<Object> h_s_list,
			int teleModel, int playId) {
		if (moive_list != null) {

			isContinue = true;
			drawer.unlock();
			Movie_select_Item = (ArrayList<Object>) moive_list;
			// Same as the three-argument form, but with three columns and the teleModel-driven
			// paddValue.
			movie_select_view.setNumColumns(3);
			paddValue(movie_select_view, Movie_select_Item, teleModel, playId);
			AutoLoadListener autolo = new AutoLoadListener(this);
			movie_select_view.setOnScrollListener(autolo);// 滑動到最後自動加載
		}
		if (h_s_list != null) {

			Movie_h_s_Item = (ArrayList<Object>) h_s_list;
			h_s_definition_View.setClickable(true);

		}
	}

	/*
	 * teleModel:电影直播数据ListGrid_Tele_Num_StyleID
	 * 数据分类： （1）正常无图：显示布局一个
	 * （2）正常有图：显示布局三个
	 * （3）正常只有标题：显示布局另一个
	 * （4）创建的时候将选择的节目加载
	 */
	public void paddValue(GridView view, final List<Object> data, int teleModel,
			int playId) {
		// Set before the click listener is installed, because the listener compares every click
		// against it.
		mPlayId = playId;

		if (teleModel == grid_Tele_Num_Style) {// 电视剧的显示还是采用方形条目显示
			// TV-series mode checks every entry from 0 through playId, so playId 2 checks entries
			// 0, 1 and 2. playId must be below data.size().
			for (int i = 0; i <= playId; i++) {
				((IndexEntry) data.get(i)).setCheckstatus(1);
			}

		} else if (teleModel == grid_Variety_Style) {// 综艺切换的显示成矩形展开
			// Variety mode checks only the entry at playId. The loop stops there, and a playId
			// past the end checks nothing.
			for (int i = 0; i < data.size(); i++) {
				if (i == playId) {
					((IndexEntry) data.get(i)).setCheckstatus(1);
					break;
				}
			}

		}
		adapter = new GridViewAdapter(context, data, true,
				grid_Tele_Num_Style);
		// A transparent selector hides the default highlight, so only the check status shows which
		// item is playing.
		view.setSelector(new ColorDrawable(0));
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// A different entry updates the checks, moves mPlayId and opens its URL; the
				// playing entry is simply reopened. In single-select mode, only the old entry is
				// unchecked before the new one is checked.
				if (mPlayId != position) {
					// list动态改变颜色,不需要的都以先前的颜色为准
					if (vp.mListshowMode == showAllPlayedID) {
						// In show-all mode the checked range follows mPlayId. Moving forward from
						// 2 to 5 checks 2 through 5. Moving back from 5 to 2 unchecks 5, 4 and 3
						// and leaves 0 through 2 checked.
						if (position >= mPlayId) {
							for (int n = mPlayId; n <= position; n++) {
								((IndexEntry) Movie_select_Item.get(n))
										.setCheckstatus(1);
							}
						} else {
							for (int n = mPlayId; n > position; n--) {
								((IndexEntry) Movie_select_Item.get(n))
										.setCheckstatus(0);
							}
						}
					} else if (vp.mListshowMode == showSelectdID) {
						((IndexEntry) Movie_select_Item.get(mPlayId))
								.setCheckstatus(0);
					}
					((IndexEntry) Movie_select_Item.get(position))
							.setCheckstatus(1);
					// mPlayId changes before the refresh, so the next click, the next button and
					// end-of-playback all start from the new entry.
					mPlayId = position;
					adapter.notifyDataSetChanged();
					// Every episode in this mode keeps the same title, playname.
					setURl(((IndexEntry) Movie_select_Item.get(position))
							.getSrcUrl(), playname);
				} else {

					setURl(((IndexEntry) Movie_select_Item.get(position))
							.getSrcUrl(), playname);

				}
				// Reports the chosen URL, the current title and the position to the host.
				if (backActivityStaticListener != null) {
					DemandProgramListItemEntity deplie = new DemandProgramListItemEntity();
					deplie.setVIDEO_URL(((IndexEntry) Movie_select_Item
							.get(position)).getSrcUrl());
					deplie.setVOD_TITLE(playname);
					backActivityStaticListener.record_collection(deplie,
							position);
				}
			}
		});
	}

	/*
	 * teleModel:点播布局种类grid_Variety_Style_NoData = 2;//只有标题默认
	 * grid_Variety_Style_Pic = 3;//有图片 paddData grid_Variety_Style播放播放列表自己内部加载
	 * grid_Variety_Style_NoData = 2;//只有标题默认 grid_Variety_Style_Pic = 3;//有图片
	 * 数据分类：综艺节目（1）正常无图：显示布局一个 （2）正常有图：显示布局三个
	 */
	public void paddValue(GridView view, final List<Object> data, int playId) {
		// Checks only the entry at playId and remembers it as playing.
		mPlayId = playId;
		for (int i = 0; i < data.size(); i++) {
			if (i == playId) {
				((IndexEntry) data.get(i)).setCheckstatus(1);
				break;
			}
		}

		// The grid style comes from the playing entry. An empty date string selects title-only
		// default, a nonzero drawable id selects pictures, and anything else selects title-only.
		// data.get(playId) is unguarded, so playId must be a valid index.
		if (((IndexEntry) data.get(playId)).getSrcData().length() == 0) {
			adapter = new GridViewAdapter(context, data, true,
					grid_Variety_Style_NoData);

		} else if (((IndexEntry) data.get(playId)).getsrcDrawableID() != 0) {

			adapter = new GridViewAdapter(context, data, true,
					grid_Variety_Style_Pic);
		} else {

			adapter = new GridViewAdapter(context, data, true,
					grid_Variety_Style);

		}
		view.setSelector(new ColorDrawable(0));
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Single-select: the old entry is unchecked and the new one checked, and the title
				// switches to the new entry's own name. Re-clicking the playing entry reopens it
				// under playname.
				if (mPlayId != position) {
					((IndexEntry) Movie_select_Item.get(mPlayId))
							.setCheckstatus(0);
					((IndexEntry) Movie_select_Item.get(position))
							.setCheckstatus(1);

					mPlayId = position;
					adapter.notifyDataSetChanged();
					setURl(((IndexEntry) Movie_select_Item.get(position))
							.getSrcUrl(), ((IndexEntry) Movie_select_Item
							.get(position)).getSrcName());
				} else {

					setURl(((IndexEntry) Movie_select_Item.get(position))
							.getSrcUrl(), playname);

				}
				// Reports the entry's URL, name and date string together with its position.
				if (backActivityStaticListener != null) {
					DemandProgramListItemEntity deplie = new DemandProgramListItemEntity();
					deplie.setVIDEO_URL(((IndexEntry) Movie_select_Item
							.get(position)).getSrcUrl());
					deplie.setVOD_TITLE(((IndexEntry) Movie_select_Item
							.get(position)).getSrcName());
					deplie.setPUBLISH_DATE_STR(((IndexEntry) Movie_select_Item
							.get(position)).getSrcData());
					backActivityStaticListener.record_collection(deplie,
							position);
				}

			}
		});
	}

	/*
	 * 节目选择列表
	 */
	private GridView movie_select_view = null;

	/**
	 * 设置选择区分度
	 */
	private void iniPopupWindow() {
		// Builds the definition popup once, during init. Its rows read Movie_h_s_Item at indices
		// 0, 1 and 2, so the list needs at least three entries before a row is tapped.
		LayoutInflater lay = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View h_s_View = lay.inflate(R.layout.h_s_popupwindow, null);
		h_s_view_A = (TextView) h_s_View.findViewById(R.id.h_s_Definition_A);
		h_s_view_A.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.setBackgroundResource(R.drawable.h_s_definition_backgroud);
				h_s_view_H.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				h_s_view_S.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				setURl(((IndexEntry) Movie_h_s_Item.get(0)).getSrcUrl(), playname);

			}

		});
		h_s_view_H = (TextView) h_s_View.findViewById(R.id.h_s_Definition_H);
		// H starts highlighted as the initial choice.
		h_s_view_H
				.setBackgroundResource(R.drawable.h_s_definition_backgroud);
		h_s_view_H.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.setBackgroundResource(R.drawable.h_s_definition_backgroud);
				h_s_view_A.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				h_s_view_S.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				setURl(((IndexEntry) Movie_h_s_Item.get(1)).getSrcUrl(), playname);

			}

		});
		h_s_view_S = (TextView) h_s_View.findViewById(R.id.h_s_Definition_S);
		h_s_view_S.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.setBackgroundResource(R.drawable.h_s_definition_backgroud);
				h_s_view_H.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				h_s_view_A.setBackgroundResource(R.drawable.h_s_backgroud_pic);
				setURl(((IndexEntry) Movie_h_s_Item.get(2)).getSrcUrl(), playname);

			}

		});
		h_s_Window = new PopupWindow(context);
		h_s_View.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content is measured up front so showAsDropDown can lift the popup by this height
		// above its anchor.
		rootHeight = h_s_View.getMeasuredHeight();
		h_s_Window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		h_s_Window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		h_s_Window.setTouchable(true);
		h_s_Window.setFocusable(true);
		h_s_Window.setOutsideTouchable(true);
		h_s_Window.setContentView(h_s_View);

	}

	/**
	 * Shows the popup with top gravity at the anchor's screen y minus the popup's height, so it
	 * sits just above the anchor. An anchor at y=900 with rootHeight 240 places it at y=660.
	 */
	private void showAsDropDown(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int y = location[1];
		h_s_Window.showAtLocation(anchor, Gravity.TOP, 0, y - rootHeight);
	}

	public void showDropDownPopup(View anchor) {
		// Makes the definition button a toggle for the popup.
		if (h_s_Window.isShowing()) {
			h_s_Window.dismiss();
		} else {
			showAsDropDown(anchor);
		}
	}

	public void dimisPopup() {
		// Null-checked so it is fine to call from hideController even if the popup was never
		// created.
		if (h_s_Window != null && h_s_Window.isShowing()) {
			h_s_Window.dismiss();
		}
	}

	/**
	 * 延时隐藏控制条
	 * 
	 * @param No
	 */
	private void hideControllerDelay(int No) {
		// Both cases post HIDE_CONTROLER; the argument only picks the delay, 2000 ms or 5000 ms.
		// Other values post nothing. Earlier pending hides are not removed here, which is why
		// callers such as playing() remove them first.
		switch (No) {
		case HIDE_CONTROLER:
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			break;
		case SHOW_CONTROLER:
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME1);
			break;

		}

	}

	/**
	 * 将秒数格式化为 时:分:秒
	 */
	protected CharSequence formatTime(long sec) {
		// Splits a count of seconds into hours, minutes and seconds, so 3725 gives 1:02:05.
		// Minutes and seconds are zero-padded; hours are not.
		int h = (int) sec / 3600;
		int m = (int) (sec % 3600) / 60;
		int s = (int) sec % 60;
		return String.format("%d:%02d:%02d", h, m, s);
	}

	/**
	 * 显示进度界面控制条
	 */
	public void showController() {
		// Shows the top, bottom, right-hand and portrait bottom bars, and the episode drawer only
		// for on-demand streams.
		rlTopBarlayout.setVisibility(View.VISIBLE);
		rlBottomBarlayout.setVisibility(View.VISIBLE);
		llplayerrightlayout.setVisibility(View.VISIBLE);
		rlplaybottomlayout.setVisibility(View.VISIBLE);
		if (!mLiveType)
			drawerLayout.setVisibility(View.VISIBLE);
		isPopWindows = true;
	}

	/**
	 * 隐藏动作
	 */
	public void hideController() {
		// Also dismisses the definition popup and closes the drawer, so nothing stays open over
		// the video.
		llplayerrightlayout.setVisibility(View.GONE);
		rlplaybottomlayout.setVisibility(View.GONE);
		rlTopBarlayout.setVisibility(View.GONE);
		rlBottomBarlayout.setVisibility(View.GONE);
		dimisPopup();
		drawerLayout.setVisibility(View.GONE);
		drawer.close();
		isPopWindows = false;
	}

	/**
	 * Activity 声周期函数
	 */

	public void onPause() {
		Log.v("SDL", "onPause()");
		// Drops a queued PROGRESS_CHANGED before stopping the player. onResume later reopens mUrl
		// through setURl.
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		livePlayer.stop();

	}

	public void onRestart() {
		Log.v("SDL", "onRestart()");
		// Queues one SHOW_CONTROLER so the bars reappear after a restart; the check avoids a
		// duplicate.
		if (!myHandler.hasMessages(SHOW_CONTROLER)) {
			myHandler.sendEmptyMessage(SHOW_CONTROLER);
		}
	}

	public void onStart() {
		Log.v("SDL", "onStart()");

	}

	public void onResume() {
		Log.v("SDL", "onResume()");
		setURl(mUrl, playname);
	}

	public void onDestroy() {
		Log.v("SDL", "onDestroy()");

		// Clears all three pending message types so none of them runs against this view after
		// destruction. The adapter is cleared only if a list was ever loaded.
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
		if (myHandler.hasMessages(SHOW_CONTROLER)) {
			myHandler.removeMessages(SHOW_CONTROLER);
		}
		if (myHandler.hasMessages(HIDE_CONTROLER)) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}
		if (adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * A Handler created with no Looper binds to the thread that constructs the view, so player
	 * callbacks posted here update views on that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				System.out.println("-----------------------------------");
				// Runs when the player reports that rendering has started. On-demand streams get
				// their duration filled in and seeking and play/pause enabled; live streams show
				// "Live" and hide the drawer and next button. Both then show the pause icon and
				// schedule the auto-hide.
				isPrepare = true;
				if (!mLiveType) {
					// totalDuration is set only here, so the time-update listener skips progress
					// updates until this has run.
					totalDuration = livePlayer.getDuration();
					durationTextView.setText(formatTime(totalDuration));
					ibPlayer.setEnabled(true);
					seekBar.setEnabled(true);

					sbplayercurrent.setEnabled(true);
					ibtnpaikeplayicon.setEnabled(true);
				} else {
					durationTextView.setText("Live");
					drawerLayout.setVisibility(View.GONE);
					ibNext_Movie.setVisibility(View.INVISIBLE);
				}

				ibPlayer.setImageResource(R.drawable.media_pause);
				ibtnpaikeplayicon.setBackgroundResource(R.xml.paikepause_click);

				hideControllerDelay(SHOW_CONTROLER);
				break;

			case HIDE_CONTROLER:
				hideController();
				break;
			case SHOW_CONTROLER:
				showController();
				// Removes any further queued SHOW_CONTROLER, so repeated requests show the bars
				// once.
				if (myHandler.hasMessages(SHOW_CONTROLER)) {
					myHandler.removeMessages(SHOW_CONTROLER);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 屏幕按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity. The volume keys move STREAM_MUSIC by one step and re-read it
		// to sync Volume_Bar, whose listener writes the same value back and saves it if nonzero.
		// All three keys are consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			((Activity) context).finish();
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN: {

			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			// 降低音量
			int volume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			Volume_Bar.setProgress(volume);
			return true;
		}

		case KeyEvent.KEYCODE_VOLUME_UP: {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			int volume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			Volume_Bar.setProgress(volume);
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	public void volumeOnkeyDown() {

		// Same steps as the volume-down key case.
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, 0);
		// 降低音量
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		Volume_Bar.setProgress(volume);
	}

	public void volumeOnkeyUp() {

		// Same steps as the volume-up key case.
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, 0);
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		Volume_Bar.setProgress(volume);
	}

	// 获取系统的亮度
	public int getScreenBrightness(Activity activity) {
		int nowBrightnessValue = 0;
		ContentResolver resolver = activity.getContentResolver();
		try {
			// Settings.System.getInt without a default throws SettingNotFoundException when the
			// setting is missing; that and any other exception leave the result at 0.
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	public void saveAudio(int audio) {
		// Commits synchronously under the key "audio", and does nothing before init has loaded the
		// preferences.
		if (audioSharedPreferences != null) {
			SharedPreferences.Editor editor = audioSharedPreferences.edit();
			editor.putInt("audio", audio);
			editor.commit();
		}
	}

	/**
	 * 添加右项按钮事件
	 */
	@Override
	public void onClick(View v) {
		// 收藏，分享
		if (v.getId() == R.id.ibtnpaikeplayscreen) {

			// Toggles between portrait and landscape.
			initPlayerInfo();
		}
		else if (v.getId() == R.id.ibtnpaikeplayicon) {
			
			playing();
		} else if (v.getId() == R.id.ibtncollection) {
			if (backActivityStaticListener != null)
				backActivityStaticListener.video_collection();
		} else if (v.getId() == R.id.ibtnshare) {
			if (backActivityStaticListener != null)
				backActivityStaticListener.video_share(playname);
		} else if (v.getId() == R.id.ibPlayer) {
			playing();
		} else if (v.getId() == R.id.ibNext_Movie) {

			// Advances only when a list exists and the current entry is not the last. The old
			// entry is unchecked for type 1 lists and for type 0 lists in single-select mode, so
			// show-all mode keeps earlier entries checked. The next entry is then checked, mPlayId
			// increments and the grid refreshes.
			if (Movie_select_Item != null
					&& mPlayId < Movie_select_Item.size() - 1) {
				if (vp.mPgType == 0) {
					if (vp.mListshowMode == showAllPlayedID) {

					} else if (vp.mListshowMode == showSelectdID) {
						((IndexEntry) Movie_select_Item.get(mPlayId))
								.setCheckstatus(0);

					}
				} else if (vp.mPgType == 1) {

					((IndexEntry) Movie_select_Item.get(mPlayId))
							.setCheckstatus(0);

				}
				((IndexEntry) Movie_select_Item.get(mPlayId + 1))
						.setCheckstatus(1);
				++mPlayId;
				adapter.notifyDataSetChanged();
				// Type 0 lists keep playname as the title and type 1 lists use the entry's own
				// name, matching the two paddValue click handlers.
				if (vp.mPgType == 0)
					setURl(((IndexEntry) Movie_select_Item.get(mPlayId))
							.getSrcUrl(), playname);
				else
					setURl(((IndexEntry) Movie_select_Item.get(mPlayId))
							.getSrcUrl(), ((IndexEntry) Movie_select_Item
							.get(mPlayId)).getSrcName());

				// Reports the new entry with the same fields the matching paddValue handler sends.
				if (backActivityStaticListener != null) {
					DemandProgramListItemEntity deplie = new DemandProgramListItemEntity();
					if (vp.mPgType == 0) {
						deplie.setVIDEO_URL(((IndexEntry) Movie_select_Item
								.get(mPlayId)).getSrcUrl());
						deplie.setVOD_TITLE(playname);
					} else if (vp.mPgType == 1) {
						deplie.setVIDEO_URL(((IndexEntry) Movie_select_Item
								.get(mPlayId)).getSrcUrl());
						deplie.setVOD_TITLE(((IndexEntry) Movie_select_Item
								.get(mPlayId)).getSrcName());
						deplie.setPUBLISH_DATE_STR(((IndexEntry) Movie_select_Item
								.get(mPlayId)).getSrcData());
					}
					backActivityStaticListener.record_collection(deplie,
							mPlayId);
				}
			}
		} else if (v.getId() == R.id.Landscape_Stretch) {
			// scaleMode false means the player was last set here to SCREEN_FULL. Each tap switches
			// to the other mode and swaps the button image.
			if (scaleMode) {
				Landscape_Stretch
						.setBackgroundResource(R.drawable.paikeplay_fullscreen_default_landscape);
				livePlayer.doFullScreen(LivePlayer.SCREEN_FULL, 0, 0, 0);
			} else {
				Landscape_Stretch
						.setBackgroundResource(R.drawable.paikeplay_fullscreen_pressed_landscape);
				livePlayer.doFullScreen(LivePlayer.SCREEN_SCALE, 0, 0, 0);
			}
			scaleMode = !scaleMode;
		} else if (v.getId() == R.id.h_s_Definition) {
			// Toggles the definition popup above its label.
			showDropDownPopup(h_s_definition_View);

		}
	}

	/**
	 * Any requested orientation other than landscape switches to landscape through show; landscape
	 * switches back to portrait through hide.
	 */
	public void initPlayerInfo() {

		// 切换横竖屏

		if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			show(context);
		} else {
			hide(context);
		}

	}

	/**
	 * 设置横屏
	 * 
	 * @param mContext
	 */
	public void show(Context mContext) {
		// Tells the host it is going landscape, then stretches the main layout, the portrait
		// container and the player to fill their parents. It requests landscape, swaps the
		// portrait layout for the landscape one and makes the window fullscreen.
		if (backActivityStaticListener != null)
			backActivityStaticListener.video_callBackActivityStatus(true);
		RelativeLayout.LayoutParams fatherparams = (RelativeLayout.LayoutParams) rlMainLayout
				.getLayoutParams();
		fatherparams.width = LayoutParams.FILL_PARENT;
		fatherparams.height = LayoutParams.FILL_PARENT;
		rlMainLayout.setLayoutParams(fatherparams);
		RelativeLayout.LayoutParams fathparro = (RelativeLayout.LayoutParams) rllittPlayView
				.getLayoutParams();
		fathparro.width = LayoutParams.FILL_PARENT;
		fathparro.height = LayoutParams.FILL_PARENT;
		rllittPlayView.setLayoutParams(fathparro);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) livePlayer
				.getLayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		livePlayer.setLayoutParams(params);
		((Activity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		rllittPlayView.setVisibility(View.GONE);
		rllandLayout.setVisibility(View.VISIBLE);
		((Activity) mContext).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		landscape = true;


	}

	/**
	 * 竖屏
	 * 
	 * @param mContext
	 */
	public void hide(Context mContext) {
		// getDimension returns pixels for the current display, and the int cast truncates them.
		// That height is given to both the main layout and the portrait container.
		int deimen = (int) getResources()
				.getDimension(R.dimen.paike_video_height);
		if (backActivityStaticListener != null)
			backActivityStaticListener.video_callBackActivityStatus(false);
		RelativeLayout.LayoutParams fatherparams = (RelativeLayout.LayoutParams) rlMainLayout
				.getLayoutParams();
		fatherparams.width = LayoutParams.FILL_PARENT;
		fatherparams.height = deimen;
		rlMainLayout.setLayoutParams(fatherparams);
		RelativeLayout.LayoutParams fathparro = (RelativeLayout.LayoutParams) rllittPlayView
				.getLayoutParams();
		fathparro.width = LayoutParams.WRAP_CONTENT;
		fathparro.height = deimen;
		rllittPlayView.setLayoutParams(fathparro);

		((Activity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		rllittPlayView.setVisibility(View.VISIBLE);
		rllandLayout.setVisibility(View.GONE);
		landscape = false;

	}

	/**
	 * 横纵情况拉伸如果伸缩的是属于大于1:1的，缩放的话，如果大于1：1，那么就填充左右，否则上下 还有非正常情况
	 */
	private boolean scaleMode = false;

	/**
	 * Attaches four player callbacks. Only time updates and info events do any work; the buffering
	 * and error callbacks just return true.
	 */
	private void initListener() {
		// setOnInfoListener，setOnBufferingUpdateListener，setOnErrorListener，
		// setOnTimeUpdateListener

		livePlayer
				.setOnBufferingUpdateListener(new IPlayerListener.IBufferingUpdateListener() {
					public boolean OnBufferingUpdate(int iBufferingPercent) {

						return true;
					}
				});

		livePlayer
				.setOnTimeUpdateListener(new IPlayerListener.ITimeUpdateListener() {
					public boolean OnTimeUpdate(int iCurPos, int iDuration) {

						// For an on-demand stream with a start position, the first time update
						// performs the seek and skips the UI update for that tick. Later updates
						// show the play time, hide the loading overlay and, for on-demand streams,
						// set both seek bars in thousandths.
						if (mLiveType == false && seek_pos != 0) {
							livePlayer.seek(seek_pos);
							seek_pos = 0;
						} else {
							
								iCurrentTimes = formatTime((long) iCurPos)
										.toString();
								playedTextView.setText(iCurrentTimes);
							
							rlvideoloadlayout.setVisibility(View.GONE);
							if (!mLiveType) {
								// Returns false until PROGRESS_CHANGED has filled totalDuration,
								// which also keeps the division below from hitting zero.
								if (totalDuration == 0) {
									return false;
								}
								// iCurPos 900 of a totalDuration of 3600 gives 900*1000/3600 =
								// 250.
								int pos = iCurPos * 1000 / totalDuration;
								seekBar.setProgress(pos);
								sbplayercurrent.setProgress(pos);
							}
						}
						return true;
					}
				});

		livePlayer.setOnInfoListener(new IPlayerListener.IInfoListener() {
			public boolean OnInfo(int iInfoCode, String strExtInfo) {
				switch (iInfoCode) {
				case LivePlayer.INFO_PLAYER: {
					// 开始渲染

					if (!myHandler.hasMessages(PROGRESS_CHANGED)) {
						// The check skips posting while an earlier PROGRESS_CHANGED is still
						// queued.
						myHandler.sendEmptyMessage(PROGRESS_CHANGED);
					}
					break;
				}
				case LivePlayer.INFO_OVER: {
					// 播放完毕

					if (!(Movie_select_Item == null)
							&& mPlayId == Movie_select_Item.size() - 1) {
						isContinue = false;
					}
					if (isContinue) {
						// Goes through the next button's click path, so the checks, mPlayId, title
						// and report match a manual skip.
						onClick(ibNext_Movie);
					} else {
						livePlayer.stop();
						if (backActivityStaticListener != null)
							backActivityStaticListener
									.video_callbackFinsh(true);
					}

					break;
				}

				}
				return true;
			}
		});

		livePlayer.setOnErrorListener(new IPlayerListener.IErrorListener() {
			public boolean OnError(int iErrorCode, String strExtInfo) {
				return true;
			}
		});
	}

	private void setURl(String url, String title) {
		// Every stream switch goes through here. It stops the current stream, records the URL and
		// title for onResume, opens the new URL, updates the title text and returns the player to
		// SCREEN_FULL.
		livePlayer.stop();
		mUrl = url;
		playname = title;
		livePlayer.openUrl(url, 0);
		Movie_Title.setText(title);
		livePlayer.doFullScreen(LivePlayer.SCREEN_FULL, 0, 0, 0);
	}

	public void playing() {
		// Ignored until isPrepare is set. Otherwise it restarts the 5-second auto-hide and toggles
		// playback, showing the play icon while paused and the pause icon while playing.
		if (isPrepare) {
			if (myHandler.hasMessages(HIDE_CONTROLER)) {
				myHandler.removeMessages(HIDE_CONTROLER);
			}
			hideControllerDelay(SHOW_CONTROLER);

			LivePlayer sp = livePlayer;
			if (sp != null) {
				if (sp.isPlaying()) {
					ibPlayer.setImageResource(R.drawable.media_play);
					ibtnpaikeplayicon
							.setBackgroundResource(R.xml.paikeplay_click);
					sp.pause();

				} else {
					ibPlayer.setImageResource(R.drawable.media_pause);
					ibtnpaikeplayicon
							.setBackgroundResource(R.xml.paikepause_click);
					sp.play();
				}
			}
		}
	}

	/**
	 * Appends a page of DemandProgramListItemEntity results to the episode list. A definition
	 * list, if given, goes through the one-list setMoive_list, which also clears isContinue. Each
	 * entity becomes an IndexEntry added to both the adapter's alObjects and Movie_select_Item.
	 * Type 0 entries carry the URL and an episode number; type 1 entries carry the URL, date and
	 * title.
	 */
	public void paddData(VideoModule vm, List<Object> pullDataList,
			List<Object> h_s_pullDataList) {
		// 视频分类（尤其是电视剧会有区分度，如果有直接加入。没有则不显示区分度）
		ArrayList<Object> h_s_pullList=(ArrayList<Object>)h_s_pullDataList;
		if (h_s_pullList == null) {
			System.out.print("Warning: there is no more paddingdata");
		}else{
			setMoive_list(h_s_pullList);
		}
		int listCount=0;
		ArrayList<Object> pgDataList=(ArrayList<Object>)pullDataList;
		if (pgDataList == null) {
			System.out.print("Warning: there is no more paddingdata");
		} else {
			String url, title, date;
			listCount = pgDataList.size();
			if (vm.vp.mPgType == 0) {
				for (int n = 0; n < listCount; n++) {
					url = ((DemandProgramListItemEntity) pgDataList.get(n))
							.getVIDEO_URL();

					IndexEntry entry = new IndexEntry();
					entry.setSrcUrl(url);
					// Numbers continue from the activity's running count: with count_Padding at
					// 20, the first new entry is numbered 21.
					entry.setSrcNum(String.valueOf(n + 1 + vm.vp.count_Padding));
					vm.adapter.alObjects.add(entry);
					Movie_select_Item.add(entry);

				}
			} else if (vm.vp.mPgType == 1) {

				for (int n = 0; n < listCount; n++) {
					url = ((DemandProgramListItemEntity) pgDataList.get(n))
							.getVIDEO_URL();
					title = ((DemandProgramListItemEntity) pgDataList.get(n))
							.getVOD_TITLE();
					date = ((DemandProgramListItemEntity) pgDataList.get(n))
							.getPUBLISH_DATE_STR();
					IndexEntry entry = new IndexEntry();
					entry.setSrcUrl(url);
					entry.setSrcData(date);
					entry.setSrcName(title);
					vm.adapter.alObjects.add(entry);
					Movie_select_Item.add(entry);
				}
			}
			// Advances the running count by the page size so the next page continues the
			// numbering, then calls flushList(true) on the adapter.
			vm.vp.count_Padding += listCount;
			vm.adapter.flushList(true);

		}
	}

	/**
	 * Callbacks to the host activity: collection and share taps, finish requests, switches to
	 * landscape (true) or portrait (false), and the entry picked from the list with its position.
	 */
	public interface Video_CallBackActivityStaticListener {
		void video_collection();

		void video_share(String playName);

		void video_callbackFinsh(boolean isSucess);

		void video_callBackActivityStatus(boolean status);

		void record_collection(Object dplie, int position);
	}

	public interface CallBackMediaPlayerOverListener {
		void callbackmediaplayover();

		void callBackbeginplay();
	}

	// 數據監聽voidgetMediaDataNotice()

	public class AutoLoadListener implements AbsListView.OnScrollListener {
		/**
		 * Last position and on-screen y of the final item at the time more data was requested. A
		 * new request needs both to differ from these.
		 */
		private int lastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;
		private VideoModule vm = null;

		public AutoLoadListener(VideoModule con) {
			vm = con;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when scrolling stops with the grid's last item visible, comparing the last
			// child's on-screen y with the stored one.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					View v = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					int y = location[1];
					Log.e("x" + location[0], "y" + location[1]);
					if (view.getLastVisiblePosition() != lastVisiblePosition
							&& lastVisiblePositionY != y) {

						lastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						// Asks the activity for another page and keeps the stored values, so
						// stopping at the same end again does not repeat the request.
						vm.vp.pullMediaDataListener.getMediaDataNotice();
						return;
					} else if (view.getLastVisiblePosition() == lastVisiblePosition) {
						// 如果拖动到最后一条，
					}
				}
				// An idle stop away from the end, or a repeat stop at the same end, resets the
				// stored values, so the next stop at the end requests again.
				lastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}
	}

}
