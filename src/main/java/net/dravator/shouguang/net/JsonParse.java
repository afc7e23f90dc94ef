/*
 * Turns JSON text into Java objects by reflection. For each field declared on the target class or
 * its superclasses, it calls the public setter named "set" plus the capitalized field name with
 * the JSON value stored under that field's name. The list parsers can first take the array from a
 * given key, then build one object per element. A third variant also fills one list field from a
 * nested object. Errors are caught and logged, not thrown.
 */
package net.dravator.shouguang.net;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class JsonParse {

	/**
	 * This is the single shared instance; the class keeps no state between calls.
	 */
	static JsonParse jsonParse = new JsonParse();

	private JsonParse() {

	}

	public static JsonParse getJsonParse() {
		return jsonParse;
	}

	/**
	 * cla 及其父类声明的字段（status 在 BaseEntity 中声明）
	 */
	private static Field[] allFields(Class<?> cla) {
		ArrayList<Field> fields = new ArrayList<Field>();
		// The loop walks up the class chain until Object, so inherited fields such as status from
		// BaseEntity are set too. Subclass fields come first.
		for (Class<?> c = cla; c != null && c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields.toArray(new Field[0]);
	}

	public ArrayList<Object> parseWebDataToList(String strArray, Class<?> cla) {
		return parseWebDataToList("", strArray, cla);
	}

	/**
	 * 解析JSONARRAY 数据
	 */
	public ArrayList<Object> parseWebDataToList(String parentKey, String strArray, Class<?> cla) {
		ArrayList<Object> alObjects = null;
		try {
			if (strArray != null && !"".equals(strArray)) {
				if (!TextUtils.isEmpty(parentKey)) {
					JSONObject json = new JSONObject(strArray);
					// The value under parentKey is turned back into text: for input {"data":[...]}
					// with key "data", the result is "[...]". A missing key throws, and the method
					// then returns null.
					strArray = json.get(parentKey) + "";
				}
				if (strArray != null && !"".equals(strArray)) {
					alObjects = new ArrayList<Object>();

					JSONArray array = new JSONArray(strArray);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String parstValue = jsonObject.toString();
							if (!TextUtils.isEmpty(parstValue)) {
								// An element that fails to parse is stored as null instead of
								// being dropped, so list positions stay aligned with the array. An
								// empty array gives an empty list.
								Object object = this.parseWebDataToObject(parstValue, cla);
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

	public Object parseWebDataToObject(String strArray, Class<?> cla) {
		try {
			if (strArray != null && !"".equals(strArray)) {
				Field[] fields = allFields(cla);
				JSONObject jsonObject = new JSONObject(strArray);
				Object object = cla.newInstance();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					String fieldName = field.getName();
					// For the field status this builds setStatus; the setter must be public and
					// take exactly the field's type.
					String methodName = "set" + fieldName.substring(0, 1).toUpperCase()
							+ fieldName.substring(1);
					try {
						Method method = cla.getMethod(methodName, field.getType());
						// String fields are read with getString and int fields with getInt. Any
						// other type gets the raw JSON value, and its setter must accept that
						// runtime type.
						if (field.getType() == String.class) {
							method.invoke(object, jsonObject.getString(fieldName));
						} else if (field.getType().getName().equals("int")) {
							method.invoke(object, jsonObject.getInt(fieldName));
						} else {
							method.invoke(object, jsonObject.get(fieldName));
						}
					} catch (Exception e) {
						// A missing key or a mismatched setter leaves only that one field at its
						// default value.
						e.printStackTrace();
					}
				}
				return object;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("cjy", "字段有误");
		}
		return null;

	}

	/**
	 * 
	 * 直播频道信息解析
	 * 
	 * @param parentKey
	 *            key of the array in the data
	 * @param strArray
	 *            the data
	 * @param cla
	 *            the parent class
	 * @param liveChannel
	 *            child class
	 * @param childKey
	 *            key of the child data
	 * @param childlistKey
	 *            field name of the child list
	 * @return
	 */
	public List<Object> parseWebDataToList(String parentKey, String strArray, Class<?> cla,
			Class<?> liveChannel, String childKey, String childlistKey) {
		// Unlike the shorter overloads, this returns an empty list rather than null when the input
		// is empty or cannot be parsed.
		List<Object> alObjects = new ArrayList<Object>();
		try {
			if (strArray != null && !"".equals(strArray)) {
				if (parentKey != null && !"".equals(parentKey)) {
					JSONObject json = new JSONObject(strArray);
					strArray = json.get(parentKey).toString();
				}
				if (strArray != null && !"".equals(strArray)) {
					Field[] fields = allFields(cla);
					
					JSONArray array = new JSONArray(strArray);
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							Object object = cla.newInstance();
							JSONObject jsonObject = array.getJSONObject(i);
							
							for (int j = 0; j < fields.length; j++) {
								Field field = fields[j];
								String fieldName = field.getName();
								String methodName = "set" + fieldName.substring(0, 1).toUpperCase()
										+ fieldName.substring(1);
								try {
									Method method = cla.getMethod(methodName, field.getType());
									if (!childlistKey.equals(fieldName)) {
										Object filedValue = jsonObject.get(fieldName);
										// Empty string values are not passed to the setter, so the
										// field keeps its default.
										if (filedValue != null && !"".equals(filedValue)) {
											method.invoke(object, filedValue);
										}
									} else { // 递归去解析child
										// The value under childKey must itself be an object whose
										// "data" key holds the array of liveChannel items. An
										// empty or unparseable child list leaves the field unset.
										List<Object> objectlist = parseWebDataToList("data", jsonObject
												.get(childKey).toString(), liveChannel);
										if (objectlist != null && objectlist.size() > 0) {
											method.invoke(object, objectlist);
										}
									}
								} catch (Exception e) {
									Log.e("csh", "JsonParse-->parseWebDataToList() ERROR: json parse error: key not exists ");
								}
							}
							alObjects.add(object);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToList() ERROR: JsonParse web data json parse error " +e.getMessage());
		}
		return alObjects;
	}
}
