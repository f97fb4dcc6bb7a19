package com.zalvafen.tyikty.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.tyikty.params.ComParams;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP 传输层：GET/POST 表单参数（UTF-8），连接和读取超时都取 ComParams.requestTimeout。
 * 网络错误抛出 TVException(e)，非 2xx 的应答抛出 TVException(状态行, 状态码)。
 */
public class Http {

    private static Http instance = null;

    private final Context context;

    private Http(Context context) {
        this.context = context;
    }

    public static synchronized Http getInstance(Context context) {
        if (instance == null) {
            instance = new Http(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 不以 http 开头的地址（例如资源里写的相对接口名）按 PgwPath.getServiceUrl() 补全。
     */
    static String resolve(String url) throws TVException {
        if (TextUtils.isEmpty(url)) {
            throw new TVException("url is empty", 5901);
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return PgwPath.getServiceUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    static String encode(List<? extends NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (pair == null || pair.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present
        }
        return sb.toString();
    }

    /** GET：参数拼到查询串后，返回应答体的流 */
    public InputStream openStream(String url, List<? extends NameValuePair> params) throws TVException {
        String full = resolve(url);
        String query = encode(params);
        if (query.length() > 0) {
            full = full + (full.contains("?") ? (full.endsWith("?") || full.endsWith("&") ? "" : "&") : "?") + query;
        }
        return send(full, "GET", null);
    }

    /** POST：参数作为 application/x-www-form-urlencoded 表单体，返回应答体的流 */
    public InputStream postForStream(String url, List<? extends NameValuePair> params) throws TVException {
        return send(resolve(url), "POST", encode(params));
    }

    public String get(String url, List<? extends NameValuePair> params) throws TVException {
        return readString(openStream(url, params));
    }

    public String post(String url, List<? extends NameValuePair> params) throws TVException {
        return readString(postForStream(url, params));
    }

    private InputStream send(String url, String method, String body) throws TVException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) ComParams.requestTimeout);
            conn.setReadTimeout((int) ComParams.requestTimeout);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                conn.disconnect();
                throw new TVException("HTTP " + status + " " + url, status);
            }
            return conn.getInputStream();
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new TVException(e);
        }
    }

    static String readString(InputStream in) throws TVException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new TVException(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
