/*
 * Provides low-level HTTP helpers on the Apache HttpClient API. Every request builds a fresh
 * DefaultHttpClient and an empty cookie store, so no cookies or connections carry over between
 * calls. Each helper sends one request, reads the whole body into a String through
 * convertStreamToString and returns it. The HTTP status is never checked, so an error page comes
 * back like any other body. Caught failures print a stack trace and give null.
 */
package com.welrenia.mobilrapport.libs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ServiceLibs {
	/**
	 * Sends text fields and binary parts as one multipart/form-data POST. Text parts are encoded
	 * as UTF-8, and each map in files adds one part per key, with the key used as the part name.
	 */
	public static String postMultipart(String url,
			List<NameValuePair> nameValuePairs,
			ArrayList<Map<String, ByteArrayBody>> files) {
		HttpEntity entity = null;
		HttpResponse response = null;
		String strReturn = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			BasicCookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			HttpPost postRequest = new HttpPost(url);

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			for (NameValuePair it : nameValuePairs) {
				reqEntity.addPart(it.getName(), new StringBody(it.getValue(), Charset.forName("UTF-8")));
			}
			// If files is null or iterating it throws, an empty picture part is added instead.
			// Parts added before the failure remain in the request.
			try {
				for (Map<String, ByteArrayBody> fit : files) {
					for (String key : fit.keySet()) {
						reqEntity.addPart(key, fit.get(key));
					}
				}
			} catch (Exception e) {
				reqEntity.addPart("picture", new StringBody(""));
			}

			postRequest.setEntity(reqEntity);
			response = httpClient.execute(postRequest, localContext);
			entity = response.getEntity();

			if (entity != null) {
				InputStream instream = entity.getContent();
				strReturn = convertStreamToString(instream);
				instream.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * Returns the body, or null when execution throws an IO or protocol error or the response has
	 * no entity. An empty body gives an empty string, not null.
	 */
	public static String sendPostRequest(String url,
			List<NameValuePair> nameValuePairs) {
		HttpClient httpclient = new DefaultHttpClient();
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httppost = new HttpPost(url);

		String strResult = null;

		try {
			// UTF-8, named in the Content-Type, carries every character of the fields.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost, localContext);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				strResult = convertStreamToString(instream);
				instream.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Follows the same flow without a request body, but catches every Exception raised during
	 * execution and reading, not just IO ones.
	 */
	public static String sendGetRequest(String url) {
		HttpClient httpclient = new DefaultHttpClient();
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpGet httpget = new HttpGet(url);

		String strResult = null;

		try {
			HttpResponse response = httpclient.execute(httpget, localContext);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				strResult = convertStreamToString(instream);
				instream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Reads line by line and appends \n after each line, so any line ending becomes \n and a
	 * non-empty result always ends with one: "a\r\nb" gives "a\nb\n". Bytes are decoded with the
	 * platform default charset. A read error keeps whatever text was read before it.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here whether or not reading succeeded, before control
				// returns to the caller.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
}
