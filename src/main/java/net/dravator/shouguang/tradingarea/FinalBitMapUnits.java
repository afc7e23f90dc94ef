package net.dravator.shouguang.tradingarea;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;
import net.dravator.shouguang.R;

/**
 * Holds one shared FinalBitmap loader, created on first display and reused afterwards.
 */
public class FinalBitMapUnits {
	
	public static FinalBitMapUnits bitMapUnits = new FinalBitMapUnits();
	//网络图片加载器
		private FinalBitmap finalBitmap = null;

		public FinalBitmap getFinalBitmap() {
			return finalBitmap;
		}
		//采用单例模式进行显示缓存
		public static FinalBitMapUnits getInstent(){
			return bitMapUnits;
		}
		/**
		 * 		通过 Uniquestr地址作为唯 一的缓存URL显示图  
		 * @param context
		 * @param imageView
		 * @param Uniquestr
		 */
		public void initdisplay(Context context,ImageView imageView,String Uniquestr) {
			if (TextUtils.isEmpty(Uniquestr)) {
				// An empty key is replaced by a timestamped name, so each such call gets a key no
				// cached entry matches.
				Uniquestr=System.currentTimeMillis()+".jpg";
			}
			// The loader is built only once. A context passed on later calls is ignored.
			if (finalBitmap == null) {   
				finalBitmap = FinalBitmap.create(context);
				// 设置加载图片和失败图片
				finalBitmap.configLoadingImage(R.drawable.list_load_default);
				finalBitmap.configLoadfailImage(R.drawable.list_load_default);
			}
			finalBitmap.display(imageView, Uniquestr);
		}
		
		/**
		 * 清除磁盘缓存
		 */
		public void clearDiskCache() {
			// Does nothing before the first display, because no loader exists yet.
			if (finalBitmap!=null) {
				finalBitmap.clearAllCache();
			}
			 
		}
}
