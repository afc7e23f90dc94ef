/*
 * Provides one shared IWebRequestServer that turns a map of request values into name/value pairs
 * and passes them to WebServiceHelper with the namespace, method name and URL, returning the raw
 * response string unchanged.
 */
package net.dravator.base.web;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 接口实现
 * 
 * 
 */
public class WebRequestServerImpl implements IWebRequestServer {
    /**
     * Created once by the static initializer when the class loads; the constructor is private, so
     * getIWebRequestServer is how callers reach it.
     */
    static IWebRequestServer iWebRequestServer = null;
    static {
        iWebRequestServer = new WebRequestServerImpl();
    }

    private WebRequestServerImpl() {

    }

    public static IWebRequestServer getIWebRequestServer() {
        return iWebRequestServer;

    }

    @Override
    public String requestWebData(String namespace, String strMethodName, String url,Map<String, Object> map) {
        List<BasicNameValuePair> params = null;
        // A null map leaves params null for GetResponse, while an empty map gives an empty list.
        if (map != null) {
            params = new ArrayList<BasicNameValuePair>();
            Set<Map.Entry<String, Object>> set = map.entrySet();
            Iterator<Map.Entry<String, Object>> ite = set.iterator();
            while (ite.hasNext()) {
                Map.Entry<String, Object> entry = ite.next();
                // Values become strings by concatenation, so 5 becomes "5" and a null value
                // becomes "null".
                params.add(new BasicNameValuePair(entry.getKey(), (entry == null) ? ""
                        : entry.getValue() + ""));
            }
        }

        String result = WebServiceHelper.getInstance().GetResponse(namespace, strMethodName, params, url);
        return result;
    }

}
