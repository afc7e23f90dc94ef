package net.dravator.thenewdemand;

import java.util.List;

/**
 * Each method returns the parsed rows as a list of Object; callers cast items to the entity class
 * the implementation passes.
 */
public interface NewdemandWebInterface {
	
	/**
	 * 返回可点播视频列表信息和直播节目列表信息
	 * @param systemCode 系统代码
	 * @return 视频列表信息和直播节目列表信息
	 */
	public List<Object> wsLiveList(String systemCode);
	
	/**
	 * 获取正在直播和直播回放节目单信息
	 * @param liveid		节目ID wsLiveList方法中获取 Live的ID	
	 * @param intDate		日期
	 * @return 正在直播和直播回放节目单信息
	 */
	public List<Object> wswsLiveBill(String liveid,String intDate);
	
	/**
	 * 获取所有栏目ID
	 * @return 所有栏目ID
	 */
	public List<Object> wsVideoType();
	
	/**
	 * 获取点播视频文件信息
	 * @param videoid	视频文件ID wsVideoList方法中获取
	 * @return  点播视频文件信息
	 */
	public List<Object> wsVideoInfo(String videoid);
	
	/**
	 * 获取某一栏目所包含的的视频信息
	 * @param typeid	栏目ID wsVideoType方法中获取
	 * @return 某一栏目所包含的的视频信息
	 */
	public List<Object> wsVideoTypeInfo(String typeid);
	
	/**
	 * 获取点播栏目下的所有节目信息
	 * @param ID  节目id  wsVideoType方法 返回值中获取
	 * @return 点播栏目下的所有节目信息
	 */
	public List<Object> wsVideoList(String ID);
	
	/**
	 * 获取天气
	 */
	public List<Object> wsWeather();
}
