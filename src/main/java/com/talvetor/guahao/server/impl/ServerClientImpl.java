/*
 * Sends POST requests through one pooled Apache HttpClient built in the constructor, and returns
 * each status-200 reply parsed as a JSONObject. The authentication token is read lazily from
 * ConfigStore under the key "authentication", cached in authToken, and written back on set or
 * clear; an empty string means there is no token. Each request also carries a version header built
 * from the digits of the app's versionName. Any failure is rethrown unchanged by sneakyThrow, so
 * checked exceptions such as IOException reach callers without being declared.
 */
package com.talvetor.guahao.server.impl;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.guahao.server.api.ServerClient;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerClientImpl implements ServerClient {
	/**
	 * Field-injected by Guice after the constructor has run, so initHttpClient must not use
	 * mConfig or mContext.
	 */
	@Inject private ConfigStore mConfig;
	@Inject Application mContext;
	private HttpClient httpClient;
	/**
	 * Worked out once on the first request; it stays null if the package lookup fails, and the
	 * lookup is then tried again on the next request.
	 */
	private String appVersion = null;
	/**
	 * Null means the token has not been loaded yet, while "" means it was loaded or cleared and
	 * there is no token.
	 */
	private String authToken = null;

	public ServerClientImpl() {
		initHttpClient();
	}

	/**
	 * 第一次使用时，从持久化存储的Config读取
	 */
	private void loadAuthToken() {
		authToken = mConfig.getString("authentication", "");
	}

	/**
	 * Loads from storage at most once. It returns null both for an empty stored token and for a
	 * missing key, so callers only need to test for null.
	 */
	public String getAuthToken() {
		if (authToken == null) {
			loadAuthToken();
		}
		return authToken.length() == 0 ? null : authToken;
	}

	public void setAuthToken(String token) {
		authToken = token;
		mConfig.putString("authentication", token);
	}

	public void clearAuthToken() {
		authToken = "";
		mConfig.putString("authentication", "");
	}

	@Override
	public JSONObject postJson(String actionUrl, JSONObject json, boolean needAuthentication) {
		try {
			// Wrapping the body as a StringEntity is what makes postEntity add the
			// application/json Content-Type and log the body.
			return postEntity(actionUrl, new StringEntity(json.toString(), "utf-8"), needAuthentication);
		} catch (UnsupportedCharsetException e) {
			throw ServerClientImpl.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public JSONObject postEntity(String actionUrl, HttpEntity entity, boolean needAuthentication) {
		try {
			HttpPost httpPost = new HttpPost(actionUrl);

			// This check runs before anything is sent; the exception passes through the catch-all
			// below unchanged.
			if (needAuthentication && getAuthToken() == null) {
				throw new IllegalStateException("\u7528\u6237\u672a\u767b\u5f55");
			}
			
			if (needAuthentication && getAuthToken() != null) {
				httpPost.setHeader("authentication", getAuthToken());
			}
			httpPost.setHeader("User-Agent", "android");
			// The version header is sent on every request; getAppVersion shows how its value is
			// derived.
			httpPost.setHeader("version", getAppVersion());
			// Other entity types keep whatever content type they already carry.
			if (entity instanceof StringEntity) {
				httpPost.setHeader("Content-Type", "application/json");
			}
			httpPost.setEntity(entity);
			
			if (entity instanceof StringEntity) {
				// Reading the body for the log does not use it up, because StringEntity is
				// repeatable and can still be sent afterwards.
				Log.d("ServerClientImpl", "requst-->" + actionUrl + EntityUtils.toString(httpPost.getEntity()));
			}
			HttpResponse response = httpClient.execute(httpPost);
			// The body is read before the status check so that the error message can include it.
			String text = EntityUtils.toString(response.getEntity());
			// Any status other than 200, other 2xx codes included, is treated as a failure.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new ClientProtocolException("Server service is down, status code is:"
						+ response.getStatusLine().getStatusCode() + " Message is: " + text);
			}

            Log.d("ServerClientImpl", "response-->" + text);

			// A body that is not JSON makes this throw JSONException, which the catch-all
			// rethrows.
			return new JSONObject(text);
		} catch (Throwable t) {
			// Rethrows IOExceptions, IllegalStateException and all other throwables as they are,
			// without wrapping.
			throw ServerClientImpl.<RuntimeException>sneakyThrow(t);
		}
	}

    /**
     * Uses HTTP/1.1, UTF-8 and expect-continue, with a thread-safe connection manager so one
     * client can serve several threads at once. The per-request User-Agent header set in
     * postEntity wins over the "Android" default, because the client adds its default only when a
     * request has none.
     */
    private void initHttpClient() {
    	HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setUserAgent(params, "Android");

        // specify scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // create a ClientConnectionManager
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
        // Connection timeout is 30,000 ms and read timeout is 60,000 ms.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                30000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                60000);
    }
    
    /**
     * On NameNotFoundException appVersion stays null and the method returns null.
     */
    private String getAppVersion() {
        if (appVersion == null) {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                appVersion = parseVersionDigits(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    /**
     * Keeps only the digits and the first dot. For "1.2.3-beta": '1' gives "1", '.' gives "1.",
     * '2' gives "1.2", the second '.' is skipped, '3' gives "1.23", and "-beta" is dropped, so the
     * result is "1.23".
     */
    private String parseVersionDigits(String version) {
        char[] chars = version.toCharArray();
        String validVersion = "";
        boolean dotAppend = false;
        for (char c : chars) {
            if (c == '.') {
                if (!dotAppend) {
                    validVersion += c;
                    dotAppend = true;
                }
            } else if (c >= '0' && c <= '9') {
                validVersion += c;
            }
        }
        return validVersion;
    }

    // rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown as it is. The
        // RuntimeException return type never gets returned; it only lets call sites write throw,
        // which satisfies the compiler's flow checks.
        throw (T) thrown;
    }

}
