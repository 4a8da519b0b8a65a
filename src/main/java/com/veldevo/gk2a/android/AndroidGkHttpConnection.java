/*
 * Sends one HTTP request with Apache's DefaultHttpClient and keeps the response body and an
 * outcome code for later reads. Callers run connect(), then read getResponseResult() and
 * getResponseData(), then call close() to shut down the client's connection manager. For POST, the
 * query string after "php?" in the URL is parsed into URL-encoded form fields, and the request
 * goes to the URL cut just before the "?".
 */
package com.veldevo.gk2a.android;

import android.os.Build;

import com.veldevo.gk2a.GkHttpConnection;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AndroidGkHttpConnection implements GkHttpConnection {
	String url;
	int method;
	String contentType;
	/**
	 * Reset to NOT_CONNECTED at the start of every connect(), so a failed retry does not report an
	 * earlier success.
	 */
	ResponseResult result = ResponseResult.NOT_CONNECTED;
	DefaultHttpClient connection;
	

	/**
	 * Null until a request completes, and kept from an earlier call if a later one fails.
	 */
	byte[] responseData;
	
	// User-Agent
	String versionName;

	public AndroidGkHttpConnection(String url, int method, String contentType, String versionName) {
		this.url = url;
		this.method = method;
		this.contentType = contentType;
		this.versionName = versionName;
	}

	public void connect() {
		try {
			result = ResponseResult.NOT_CONNECTED;
			connection = new DefaultHttpClient();
			HttpUriRequest request = null;
			// method 0 is POST, 1 is GET
			switch (method) {
			case GET:
				request = new HttpGet(url);
				break;
			case POST:
				request = new HttpPost(url);
				break;
			}
			
			if (contentType != null) {
				request.addHeader("Content-Type", contentType);
			}

			// The HttpPost built above is replaced below, so only the GET request keeps the first
			// Content-Type header.
			if(method == POST){
				List<NameValuePair> post_params = new ArrayList<NameValuePair>();

				String param = url.substring(url.indexOf("php?")+4);

				while (param.indexOf("=")!=-1) {
					// A name with no "=" before the next "&" is sent with an empty value, so
					// "a&b=2" gives a="" and b=2.
					if (param.indexOf("&") != -1 && param.indexOf("&") < param.indexOf("=")) {
						post_params.add(new BasicNameValuePair(param.substring(0, param.indexOf("&")), ""));
						param = param.substring(param.indexOf("&") + 1);
						continue;
					}
					GkLog.logi("CHECKURL", "param = " + param);
					String paramName = param.substring(0, param.indexOf("="));
					GkLog.logi("CHECKURL", "paramName = " + param.substring(0, param.indexOf("=")));
					String paramState;
					if(param.indexOf("&")!=-1){
						paramState = param.substring(param.indexOf("=")+1, param.indexOf("&"));					
						GkLog.logi("CHECKURL1", "paramState = " + param.substring(param.indexOf("=")+1, param.indexOf("&",1)));
					}else{
						paramState = param.substring(param.indexOf("=")+1);
						GkLog.logi("CHECKURL2", "paramState = " + param.substring(param.indexOf("=")+1));						
					}
					post_params.add(new BasicNameValuePair(paramName,paramState));
					
					if(param.indexOf("&")!=-1){
						param = param.substring(param.indexOf("&")+1);
					}else{
						// A trailing piece after the last "&" that has no "=" ends the loop and is
						// not sent.
						break;
					}
				}
				
				int post_size = post_params.size();
							
				
				for(int i=0;i<post_size;i++){
					GkLog.logi("CHECKPOSTSTATE", "post_params.get(i).getName() = " + post_params.get(i).getName());
					GkLog.logi("CHECKPOSTSTATE", "post_params.get(i).getValue() = " + post_params.get(i).getValue());
				}
				
				GkLog.logi("CHECKPOSTSTATE", "url = " + url.substring(0,url.indexOf("php?")+3));

				// The end index stops after "php", so the "?" and the query go only in the form
				// body.
				request = new HttpPost(url.substring(0,url.indexOf("php?")+3));

				try{
					((HttpPost)request).setEntity(new UrlEncodedFormEntity(post_params, "utf-8"));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				if (contentType != null) {
					request.addHeader("Content-Type", contentType);
				}
				// The User-Agent is built from the device model, the versionName field, the OS
				// release and the SDK level.
				request.setHeader(
						"User-Agent",
						"DOCOMO/2.0 " + Build.MODEL + "(SJ;" + versionName
								+ ";Android" + Build.VERSION.RELEASE + ";"
								+ Build.VERSION.SDK_INT + ")");
				responseData = EntityUtils.toByteArray(connection.execute(request).getEntity());
				result = ResponseResult.SUCCESS;
				
			}else{
				request.setHeader(
						"User-Agent",
						"DOCOMO/2.0 " + Build.MODEL + "(SJ;" + versionName
								+ ";Android" + Build.VERSION.RELEASE + ";"
								+ Build.VERSION.SDK_INT + ")");
				responseData = EntityUtils.toByteArray(connection.execute(request)
						.getEntity());
				result = ResponseResult.SUCCESS;
				
			}
		} catch (UnknownHostException e) {
			result = ResponseResult.UNKOWN_HOST;
		} catch (ConnectException e) {
			result = ResponseResult.CONNECTION_REFUSED;
		} catch (IOException e) {
			e.printStackTrace();
			result = ResponseResult.TIMEOUT;
		}
	}

	public void close() {
		if (connection != null) {
			connection.getConnectionManager().shutdown();
		}
	}

	public ResponseResult getResponseResult() {
		return result;
	}

	public byte[] getResponseData() {
		return responseData;
	}

}
