package com.syroria.workflow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 调用流程引擎REST服务的HTTP工具
 * 
 */
public class HttpDisposeUtil {

	public static Log log = LogFactory.getLog(HttpDisposeUtil.class);

	/** 引擎服务地址 */
	private final String engineServiceUrl;

	public HttpDisposeUtil(String engineServiceUrl) {
		this.engineServiceUrl = engineServiceUrl;
	}

	/**
	 * 发送JSON请求体
	 * 
	 * @param url
	 *            相对引擎服务地址的路径
	 * @param method
	 * @param json
	 * @return 响应内容，失败时为null
	 */
	public String getResponseForJsonURLConnection(String url, String method, String json) {
		return send(method, url, json);
	}

	/**
	 * 发送不带请求体的请求
	 * 
	 * @param method
	 * @param url
	 *            相对引擎服务地址的路径
	 * @return 响应内容，失败时为null
	 */
	public String getResponseForURLConnection(String method, String url) {
		return send(method, url, null);
	}

	/**
	 * 发送带参数（JSON）的请求
	 * 
	 * @param method
	 * @param url
	 *            相对引擎服务地址的路径
	 * @param json
	 * @return 响应内容，失败时为null
	 */
	public String getResponseForURLConnectionParam(String method, String url, String json) {
		return send(method, url, json);
	}

	private String send(String method, String url, String json) {
		try {
			URL target = new URL(engineServiceUrl + url);
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(method);
			// The engine's REST webapp asks for HTTP Basic authentication with the user info of the URL.
			if (target.getUserInfo() != null) {
				connection.setRequestProperty("Authorization", "Basic "
						+ Base64.getEncoder().encodeToString(target.getUserInfo().getBytes(StandardCharsets.UTF_8)));
			}
			if (json != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				log.error(method + " " + url + " answered " + status + ": " + read(connection.getErrorStream()));
				return null;
			}
			return read(connection.getInputStream());
		} catch (IOException e) {
			log.error(method + " " + url + " failed", e);
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

}
