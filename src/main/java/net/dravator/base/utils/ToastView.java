/*
 * Shows a long-duration toast with a custom layout, keeping one inflated view and one Toast in
 * static fields and reusing them on every call; the overloads without a Context use the XHApp
 * instance.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.dravator.base.R;
import net.dravator.base.XHApp;

/** 
 * Toast提示 
 */ 
public class ToastView {
	static Toast toast = null; 
	static View layout = null;
	
	/** 
	* @param result 
	* @param context 
	*/ 
	public static void showToast(String result , Context context ){ 
		// Inflated once, with whichever context the first call supplied; later calls only change
		// its text.
		if(layout==null)
		{
	        LayoutInflater inflater = (LayoutInflater) context  
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        layout = inflater.inflate(R.layout.toast, null);
		}
		
		if(toast==null)
		{
			toast = new Toast(context); 
			toast.setDuration(Toast.LENGTH_LONG); 
		}
        TextView title = (TextView) layout.findViewById(R.id.tvToastContent);  
        title.setText(result); 
        
		toast.setView(layout);
		toast.show();
	} 
	public static void showToast(String result){
		showToast(result,XHApp.getInstance());
		
	}
	public static void showToast(int res){
		showToast(XHApp.getInstance().getString(res), XHApp.getInstance());
		
	}

	
}
