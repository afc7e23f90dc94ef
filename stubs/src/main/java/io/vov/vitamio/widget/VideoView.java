/*
 * Stand-in for Vitamio's video view (io.vov.vitamio.widget.VideoView), which no registry serves:
 * a SurfaceView that hands the playing on to Android's own android.media.MediaPlayer. Opening a
 * path prepares at once (an audio-only path needs no surface) and starts playing when prepared;
 * preparing, buffering, completion, info and errors go to the Vitamio-typed listeners.
 */
package io.vov.vitamio.widget;

import io.vov.vitamio.MediaPlayer;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;

	private android.media.MediaPlayer mPlayer;
	private MediaPlayer mVitamioPlayer;
	private boolean mPrepared;
	private boolean mAudioOnly;
	private boolean mSurfaceReady;
	private int mLayout = VIDEO_LAYOUT_SCALE;
	private float mAspectRatio;
	private int mVideoWidth, mVideoHeight;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public VideoView(Context context) {
		super(context);
		initVideoView();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	private void initVideoView() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceReady = true;
				if (mPlayer != null && !mAudioOnly)
					mPlayer.setDisplay(holder);
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceReady = false;
				if (mPlayer != null)
					mPlayer.setDisplay(null);
			}
		});
	}

	public void setVideoPath(String path) {
		setVideoPath(path, false);
	}

	public void setVideoPath(String path, boolean audioOnly) {
		release();
		mAudioOnly = audioOnly;
		mPlayer = new android.media.MediaPlayer();
		mVitamioPlayer = new MediaPlayer(mPlayer);
		mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			public void onPrepared(android.media.MediaPlayer mp) {
				if (mp != mPlayer)
					return; // a path opened before this one
				mPrepared = true;
				// Playback starts here whether or not start() was called, unlike Vitamio's
				// VideoView, which starts on preparing only when start() was asked for first.
				mp.start();
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(mVitamioPlayer);
			}
		});
		mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(mVitamioPlayer, percent);
			}
		});
		mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			public void onCompletion(android.media.MediaPlayer mp) {
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mVitamioPlayer);
			}
		});
		mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return mOnInfoListener != null && mOnInfoListener.onInfo(mVitamioPlayer, what, extra);
			}
		});
		mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				mPrepared = false;
				return mOnErrorListener != null && mOnErrorListener.onError(mVitamioPlayer, what, extra);
			}
		});
		mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
				mVideoWidth = width;
				mVideoHeight = height;
				requestLayout();
			}
		});
		try {
			mPlayer.setDataSource(path);
			if (mSurfaceReady && !audioOnly)
				mPlayer.setDisplay(getHolder());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// a path the player can't open is reported like a failure while playing
			if (mOnErrorListener != null)
				mOnErrorListener.onError(mVitamioPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** Android's player has no quality setting; the stream plays as it comes. */
	public void setVideoQuality(int quality) {
	}

	/** VIDEO_LAYOUT_STRETCH fills the space given; VIDEO_LAYOUT_SCALE fits the picture in it, keeping its shape (aspectRatio, or the video's own when 0). */
	public void setVideoLayout(int layout, float aspectRatio) {
		mLayout = layout;
		mAspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		float ratio = mAspectRatio > 0 ? mAspectRatio : mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
		if (mLayout != VIDEO_LAYOUT_STRETCH && ratio > 0 && width > 0 && height > 0) {
			if (width > height * ratio)
				width = (int) (height * ratio);
			else
				height = (int) (width / ratio);
		}
		setMeasuredDimension(width, height);
	}

	public void start() {
		if (mPrepared)
			mPlayer.start();
	}

	public void _pause() {
		if (mPrepared && mPlayer.isPlaying())
			mPlayer.pause();
	}

	public boolean _canPause() {
		return mPrepared;
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public void stopPlayback() {
		if (mPlayer != null && mPrepared)
			mPlayer.stop();
		release();
	}

	private void release() {
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = null;
		mPrepared = false;
		mVideoWidth = mVideoHeight = 0;
	}

	public long _getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		// A seek asked for before the player is prepared is dropped in this stub, while Vitamio's
		// VideoView keeps it and seeks once preparing is done.
		if (mPrepared)
			mPlayer.seekTo((int) msec);
	}

	public boolean canSeekBackward() {
		return mPrepared && mPlayer.getDuration() > 0;
	}

	public boolean canSeekForward() {
		return mPrepared && mPlayer.getDuration() > 0;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}
}
