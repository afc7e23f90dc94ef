/*
 * Shows a list of 15 remote images in the same activity_main layout that MainActivity uses.
 * onCreate fills urllist, sets ImageAdapter on the ListView and creates an ImageLoaderUtils. The
 * list then requests rows from getView, which recycles row views through a holder kept in each
 * view's tag. getView hands each row's URL and ImageView to the loader, with R.drawable.icon as
 * the placeholder. Both urllist and imageLoader must be set before the first row is built.
 */
package com.selnerel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnerel.loader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
	ListView lv ; 
	/**
	 * Row count and row contents both come from this list, by index.
	 */
	List<String> urllist = new ArrayList<String>(); 
	private ImageLoaderUtils imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		lv = (ListView)findViewById(R.id.lv); 
		ImageAdapter ia = new ImageAdapter();
		
 
		  
		  
		urllist.add("http://f.hiphotos.baidu.com/album/w%3D230/sign=30c71ac3e61190ef01fb95dcfe1a9df7/a9d3fd1f4134970a85bcda0194cad1c8a6865dd5.jpg");
		urllist.add("http://e.hiphotos.baidu.com/album/w%3D230/sign=2e003b1d728da9774e2f81288050f872/a1ec08fa513d26973d7ef07354fbb2fb4316d86b.jpg");
		urllist.add("http://c.hiphotos.baidu.com/album/w%3D230/sign=a001a0b1a50f4bfb8cd09957334f788f/1e30e924b899a9016e0b94181c950a7b0208f5e6.jpg");
		urllist.add("http://g.hiphotos.baidu.com/album/w%3D230/sign=12abb1d4a5c27d1ea5263cc72bd4adaf/0b55b319ebc4b745853db466cefc1e178a821510.jpg");
		urllist.add("http://h.hiphotos.baidu.com/album/w%3D230/sign=ceda378bd043ad4ba62e41c3b2035a89/a08b87d6277f9e2f10e1d7261e30e924b999f3cc.jpg");
		urllist.add("http://f.hiphotos.baidu.com/album/w%3D230/sign=7a4dc3087e3e6709be0042fc0bc69fb8/9f510fb30f2442a704f8c28ad043ad4bd113022e.jpg");
		urllist.add("http://b.hiphotos.baidu.com/album/w%3D230/sign=0d779a5ad788d43ff0a996f14d1fd2aa/f636afc379310a55426de3dbb64543a982261057.jpg");
		urllist.add("http://g.hiphotos.baidu.com/album/w%3D230/sign=d45ce6e20df431adbcd2443a7b37ac0f/bd315c6034a85edfeb5afd5348540923dc5475ef.jpg");
		urllist.add("http://h.hiphotos.baidu.com/album/w%3D230/sign=79ca57cdfc1f4134e037027d151e95c1/5366d0160924ab1848ff2b1934fae6cd7b890b37.jpg");
		urllist.add("http://b.hiphotos.baidu.com/album/w%3D230/sign=6d2d485ed31b0ef46ce89f5dedc551a1/eac4b74543a9822606132b578b82b9014b90ebf4.jpg");
		urllist.add("http://a.hiphotos.baidu.com/album/w%3D230/sign=a96adc356159252da3171a07049a032c/7dd98d1001e9390151acb3117aec54e736d19676.jpg");
		urllist.add("http://d.hiphotos.baidu.com/album/w%3D230/sign=ae3cdddb50da81cb4ee684ce6266d0a4/1f178a82b9014a90f5517392a8773912b31beeb5.jpg");
		urllist.add("http://a.hiphotos.baidu.com/album/w%3D230/sign=1a8c4cb40bd162d985ee651f21dea950/500fd9f9d72a60593da9e36a2934349b033bba00.jpg");
		urllist.add("http://b.hiphotos.baidu.com/album/w%3D230/sign=ae29b20dc9fcc3ceb4c0ce30a245d6b7/4afbfbedab64034f91c9fc29aec379310a551d9c.jpg");
		urllist.add("http://d.hiphotos.baidu.com/album/w%3D230/sign=b78240e4faedab6474724ac3c737af81/b999a9014c086e060e18016403087bf40ad1cb68.jpg");
		lv.setAdapter(ia);
		// Marks the visible rows for rebuilding from the adapter's data.
		lv.invalidateViews();
		
		// getView calls display on this field, so it needs to be assigned before the list binds
		// its first row.
		imageLoader = new ImageLoaderUtils(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the activity finishes, and the key event is then handed to the default handler,
		// whose return value is passed back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads urllist of the enclosing TestActivity; getItemId gives 0 for every position.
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
			// Logs the position plus one for every bound row, so the first row logs 1.
			Log.e("", "绘制第"+(position+1)+"张图片");
			ViewHolder viewHolder;
			// Without a recycled view, a fresh row is inflated from R.layout.image and its
			// ImageView is stored in a holder via setTag. A recycled view supplies that holder
			// through getTag, so the lookup happens once per row view.
			if(convertView==null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TestActivity.this).inflate(R.layout.image, null);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(viewHolder);
			} else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Runs on every bind, including recycled rows, so the reused ImageView is given the
			// current position's URL; R.drawable.icon is the placeholder resource.
			imageLoader.display(urllist.get(position), viewHolder.iv,R.drawable.icon);
			return convertView;
		}
		/**
		 * getView resolves ViewHolder to this nested class, not to the static one declared after
		 * the adapter.
		 */
		class ViewHolder{
			ImageView iv;
		}
	}
	static class ViewHolder{
		ImageView  iv;
	}
}
