/*
 * Sends HTTP and HTTPS requests through HttpURLConnection on AsyncTask threads, and keeps cookies
 * in a static persistent store that initialize installs as the process-wide default CookieHandler.
 * Each request method wraps the url, per-request headers, body and callback in an HttpRequestInfo
 * and passes it to execute. execute opens a configured connection with openConnection and hands it
 * to HttpRequestTask, or reports status 0 when no connection could be opened. getSessionId and
 * shutdown both look for the player_session_id cookie, and shutdown also clears the stored session
 * id and player id.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * The cookie store is static and shared by every instance; initialize must run before
 * getSessionId or shutdown, or the store is null.
 */
public class CookieHttpClient implements RemoteApi {
	/**
	 * Static, so every instance and getCookieStore see the same store, replaced each time
	 * initialize runs.
	 */
	private static CookieStore	cookieStore;
	private static CookieManager cookieManager;

	/**
	 * Keyed by scheme; openConnection reads only the "https" entry and takes its socket factory
	 * from that entry's SSL context.
	 */
	private Map<String, SchemeConfig> configs;

	/**
	 * Sent with every request from this instance; addHeader only appends, and nothing here removes
	 * entries.
	 */
	private List<HttpHeader> headers = new ArrayList<HttpHeader>();

	public CookieHttpClient(final Map<String, SchemeConfig> configs) {
		this.configs = configs;
	}

	/**
	 * Returns null for any scheme other than http or https, or when any step throws; execute turns
	 * null into a failure callback. The connection is only configured here, not connected.
	 */
	private HttpURLConnection openConnection(final HttpRequestInfo request, String contentType) {
		HttpURLConnection conn = null;
		try {
			String method = request.method;
			if (request.url.getProtocol().equals("https")) {
				conn = (HttpsURLConnection) request.url.openConnection();
				((HttpsURLConnection)conn).setSSLSocketFactory(
						configs.get("https").socketFactory.sslContext.getSocketFactory());
			} else if (request.url.getProtocol().equals("http")) {
				conn = (HttpURLConnection) request.url.openConnection();
			} else {
				return null;
			}
			// Ten seconds to establish the connection.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod(request.method);
			conn.setInstanceFollowRedirects(true);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// Client-wide headers are added, so repeated addHeader calls with one name stack;
			// request headers are then set and replace any with the same name.
			for (HttpHeader header : headers) {
				conn.addRequestProperty(header.name, header.value);
			}
			if (request.headers != null) {
				for(HttpHeader header : request.headers) {
	    		conn.setRequestProperty(header.name, header.value);
				}
			}
			// Output streaming is enabled only for POST or PUT with a non-empty body, so GET,
			// DELETE and empty bodies send no body; chunk length 0 makes HttpURLConnection use its
			// default chunk size.
			if ((method == "POST" || method == "PUT")
					&& request.body != null && request.body.length != 0) {
				conn.setDoOutput(true);
				conn.setChunkedStreamingMode(0);
			}
		} catch (Throwable t) {
			SakashoSystem.getLogger();
			return null;
		}
		return conn;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void execute(HttpRequestInfo request, String url, String contentType) {
		SakashoSystem.getLogger();
		Objects.toString(request);
		HttpURLConnection conn = openConnection(request, contentType);
		if (conn != null) {
			AsyncTask<Void, Void, Void> task = new HttpRequestTask(conn, request);
			// Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on, the
			// default executor is serial, so the thread pool is named to let requests overlap.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				task.execute();
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			// Status 0 marks that no connection was opened; there are no response headers or body,
			// so the request's own headers are passed back.
			request.callback.onFailure(0, request.headers, null, null);
		}
	}

	/**
	 * Keeps the map's iteration order; the map must not be null.
	 */
	private static HttpHeader[] toHeaderArray(Map<String,String>headers) {
		List<HttpHeader> headerBuffer = new ArrayList<HttpHeader>();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			headerBuffer.add(new HttpHeader(entry.getKey(), entry.getValue()));
		}
		return headerBuffer.toArray(new HttpHeader[]{});
	}


