/*
 * One-shot HTTP GET that reads the whole body into memory, with a 5 s connect timeout and a 10 s
 * read timeout; a timeout, like any exception, yields null.
 */
package com.oblarel.electron.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDataUtils {
	/**
	 * GET 请求，返回 UTF-8 的响应内容；失败或状态码不是 200 时返回 null
	 */
	public static String getJsonData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early return on a non-200
			// status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
