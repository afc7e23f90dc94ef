/*
 * Fills URL templates by literal text replacement, through an eagerly created shared instance.
 */
package net.dravator.base.utils;

public class WebUrlFormatUnits {
static WebUrlFormatUnits  webUrlFormatUnits = new WebUrlFormatUnits();
	
	public static WebUrlFormatUnits getWebUrlFormatUnits(){
		return webUrlFormatUnits;
	}

	/***
	 * 
	 * @param Urlpath
	 * @param beforeId
	 * @param afterId
	 * @param page
	 * @return
	 */
	public String format(String Urlpath,String beforeId,  String afterId,int page){
		// Every occurrence is replaced, in the order ?, #, !; e.g. "list?#!" with "5", "9", 2
		// gives "list592". A # inside beforeId is itself replaced by the next step.
		return Urlpath.replace("?", beforeId).replace("#", afterId).replace("!", page+"");
		
	}
	
	public String format(String Urlpath,String tag,String rep,String  temp){
		// Replaces tag with rep first, then every ! with temp.
		return Urlpath.replace(tag, rep).replace("!", temp);
		
	}
	
	public String format(String Urlpath,String  tag,String rep){
		return Urlpath.replace(tag, rep);
		
	}
	

	
}