	@Override
	public final String getSessionId() {
    	// The first cookie named player_session_id is URL-decoded and returned, for example
    	// "a%2Bb" becomes "a+b"; the result is null when there is no such cookie.
    	List<HttpCookie> cookies = cookieStore.getCookies();
    	for (int i=0, isize=cookies.size(); i<isize; ++i) {
    		HttpCookie cookie = cookies.get(i);
    		String key = cookie.getName();
    		if ("player_session_id".equals(key)) {
        		try {
        			return URLDecoder.decode(cookie.getValue(), "UTF-8");
        		} catch (UnsupportedEncodingException ex) {
        			throw new RuntimeException("Can't happen!", ex);
        		}
    		}
    	}
    	return null;
	}

	@Override
	public final void initialize(Context context) {
		cookieStore = new PersistentHttpCookieStore(context);
		// ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the sending server;
		// setDefault makes every HttpURLConnection in the process read and write this store.
		cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
		CookieHandler.setDefault(cookieManager);
	}

	@Override
	public final void shutdown() {
		// セッションCookieをクリア
    	List<HttpCookie> cookies = cookieStore.getCookies();
    	for (int i=0; i<cookies.size(); ++i) {
    		HttpCookie cookie = cookies.get(i);
    		if ("player_session_id".equals(cookie.getName())) {
    			SakashoSystem.getLogger();
    			// The replacement has the found cookie's domain and path and a max age of 0, so it
    			// is already expired when added under the same name.
    			HttpCookie expiredCookie = new HttpCookie("player_session_id", "");
    			expiredCookie.setDomain(cookie.getDomain());
    			expiredCookie.setPath(cookie.getPath());
    			expiredCookie.setMaxAge(0);
                try {
					String url = (expiredCookie.getSecure() ? "https://" : "http://") + expiredCookie.getDomain() + expiredCookie.getPath();
					SakashoSystem.getLogger();
	                cookieStore.add(new URI(url), expiredCookie);
				} catch (URISyntaxException e) {
					SakashoSystem.getLogger();
				}
    			// Only the first matching cookie is expired.
    			break;
    		}
    	}
		// The session id and player id are reset even when no session cookie was found.
		SakashoLogin.updateSessionId("");
		SakashoRequest.setPlayerId(0);
	}

	@Override
	public final void setUserAgent(final String userAgent) {
		addHeader("User-Agent", userAgent);
	}

	@Override
	public final Object getCookieStore() {
		// Null until initialize has run.
		return cookieStore;
	}

	@Override
	public final void requestGet(final String url, final Map<String, String> headers,
			final ResponseCallback callback) {
		execute(new HttpRequestInfo(url, toHeaderArray(headers), "GET", callback), url, null);
	}

	@Override
	public final void requestPost(final String url, final Map<String, String> headers,
			RequestPayload body, final ResponseCallback callback) {
		// body must not be null; its content type becomes the Content-Type header, which a
		// per-request header of that name replaces.
		execute(new HttpRequestInfo(url, toHeaderArray(headers),
				body.getData(), "POST", callback), url,
				body.getContentType());
	}

	@Override
	public final void requestPut(final String url, final Map<String, String> headers,
			RequestPayload body, final ResponseCallback callback) {
		execute(new HttpRequestInfo(url, toHeaderArray(headers),
				body.getData(), "PUT", callback), url,
				body.getContentType());
	}

	@Override
	public final void addHeader(String key, String value) {
		headers.add(new HttpHeader(key, value));
	}

	@Override
	public final void requestDelete(final String url, final Map<String, String> headers,
			final ResponseCallback callback) {
		// DELETE carries no body, because openConnection streams output only for POST and PUT.
		execute(new HttpRequestInfo(url, toHeaderArray(headers), "DELETE", callback), url, null);
	}
}
