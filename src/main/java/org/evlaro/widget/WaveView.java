/*
 * Shows a play button with five wave images that stay hidden until play starts them pulsing one
 * after another. init inflates the wave_view layout into this view and looks up the button and the
 * waves; play makes the waves visible and posts one delayed animation start per wave, and stop
 * clears their animations and hides them again.
 */
package org.evlaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.player.R;

public class WaveView extends RelativeLayout  {
	/**
	 * Kept for loading the wave animation inside the delayed runnables.
	 */
	private Context context;
	/**
	 * Public; it is the Audio_play button of the inflated layout, reached directly by callers.
	 */
	public ImageButton ibPlayer=null;
	
	private ImageView ivWave1;
	private ImageView ivWave2;
	private ImageView ivWave3;
	private ImageView ivWave4;
	private ImageView ivWave5;
	
	private boolean stop_animation = false;


	public WaveView(Context context) {
		super(context);
		init(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, then added as this view's child, so the findViewById calls
		// below search inside it.
		View root = LayoutInflater.from(context).inflate(R.layout.wave_view, null);
		addView(root);	
		
		ibPlayer = (ImageButton)findViewById(R.id.Audio_play);
		ivWave1 = (ImageView) findViewById(R.id.ivWave1);
		ivWave2 = (ImageView) findViewById(R.id.ivWave2);
		ivWave3 = (ImageView) findViewById(R.id.ivWave3);
		ivWave4 = (ImageView) findViewById(R.id.ivWave4);
		ivWave5 = (ImageView) findViewById(R.id.ivWave5);

		// Waves start hidden, so nothing shows until play is called.
		hideWave();
	}
	private void hideWave(){
		ivWave1.setVisibility(View.GONE);
		ivWave2.setVisibility(View.GONE);
		ivWave3.setVisibility(View.GONE);
		ivWave4.setVisibility(View.GONE);
		ivWave5.setVisibility(View.GONE);	
	}
	private void showWave(){
		ivWave1.setVisibility(View.VISIBLE);
		ivWave2.setVisibility(View.VISIBLE);
		ivWave3.setVisibility(View.VISIBLE);
		ivWave4.setVisibility(View.VISIBLE);
		ivWave5.setVisibility(View.VISIBLE);	
	}	
	/**
	 * Clears each wave's running animation, then hides all five.
	 */
	public void stop(){
		ivWave1.clearAnimation();
		ivWave2.clearAnimation();
		ivWave3.clearAnimation();
		ivWave4.clearAnimation();
		ivWave5.clearAnimation();
		hideWave();
	}
	
	public void play(){
		// The waves are made visible first so the posted starts animate shown views.
		showWave();
		// All five starts go through ivWave1's message queue with delays of 200, 400, 600, 700 and
		// 1000 ms after the call, so the waves begin in order; each runnable loads a fresh copy of
		// wave_ani.
		ivWave1.postDelayed(new Runnable() {
			@Override
			public void run() {
				ivWave1.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.wave_ani));
			}
		}, 200);
		ivWave1.postDelayed(new Runnable() {

			@Override
			public void run() {
				ivWave2.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.wave_ani));
			}
		}, 400);
		ivWave1.postDelayed(new Runnable() {

			@Override
			public void run() {
				ivWave3.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.wave_ani));
			}
		}, 600);
		ivWave1.postDelayed(new Runnable() {

			@Override
			public void run() {
				ivWave4.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.wave_ani));
			}
		}, 700);
		ivWave1.postDelayed(new Runnable() {

			@Override
			public void run() {
				ivWave5.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.wave_ani));
			}
		}, 1000);
	}

	
	
}
