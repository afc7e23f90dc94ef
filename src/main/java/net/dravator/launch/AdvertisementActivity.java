/*
 * Shows the start image named by the launch screen, full screen with no title bar, then opens the
 * home screen through Action after the delay from Data. The delayed step runs only if this screen
 * is still open.
 */
package net.dravator.launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import net.dravator.base.utils.LocalMemory;
import net.dravator.shouguang.R;

public class AdvertisementActivity extends Activity {

	/** 默认图片地址 */
	String imagepath = "";
	ImageView imageView;
	private Action controller;
	private Data model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		model = new Data(this);
		controller = new Action();
		// Set after requestWindowFeature, because window features must be requested before content
		// is added.
		this.setContentView(R.layout.welcome_layout);
		// 初始化页面
		this.initWidget();
	}
	
	/**
	 * 初始化页面组件
	 */
	public void initWidget() {
		this.imageView = (ImageView) findViewById(R.id.ivWelcome);
		// The "imagepath" extra is set by LaunchPageActivity only when a cached jpg or png file
		// exists, and it is used as the LocalMemory key.
		Bitmap bitmap  = LocalMemory.getLocalMemory().getBitmap(getIntent().getStringExtra("imagepath"));
		imageView.setImageBitmap(bitmap);
		
		// 获取handler
		Handler handler = new Handler();
		// 延迟2秒进入首页
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing()) { // not once back has closed this screen
					controller.goToIndex(AdvertisementActivity.this);
				}
			}
		}, model.getAdvertisementDelay());
	}
}
