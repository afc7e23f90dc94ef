/*
 * Maps JSON text onto Java objects by reflection. For each field declared by the target class it
 * finds a public setter named set plus the capitalised field name, taking the field's type, and
 * passes it the JSON value stored under that name. parseWebDataToList optionally unwraps an array
 * under parentKey and builds one object per element through parseWebDataToObject. The wider
 * overloads do the same work inline and also fill chosen list fields by recursing on a nested data
 * array. A failing field keeps its default value, and a failing input stops parsing.
 */
package net.dravator.base.web;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web服务数据解析类
 * 
 */

public class JsonParse {
	/**
	 * Created eagerly; the private constructor leaves getJsonParse as the only way to reach it.
	 */
	static JsonParse jsonParse = new JsonParse();
	private JsonParse(){}
	public static JsonParse getJsonParse(){
		return jsonParse;
	}
	

	/**
	 * Returns null for null or empty input or when parentKey is missing, and an empty list when
	 * the array has no elements. If parentKey holds JSON null, ""+ yields "null", so the array
	 * parse fails after the list exists and an empty list is returned.
	 */
	public ArrayList<Object> parseWebDataToList(String parentKey, String strArray, Class<?> cla) {
			ArrayList<Object> alObjects = null;
			try {
				if (strArray != null && !"".equals(strArray)) {
				
					if (parentKey != null && !"".equals(parentKey)) {
						JSONObject json = new JSONObject(strArray);
						// The nested array is turned back into text here and parsed again below.
						strArray = "" + json.get(parentKey);
					}
	
					if (strArray != null && !"".equals(strArray)) {
						alObjects = new ArrayList<Object>();
	
						JSONArray array = new JSONArray(strArray);
						if (array.length() > 0) {
	
							for (int i = 0; i < array.length(); i++) {
	
								// An element that is not an object throws and ends the loop, so
								// only the elements before it are returned.
								JSONObject jsonObject = array.getJSONObject(i);
								String parstValue = jsonObject.toString();
	
								if (!TextUtils.isEmpty(parstValue)) {
									Object object = parseWebDataToObject(parstValue, cla);
									alObjects.add(object);
								}
	
							}
	
						}
	
					}
	
				}
			} catch (Exception e) {
				 e.printStackTrace();
			}
			return alObjects;
		}
	
	
	
	
	/**
	 * 解析web某个接口中Json串，返回Object
	 * @param strArray
	 * @param cla
	 * @return
	 */
	public Object parseWebDataToObject(String strArray, Class<?> cla) {
		
		try {
			if (strArray != null && !"".equals(strArray)) {
				// Only fields declared by cla itself, not inherited ones; static fields are
				// included and get their setters looked up too.
				Field fields[] = cla.getDeclaredFields();
				JSONObject jsonObject = new JSONObject(strArray);
				// Needs an accessible no-argument constructor; otherwise the outer catch returns
				// null.
				Object object = cla.newInstance();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					String fieldName = field.getName();
	
					// E.g. field progName gives setProgName.
					String methodName = "set"
							+ fieldName.substring(0, 1).toUpperCase()
							+ fieldName.substring(1);
					try {
						Method method = cla.getMethod(methodName, field.getType());
						// A missing setter or key throws here and is caught, so that field keeps
						// its default. Values equal to "" and values the setter rejects are
						// skipped the same way.
						Object filedValue = jsonObject.get(fieldName);
						// A JSON null arrives as JSONObject.NULL, which passes this check and is
						// handed to the setter.
						if (filedValue != null && !"".equals(filedValue)) {
							method.invoke(object, filedValue);
						}
					} catch (Exception e) {
						
					}
	
				}
				return object;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 对应的字符串数组，
	 * 
	 * @param parentKey
	 * @param strArray
	 * @param cla
	 * @param liveChannel
	 * @param childKey
	 * @param childlistKey
	 * @return
	 */
	public List<Object> parseWebDataToList(String parentKey, String strArray, Class<?> cla,Class<?> liveChannel,String childKey,String childlistKey) {

		// Unlike the first overload, this one never returns null: empty input or a parse failure
		// gives an empty or partial list.
		List<Object> alObjects = new ArrayList<Object>();

		try {
			if (strArray != null && !"".equals(strArray)) {

				if (parentKey != null && !"".equals(parentKey)) {
					JSONObject json = new JSONObject(strArray);
					strArray = json.get(parentKey).toString();
				}

				if (strArray != null && !"".equals(strArray)) {

					Field fields[] = cla.getDeclaredFields();

					JSONArray array = new JSONArray(strArray);
					if (array.length() > 0) {

						for (int i = 0; i < array.length(); i++) {

							Object object = cla.newInstance();

							JSONObject jsonObject = array.getJSONObject(i);

							
							for (int j = 0; j < fields.length; j++) {
								Field field = fields[j];
								String fieldName = field.getName();

								String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
								try {
									Method method = cla.getMethod(methodName, field.getType());
									// childlistKey must not be null; otherwise equals throws for
									// every field, leaving each one at its default.
									if(!childlistKey.equals(fieldName)){
										Object filedValue = jsonObject.get(fieldName);
										if (filedValue != null && !"".equals(filedValue)) {
											method.invoke(object, filedValue);
										}
									}else {
										// This list field is read from childKey, not from its own
										// name, and that value must be an object holding a data
										// array, e.g. {"channels":{"data":[{...}]}} with childKey
										// channels. liveChannel is the element class.
										List<Object> objectlist = parseWebDataToList("data", jsonObject.get(childKey).toString(), liveChannel);
										// An empty or null child list leaves the field at its
										// default.
										if(objectlist!=null&&objectlist.size() >0){
											method.invoke(object, objectlist);
										}
										
									}
								} catch (Exception e) {
									Log.e("csh","JsonParse-->parseWebDataToList() ERROR: json parse error: key not exists ");

								}

							}
							// Added even when every field failed, so there is one entry per
							// element reached.
							alObjects.add(object);
						}
					}
				}
			}
		} catch (Exception e) {
			// Elements added before the failure are kept in the returned list.
			Log.i("tag","JsonParse-->parseWebDataToList() ERROR: JsonParse web data json parse error "+e.getMessage());
		}
		return alObjects;
	}

	/**
	 * Like the childKey overload, but three list fields are filled, each from the key equal to its
	 * own field name; the key arguments must not be null.
	 */
	public List<Object> parseWebDataToList(String parentKey, String strArray, Class<?> cla,Class<?> imgList,Class<?> commentList,Class<?> attentionList,String imgListKey,String commentListKey,String attentionListKey) {

		List<Object> alObjects = new ArrayList<Object>();

		try {
			if (strArray != null && !"".equals(strArray)) {

				if (parentKey != null && !"".equals(parentKey)) {
					JSONObject json = new JSONObject(strArray);
					strArray = json.get(parentKey).toString();
				}

				if (strArray != null && !"".equals(strArray)) {

					Field fields[] = cla.getDeclaredFields();

					JSONArray array = new JSONArray(strArray);
					if (array.length() > 0) {

						for (int i = 0; i < array.length(); i++) {

							Object object = cla.newInstance();

							JSONObject jsonObject = array.getJSONObject(i);

							
							for (int j = 0; j < fields.length; j++) {
								Field field = fields[j];
								String fieldName = field.getName();

								String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
								try {
									Method method = cla.getMethod(methodName, field.getType());
									if(imgListKey.equals(fieldName) || commentListKey.equals(fieldName)|| attentionListKey.equals(fieldName)){
										Class<?> temp = null;
										// If two keys are equal, the earlier branch wins: imgList
										// before commentList before attentionList.
										if(fieldName.equals(imgListKey)){
											temp = imgList;
										}else if(fieldName.equals(commentListKey)){
											temp = commentList;
										}else if(fieldName.equals(attentionListKey)){
											temp = attentionList;
										}
										// The nested value must be an object with a data array;
										// temp picks the element class.
										List<Object> objectlist = parseWebDataToList("data", jsonObject.get(fieldName).toString(), temp);
										if(objectlist!=null&&objectlist.size() >0){
											method.invoke(object, objectlist);
										}
										
									}else{
										Object filedValue = jsonObject.get(fieldName);
										if (filedValue != null && !"".equals(filedValue)) {
											method.invoke(object, filedValue);
										}
									}
								} catch (Exception e) {
									Log.e("csh","JsonParse-->parseWebDataToList() ERROR: json parse error: key not exists ");

								}

							}
							alObjects.add(object);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("tag","JsonParse-->parseWebDataToList() ERROR: JsonParse web data json parse error "+e.getMessage());
		}
		return alObjects;
	}
}
