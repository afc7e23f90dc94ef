/*
 * Shows a scrolling list of 24 remote images and a button that opens TestActivity. onCreate fills
 * urllist, attaches ImageAdapter to the ListView and creates the ImageLoaderUtils instance. The
 * list then asks the adapter's getView for each visible row. getView reuses recycled row views and
 * has the loader display that row's URL in the row's ImageView, with R.drawable.icon as the
 * placeholder. The adapter reads urllist and imageLoader from the enclosing activity, so both must
 * be set before the list builds its first row.
 */
package com.selnerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnerel.loader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	ListView lv ; 
	/**
	 * Backing data for the adapter: row position N shows the URL at index N, and the list size is
	 * the row count.
	 */
	List<String> urllist = new ArrayList<String>(); 
	/**
	 * Created once per activity and used by every getView call, so it must be assigned before the
	 * list binds its first row.
	 */
	private ImageLoaderUtils imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		lv = (ListView)findViewById(R.id.lv); 
		ImageAdapter ia = new ImageAdapter();
		
		
		// The first URL has an empty uid value while the second passes 10, so these two requests
		// go to the same endpoint and differ only in that parameter.
		urllist.add("http://uc.portal.example/avatar.php?uid=&size=middle");
		urllist.add("http://uc.portal.example/avatar.php?uid=10&size=middle");
		
		
		urllist.add("http://m.wh.portal.example:8006/attached//BidPath/20130416/1366098590489pltheo.jpg");
		urllist.add("http://m.wh.portal.example:8006/attached//BidPath/20130416/1366098591194mygqcx.png");
		urllist.add("http://m.wh.portal.example:8006/attached//BidPath/20130416/1366098590240pvghom.jpg");
		urllist.add("http://m.wh.portal.example:8006/attached//BidPath/20130425/1366878380765vgbzon.jpg");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130424/80_60/20130424163409_3651.jpg");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423092254_3026.jpg");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423100707_8651.png");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423100034_1932.png");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423095657_2088.png");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423094659_0995.jpg");
		
		urllist.add("http://a.hiphotos.baidu.com/album/w%3D230/sign=1a8c4cb40bd162d985ee651f21dea950/500fd9f9d72a60593da9e36a2934349b033bba00.jpg");
		urllist.add("http://f.hiphotos.baidu.com/album/w%3D230/sign=389e584ff2deb48ffb69a6ddc01f3aef/a686c9177f3e67090c5987d13ac79f3df8dc5547.jpg");
		urllist.add("http://c.hiphotos.baidu.com/album/w%3D230/sign=5ab65a22279759ee4a5067c882fb434e/b7003af33a87e9506766cd4311385343fbf2b4af.jpg");
		urllist.add("http://c.hiphotos.baidu.com/album/w%3D230/sign=399777c68c1001e94e3c130c880e7b06/574e9258d109b3de06d9da47cdbf6c81800a4cbe.jpg");
		urllist.add("http://g.hiphotos.baidu.com/album/w%3D230/sign=d45ce6e20df431adbcd2443a7b37ac0f/bd315c6034a85edfeb5afd5348540923dc5475ef.jpg");
		urllist.add("http://h.hiphotos.baidu.com/album/w%3D230/sign=a81648b68326cffc692ab8b189014a7d/10dfa9ec8a1363277d83fc1c908fa0ec08fac7b6.jpg");
		urllist.add("http://g.hiphotos.baidu.com/album/w%3D230/sign=6d19654f0eb30f24359aeb00f894d192/4bed2e738bd4b31c91915a9586d6277f9e2ff86b.jpg");
		urllist.add("http://g.hiphotos.baidu.com/album/w%3D230/sign=128d995ad788d43ff0a996f14d1fd2aa/f636afc379310a555d97e0dbb64543a982261069.jpg");
		urllist.add("http://a.hiphotos.baidu.com/album/w%3D230/sign=7d598e2ae4dde711e7d244f597efcef4/a71ea8d3fd1f41343f313b51241f95cad1c85e9e.jpg");
		urllist.add("http://b.hiphotos.baidu.com/album/w%3D230/sign=43426e270dd79123e0e093779d355917/b58f8c5494eef01fb3eb26eae1fe9925bc317d25.jpg");
		
		
		// These two entries repeat the URL at index 11, so indices 11, 22 and 23 all load the same
		// address.
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423094659_0995.jpg");
		urllist.add("http://m.wh.portal.example:8006//attached/HotNewsPicPath/20130423/80_60/20130423094659_0995.jpg");
		// invalidateViews asks the list to rebuild its visible row views from the adapter's
		// current data.
		lv.setAdapter(ia);
		lv.invalidateViews();
		
		imageLoader = new ImageLoaderUtils(this);
	
		Button btnTest = (Button)findViewById(R.id.btnTest);
		// Each click starts a new TestActivity on top of this one, and this activity stays in the
		// back stack.
		btnTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, TestActivity.class); 
				startActivity(intent); 
			}
		});
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the event is still passed on to the default
		// handling, whose result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Adapter over the enclosing activity's urllist; getItemId reports 0 for every position.
	 */
	class ImageAdapter extends BaseAdapter{
		public ImageAdapter(){
		}
		@Override
		public int getCount() {
			return urllist.size();
		}

		@Override
		public String getItem(int position) {
			return urllist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0; 
		}

		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Logs a 1-based row number each time a row is bound, so position 0 logs 1.
			Log.e("", "绘制第"+(position+1)+"张图片");
			ViewHolder viewHolder;
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its ImageView is cached in a holder stored as the view's tag. A recycled row gets
			// that holder back from the tag, so findViewById is not called again.
			if(convertView==null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.image, null);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(viewHolder);
			} else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Runs for new and recycled rows alike, so a reused ImageView is pointed at the
			// current position's URL; icon is passed as the placeholder resource.
			imageLoader.display(urllist.get(position), viewHolder.iv,R.drawable.icon);
			return convertView;
		}
		/**
		 * This nested holder is the ViewHolder that getView uses; it shadows the static class of
		 * the same name below.
		 */
		class ViewHolder{
			ImageView iv;
		}
	}
	static class ViewHolder{
		ImageView  iv;
	}
}
