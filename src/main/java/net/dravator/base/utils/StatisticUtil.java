/*
 * Reports one playback statistic record to a remote web service off the main thread.
 * executeDynamic packs its nine values into a new ExecuteTjEvent and starts it. doInBackground
 * refills the outer singleton's valuePairs list with one name/value pair per value and passes it
 * to getWebServiceTngJi, which calls WebServiceHelper with METHOD_NAME and STATISTIC_URL. Empty
 * ids, play time and program type are sent as "0", and empty text values as "". The task returns
 * null and does nothing once it finishes.
 */
package net.dravator.base.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.web.WebServiceHelper;

import org.apache.http.message.BasicNameValuePair;

public class StatisticUtil {
	 
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static StatisticUtil statisticsUnits = new StatisticUtil();
	private static final String STATISTIC_URL = "http://api.media.example:8002/StatInterface.asmx";

	private static final String METHOD_NAME="wsStatProgram";
	
	private static final String USER_ID="userid";
	private static final String TYPE_ID="typeid";
	private static final String TYPE_NAME="typename";
	private static final String PROG_ID="progid";
	private static final String PROG_NAME="progname";
	private static final String ATTRIBUTE="attribute";
	private static final String PLAY_TIME="playtime";
	private static final String PROG_TYPE="progtype";
	private static final String PROG_URL="progurl";
	
	/**
	 * Shared by every ExecuteTjEvent of this instance: each run creates it on first use and
	 * otherwise clears it before adding its nine pairs.
	 */
	private ArrayList<BasicNameValuePair> valuePairs=null;
	public static StatisticUtil getInstance(){
		return statisticsUnits;
	}
	
	
	public void executeDynamic(String userid,String typeid,String typename , String progid,String  progname,
			String    attribute, String playtime,String    progtype,String   progurl) {
			// A new task is made per call, since an AsyncTask instance can run only once.
			new ExecuteTjEvent(userid, typeid, typename, progid, progname, attribute, playtime, progtype, progurl).execute();
	}
	
	/**
	 * Kept non-static so the task can reach the outer instance's valuePairs.
	 */
	public class ExecuteTjEvent extends AsyncTask<String, Void, List<Object>> {
		String userid="";
		String typeid="";
		String typename="";
		String progid="";
		String progname="";
		String attribute="";
		String playtime="";
		String progtype="";
		String progurl="";
		public ExecuteTjEvent( String userid,
				 String typeid,String typename , String progid,String  progname,
				String  attribute, String  playtime,String  progtype,String  progurl){
			this.userid=userid;
			this.typeid=typeid;
			this.typename=typename;
			this.progid=progid;
			this.progname=progname;
			this.attribute=attribute;
			this.playtime=playtime;
			this.progtype=progtype;
			this.progurl=progurl;
		}
		@Override
		protected List<Object> doInBackground(String... params) {

			if (valuePairs == null) {
				valuePairs = new ArrayList<BasicNameValuePair>();
			} else {
				valuePairs.clear();
			}
			
			// Only an empty string is replaced: userid+"" turns null into the text "null", so a
			// null userid is kept and sent as "null".
			userid = TextUtils.isEmpty(userid+"") ? "0" : userid;
		
			valuePairs.add(new BasicNameValuePair(USER_ID, userid+""));
			typeid = TextUtils.isEmpty(typeid+"") ? "0" : typeid;
			
			valuePairs.add(new BasicNameValuePair(TYPE_ID, typeid+""));
			// For the text fields an empty value already equals "", so this line changes nothing;
			// a null value stays null and is added as is, since no +"" is applied when adding.
			typename = TextUtils.isEmpty(typename+"") ? "" : typename;
			
			valuePairs.add(new BasicNameValuePair(TYPE_NAME, typename));
			progid = TextUtils.isEmpty(progid+"") ? "0" : progid;
			
			valuePairs.add(new BasicNameValuePair(PROG_ID, progid+""));
			progname = TextUtils.isEmpty(progname+"") ? "" : progname;
			
			valuePairs.add(new BasicNameValuePair(PROG_NAME, progname));
			attribute = TextUtils.isEmpty(attribute+"") ? "" : attribute;
			
			valuePairs.add(new BasicNameValuePair(ATTRIBUTE, attribute));
			playtime = TextUtils.isEmpty(playtime+"") ? "0" : playtime;
			
			valuePairs.add(new BasicNameValuePair(PLAY_TIME, playtime+""));
			progtype= TextUtils.isEmpty(progtype+"") ? "0" : progtype;
			
			valuePairs.add(new BasicNameValuePair(PROG_TYPE, progtype+""));
			
			progurl= TextUtils.isEmpty(progurl+"") ? "" : progurl;
			
			valuePairs.add(new BasicNameValuePair(PROG_URL, progurl));
		
			// Runs on the background thread; any response from GetResponse is discarded.
			getWebServiceTngJi(valuePairs);
			
			return null;
		}
		@Override
		protected void onPostExecute(final List<Object> result) {

			super.onPostExecute(result);

		}

	}


	
	public static void getWebServiceTngJi(ArrayList<BasicNameValuePair> valuePairs){
		WebServiceHelper.getInstance().GetResponse("", METHOD_NAME, valuePairs, STATISTIC_URL);
		
	}
	
	/**
	 * Sends with the same method name and address as getWebServiceTngJi.
	 */
	public static void getWebServiceTngJiTraff(ArrayList<BasicNameValuePair> valuePairs){
		WebServiceHelper.getInstance().GetResponse("", METHOD_NAME, valuePairs, STATISTIC_URL);
		
	}

	
}
