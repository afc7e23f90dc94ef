/*
 * Static HTTP helpers covering query building and parsing, text requests over a direct or proxied
 * HttpURLConnection, MD5 hex digests and bitmap downloads. openUrl and its doGet and doPost
 * wrappers use the NetworkUtil proxy when one is set and wrap failures in RuntimeException.
 * openUrlByProxy uses the proxy it is given and returns an empty string on failure. GET parameters
 * go into the URL; any other method is sent as POST with the encoded parameters as a UTF-8 body.
 * downloadBitmap and loadImageFromUrl return null rather than throw when a download fails.
 */
package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 网络连接帮助类
 *
 */
public final class HttpHelper {

	private static final int BUFFER_SIZE = 4 * 1024;
	
	public static final int DSTWIDTH=480;
	public static final int DSTHEIGHT=800;
	//http请求方式：get
	public static final String GET_REQUEST_METHOD="GET";
	//http请求方式：post
	public static final String POST_REQUEST_METHOD="POST";
	
	public static String encodeUrl(Map<String, String> parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (first)
				first = false;
			else
				sb.append("&");
			// Pairs are joined in the map's iteration order without percent-encoding, and a null
			// value becomes the text null. Example: a map iterating a=1 then b=x y gives a=1&b=x
			// y.
			sb.append(key + "=" + parameters.get(key));
		}
		return sb.toString();
	}

	public static Map<String, String> decodeUrl(String s) {
		Map<String, String> params = new HashMap<String, String>();
		if (s != null) {
			// The whole input is also stored under the key url; a later pair named url overwrites
			// it.
			params.put("url", s);
			for (String param : s.split("&")) {
				String[] v = param.split("=");
				// Pairs without a value, such as b or b=, are skipped, and only the text between
				// the first and second = is kept. Keys are not decoded, and values are decoded
				// with the platform default charset. Example: a=1%202&b gives url mapped to
				// a=1%202&b, and a mapped to 1 2.
				if (v.length > 1)
					params.put(v[0], URLDecoder.decode(v[1]));
			}
		}
		return params;
	}

	public static Map<String, String> parseUrl(String url) {
		// Every rrconnect becomes http, so that java.net.URL, which rejects protocols it has no
		// handler for, can parse the string; a null url throws here.
		url = url.replace("rrconnect", "http");
		try {
			URL u = new URL(url);
			Map<String, String> b = decodeUrl(u.getQuery());
			// Fragment pairs overwrite query pairs with the same key, including url when a
			// fragment is present; a malformed URL gives an empty map.
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
		}
		return new HashMap<String, String>();
	}

	public static String doGet(String url) {
		return openUrl(url, GET_REQUEST_METHOD, null);
	}
	
	/**
	 * 通过指定代理打开网络连接，出错时返回空字符串
	 */
	public static String openUrlByProxy(String url, String method, Map<String, String> params,String proxy_Host,int proxy_Port) {
		if (method.equals(GET_REQUEST_METHOD) && params != null) {
			url = url + "?" + encodeUrl(params);
		}
		// 先默认为空
		String retString = "";
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u
					.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							proxy_Host, proxy_Port)
					));

			// 20 s to connect and 30 s per read; a timeout throws and is swallowed below, leaving
			// the empty string.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (params != null)
					conn.getOutputStream().write(encodeUrl(params).getBytes("UTF-8"));
			}

			  InputStream is = conn.getInputStream();
			  retString = convertStreamToString(is);
			  conn.disconnect();
		} catch (Exception e) {
		}
		return retString;
	}	
	public static String doGetByProxy(String url,String proxy_Host,int proxy_Port) {
		return openUrlByProxy(url, GET_REQUEST_METHOD, null,proxy_Host,proxy_Port);
	}
	
	public static String doGet(String url, Map<String, String> params) {
		return openUrl(url, GET_REQUEST_METHOD, params);
	}

	public static String doPost(String url, Map<String, String> params) {
		return openUrl(url, POST_REQUEST_METHOD, params);
	}
	
	/**
	 * 打开网络连接
	 * 
	 * @param url
	 * @param method
	 * @param params
	 * @return
	 */
	public static String openUrl(String url, String method, Map<String, String> params) {
		if (method.equals(GET_REQUEST_METHOD) && params != null) {
			url = url + "?" + encodeUrl(params);
		}
		try {
			HttpURLConnection conn = null;
			String proxyhostname = NetworkUtil.getNetworkProxyUrl();
			if(proxyhostname != null && proxyhostname.length() > 0)
			{
				// 设置了网络代理时通过代理连接
				conn = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxyhostname, NetworkUtil.getNetworkProxyPort())));
			}else{
				conn=(HttpURLConnection) new URL(url).openConnection();
			}
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (params != null) {
					OutputStream os = conn.getOutputStream();
					os.write(encodeUrl(params).getBytes("UTF-8"));
				}
			}
			InputStream is = conn.getInputStream();
			String retString = convertStreamToString(is);
			conn.disconnect();
			return retString;
		} catch (Exception e) {
			// Unlike openUrlByProxy, failures reach the caller, including timeouts and error
			// statuses, for which getInputStream throws.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * 打开Http连接
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpURLConnection getHttpURLConnectionByGet(String url, Map<String, String> params){
		return getHttpURLConnectionByUrl(url, GET_REQUEST_METHOD, params);
	}

	/**
	 * 打开Http连接
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpURLConnection getHttpURLConnectionByPost(String url, Map<String, String> params){
		return getHttpURLConnectionByUrl(url, POST_REQUEST_METHOD, params);
	}
	
	/**
	 * 转化网络请求
	 * @param url
	 * @param method
	 * @param params
	 * @return
	 */
	public static HttpURLConnection getHttpURLConnectionByUrl(String url, String method, Map<String, String> params) {
		if (method.equals(GET_REQUEST_METHOD) && params != null) {
			url = url + "?" + encodeUrl(params);
		}
		try {
			HttpURLConnection conn = null;
			String proxyhostname = NetworkUtil.getNetworkProxyUrl();
			if(proxyhostname != null && proxyhostname.length() > 0)
			{
				// 设置了网络代理时通过代理连接
				conn = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxyhostname, NetworkUtil.getNetworkProxyPort())));
			}else{
				conn=(HttpURLConnection) new URL(url).openConnection();
			}
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (params != null)
					conn.getOutputStream().write(encodeUrl(params).getBytes("UTF-8"));
			}

			// Returned with any POST body already written but the response not yet read; the
			// caller must read it and disconnect.
			return conn;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 转换流到字符串
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static String convertStreamToString(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
		// readLine drops line terminators, so lines are joined with no separator: a body of a,
		// newline, b comes back as ab. The reader uses the platform default charset.
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}
	
	/**
	 * 获取字符串的MD5值
	 * 
	 * @param String
	 * @return String
	 */
	public static String md5(String string) {
		// Null or whitespace-only input gives null. Other input is hashed untrimmed, so leading or
		// trailing spaces change the digest.
		if (string == null || string.trim().length() < 1) {
			return null;
		}
		try {
			return getMD5(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 获取资源的MD5值
	 * 
	 * @param source
	 * @return String
	 */
	private static String getMD5(byte[] source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			String s = null;
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			md5.update(source);
			byte tempSource[] = md5.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tempSource[i];
				// Each of the 16 digest bytes becomes two lowercase hex digits, high nibble first.
				// The byte is sign-extended to int before the shift, and & 0xf keeps only the
				// wanted nibble. For byte 0xA7 (-89), the int is 0xFFFFFFA7, which shifts to
				// 0x0FFFFFFA and masks to 0xA, so it writes a and then 7.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * 下载图片（小图，没有缓存处理）
	 * @param urlString
	 * @return
	 */
	public static Bitmap downloadBitmap(String urlString,Context context) {
		Bitmap bitmap = null;
		if(!TextUtils.isEmpty(urlString) && NetworkUtil.isConnected(context)){
			HttpURLConnection httpurl = getHttpURLConnectionByGet(urlString, null);
			// openConnection has not connected yet, so this 5 s connect timeout still replaces the
			// 20 s one set in getHttpURLConnectionByUrl.
			httpurl.setConnectTimeout(5 * 1000);
			try {
				// The stream is opened before the status check and throws for error statuses. The
				// Throwable catch turns that into a null result, as it does for errors while
				// buffering or decoding.
				InputStream responseStream = httpurl.getInputStream();
				if (httpurl.getResponseCode() == HttpURLConnection.HTTP_OK) {
					byte[] responseByteArray = new byte[BUFFER_SIZE];
					ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_SIZE);
					int bytesRead;
					while (true) {
						bytesRead = responseStream.read(responseByteArray);
						if (bytesRead == -1) // 结束
							break;
						bab.append(responseByteArray, 0, bytesRead);
						responseByteArray = new byte[BUFFER_SIZE];
					}
					bitmap = BitmapFactory.decodeByteArray(bab.toByteArray(), 0, bab.length());
					bab.clear();
				}
				responseStream.close();
			} catch (Throwable e) {
			} finally{
				if(httpurl != null){
					httpurl.disconnect();
				}
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 根据url下载图片
	 * 
	 * @param imageUrl
	 * @return 下载失败时返回null
	 */
	public static Bitmap loadImageFromUrl(String imageUrl) {
		DataInputStream dis = null;
		Bitmap temp = null;
		try {
			URL url = new URL(imageUrl);
			// Connects directly, without the NetworkUtil proxy used by openUrl, with a 5 s connect
			// timeout and the default read timeout.
			HttpURLConnection imagehttp = (HttpURLConnection) url.openConnection();
			imagehttp.setConnectTimeout(5000);
			dis = new DataInputStream(imagehttp.getInputStream());
			if (imagehttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A missing length is -1 (a chunked or compressed body): readBytes reads to the end.
				int length = imagehttp.getContentLength();
				byte[] imgData = readBytes(dis, length);

				dis.close();
				imagehttp.disconnect();
				// An empty body, such as a declared length of 0, falls through to the final null.
				if (imgData != null && imgData.length > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops
					// alpha, halving the decoded image's memory.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					temp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
					return temp;
				}
			}else{
				return null;
			}

		} catch (Exception e1) {
		}finally{
			if(dis!=null){
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}

	/**
	 * 按声明的长度读取数据（未声明时读到流末尾），缓冲区随实际收到的数据增长
	 */
	private static byte[] readBytes(InputStream in, int length) throws IOException {
		// An unknown length (-1) reads to the end of the stream.
		int remaining = length < 0 ? Integer.MAX_VALUE : length;
		// The capacity starts at the declared length when that is under 4096, else at 4096, and
		// then grows with the data actually written.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, BUFFER_SIZE));
		byte[] buffer = new byte[BUFFER_SIZE];
		while (remaining > 0) {
			// Reads never ask past the declared length: for length 10000 the loop reads at most
			// 4096, 4096 and then 1808 bytes, and stops when remaining reaches 0.
			int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n == -1) {
				if (length < 0) {
					break;
				}
				// A stream that ends before the declared length throws here; loadImageFromUrl
				// catches this and returns null, so a truncated image is never decoded.
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
}
