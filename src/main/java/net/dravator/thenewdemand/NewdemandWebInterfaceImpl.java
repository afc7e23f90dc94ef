/*
 * Wraps each remote service method in a Java call. The arguments become name-value pairs keyed by
 * NewdemandWebAccessUrl constants, and WebDataSubmitUtil.getWebServiceData makes the request,
 * using the given entity class for the result items. All seven methods send to the same namespace
 * and endpoint, written out in each call, so moving the service means editing every method. The
 * class keeps no state besides its shared instance.
 */
package net.dravator.thenewdemand;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.web.WebDataSubmitUtil;

import org.apache.http.message.BasicNameValuePair;

public class NewdemandWebInterfaceImpl implements NewdemandWebInterface {

	/**
	 * Created once when the class loads; VarietyActivity reaches it through getWebInterfaceImpl
	 * instead of building its own.
	 */
	static NewdemandWebInterfaceImpl webInterfaceImpl = new NewdemandWebInterfaceImpl();
	
	public static NewdemandWebInterfaceImpl getWebInterfaceImpl() {
		return webInterfaceImpl;
	}
	
	@Override
	public List<Object> wsLiveList(String systemCode) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsLiveList_SystemCode, systemCode));
		// Results of the live list are typed as LiveEntity; the method name passed here selects
		// the remote operation.
		return WebDataSubmitUtil.getWebServiceData(params, LiveEntity.class, 
				NewdemandWebAccessUrl.wsLiveList_MethodName,
				"http://tempuri.org/",
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wswsLiveBill(String liveid, String intDate) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsLiveBill_LiveID, liveid));
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsLiveBill_intDate, intDate));
		// The two pairs go out in the order they were added: the live ID first, then the date
		// string.
		return WebDataSubmitUtil.getWebServiceData(params, LiveProgramEntity.class, 
				NewdemandWebAccessUrl.wsLiveBill_MethodName,
				"http://tempuri.org/",
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsVideoType() {
		// No parameters are needed, so null is passed in place of a pair list.
		return WebDataSubmitUtil.getWebServiceData(null, VarietyEntity.class, 
				NewdemandWebAccessUrl.wsVideoType_MethodName, 
				"http://tempuri.org/", 
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsVideoInfo(String videoid) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsVideoInfo_VideoID, videoid));
		// wsVideoInfo and wsVideoList both map their results to DemandProgramListItemEntity, so a
		// change to that class affects both calls.
		return WebDataSubmitUtil.getWebServiceData(params, 
				DemandProgramListItemEntity.class, 
				NewdemandWebAccessUrl.wsVideoInfo_MethodName, 
				"http://tempuri.org/", 
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsVideoTypeInfo(String typeid) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsVideoTypeInfo_TypeID, typeid));
		return WebDataSubmitUtil.getWebServiceData(params, VideoTypeInfo.class, 
				NewdemandWebAccessUrl.wsVideoTypeInfo_MethodName, 
				"http://tempuri.org/", 
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsVideoList(String ID) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(NewdemandWebAccessUrl.wsVideoList_ID, ID));
		return WebDataSubmitUtil.getWebServiceData(params, 
				DemandProgramListItemEntity.class,
				NewdemandWebAccessUrl.wsVideoList_MethodName, 
				"http://tempuri.org/", 
				"http://ws.tvstation.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsWeather() {
		// Like wsVideoType, this call sends no parameters and passes null for the list.
		return WebDataSubmitUtil.getWebServiceData(null, Wearcher.class, NewdemandWebAccessUrl.wsWeather_MethodName, 
						"http://tempuri.org/", 
						"http://ws.tvstation.example:8002//clientinterface.asmx");
	}
	

}
