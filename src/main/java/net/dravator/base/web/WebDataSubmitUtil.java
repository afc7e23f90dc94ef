/*
 * Fetches remote data through a web-service call (WebServiceHelper) or a plain HTTP request
 * (HttpRequestHelper), logs the raw response string, and passes any non-empty response to the
 * shared JsonParse instance to build objects of the given class. The overloads differ in where the
 * namespace and server address come from, which JSON key the list is read under ("data", or an
 * empty key), and whether extra classes and keys go to the parser. Every method returns null when
 * the response is null or empty, so callers must null-check the result. No state is kept between
 * calls.
 */
package net.dravator.base.web;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.XHApp;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取web数据
 * 
 * 
 */
public class WebDataSubmitUtil {

    /**
     * Uses an empty namespace and a fixed server address, and reads the list from the response's
     * "data" key.
     */
    public static ArrayList<Object> getWebServiceData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {
        ArrayList<Object> alObjects = null;
        String result = WebServiceHelper.getInstance().GetResponse("", requestWebServerMethodName, params,
                "http://ws.sample.example:8002");

        Log.i("MainActivity", "============================="+result);


                // TextUtils.isEmpty is true for both null and "", so either case skips parsing and
                // the method returns null rather than an empty list.
                if (!TextUtils.isEmpty(result)) {
            alObjects = JsonParse.getJsonParse().parseWebDataToList("data", result, cla);
        }
        return alObjects;

    }

    /**
     * Works like the three-argument form, except the caller supplies the namespace and server
     * address.
     */
    public static ArrayList<Object> getWebServiceData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName,String nameSapce,String ServerUrl) {
        ArrayList<Object> alObjects = null;
        String result = WebServiceHelper.getInstance().GetResponse(nameSapce, requestWebServerMethodName, params,
                ServerUrl);
        
        Log.i("MainActivity", "============================="+result);


        if (!TextUtils.isEmpty(result)) {
            alObjects = JsonParse.getJsonParse().parseWebDataToList("data", result, cla);

        }
        return alObjects;

    }

    /**
     * Hands three extra classes to the parser, each paired by position with one of the three key
     * strings, alongside the main class and the "data" key.
     */
    public static List<Object> getWebServiceData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName, String nameSapce, String ServerUrl, Class<?> imgList, Class<?> commentList, Class<?> attentionList, String imgListKey, String commentListKey, String attentionListKey) {
        List<Object> alObjects = null;
        String result = WebServiceHelper.getInstance().GetResponse(nameSapce, requestWebServerMethodName, params, ServerUrl);
        Log.i("MainActivity", "=============================" + result);
        if (!TextUtils.isEmpty(result)) {
            JsonParse jsonParse = JsonParse.getJsonParse();
            alObjects = jsonParse.parseWebDataToList("data", result, cla, imgList, commentList, attentionList, imgListKey, commentListKey, attentionListKey);
        }
        return alObjects;
    }
    /**
     * 获取web数据，结果没有 data 字段
     */

    public static ArrayList<Object> getWebServiceDataNoData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {
        ArrayList<Object> alObjects = null;
        String result = WebServiceHelper.getInstance().GetResponse("", requestWebServerMethodName, params,
                "http://ws.sample.example:8002");
        Log.i("tag", "=============================result:+" + requestWebServerMethodName + "    " + result);
        if (!TextUtils.isEmpty(result)) {

            // The empty key replaces "data" in the parse call; otherwise this matches the
            // three-argument getWebServiceData.
            alObjects = JsonParse.getJsonParse().parseWebDataToList("", result, cla);

        }
        return alObjects;
    }

    /**
     * Returns a single object from parseWebDataToObject instead of a list, and gives the parser no
     * key.
     */
    public static Object getWebServiceDataByObject(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {
        Object alObjects = null;
        String result = WebServiceHelper.getInstance().GetResponse("", requestWebServerMethodName, params,
                "http://ws.sample.example:8002");

        Log.i(XHApp.TAG, "=============================result: " + requestWebServerMethodName + " : " + result);


        if (!TextUtils.isEmpty(result)) {
            JsonParse jsonParse = JsonParse.getJsonParse();
            alObjects = jsonParse.parseWebDataToObject(result, cla);

        }
        return alObjects;

    }

    /**
     * Requests a full URL path through HttpRequestHelper instead of calling a web-service method;
     * an empty or null result still yields null.
     */
    public static ArrayList<Object> getHttpRequestData(String urlpath, Class<?> cla) {
        ArrayList<Object> alObjects = null;
        String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);


        Log.i(XHApp.TAG, "======================================result: " + result);


        if (!TextUtils.isEmpty(result)) {
            alObjects = JsonParse.getJsonParse().parseWebDataToList("data", result, cla);

        }
        return alObjects;

    }

    /**
     * Adds a child class and two child keys to the "data" parse.
     */
    public static List<Object> getHttpRequestData(String urlpath, Class<?> cla, Class<?> childcla, String childKey, String childlistKey) {
        List<Object> alObjects = null;
        String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
        Log.i(XHApp.TAG, "======================================result: " + result);
        if (!TextUtils.isEmpty(result)) {
            JsonParse jsonParse = JsonParse.getJsonParse();
            alObjects = jsonParse.parseWebDataToList("data", result, cla, childcla, childKey, childlistKey);
        }
        return alObjects;
    }
}
