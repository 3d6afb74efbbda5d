/*
 * Adapts AsyncHttpClient to the RemoteApi interface. GET, POST, PUT and DELETE pass their url,
 * converted headers and body bytes to the client, and replies go through a
 * HeaderConvertingResponseHandler around the given callback. Cookies live in a
 * PersistentCookieStore that initialize creates and installs on the client. The session id is read
 * from, and cleared through, the player_session_id cookie in that store. shutdown also resets the
 * login session id and the request player id.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

public class PersistentCookieHttpClient implements RemoteApi {
	private AsyncHttpClient httpClient;

	/**
	 * This field is static, so every instance shares the store from the latest initialize().
	 * getSessionId and shutdown need initialize to have run first, because before that it is
	 * null.
	 */
	private static CookieStore cookieStore;

	public PersistentCookieHttpClient(AsyncHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * Converts a header map into an array in the map's iteration order. An empty map yields null
	 * instead of an empty array, and the request methods pass that null on as is.
	 */
	private static Header[] toHeaders(Map<String, String> mapHeaders) {
		if (mapHeaders.size() > 0) {
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, String> e : mapHeaders.entrySet()) {
				headers.add(new BasicHeader(e.getKey(), e.getValue()));
			}
			return headers.toArray(new Header[0]);
		}
		return null;
	}

	@Override
	public final String getSessionId() {
		// Returns the URL-decoded value of the first player_session_id cookie found, or null when
		// there is none. For example, abc%3D decodes to abc=.
		List<Cookie> cookies = cookieStore.getCookies();
		for (int i = 0, size = cookies.size(); i < size; i++) {
			Cookie cookie = cookies.get(i);
			if ("player_session_id".equals(cookie.getName())) {
				try {
					return URLDecoder.decode(cookie.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this branch is not
					// expected to run.
					throw new RuntimeException("Can't happen!", e);
				}
			}
		}
		return null;
	}

	@Override
	public final void initialize(Context context) {
		// Replacing the static store here changes what getSessionId, shutdown and getCookieStore
		// see for every instance.
		cookieStore = new PersistentCookieStore(context);
		httpClient.setCookieStore(cookieStore);
	}

	@Override
	public final void shutdown() {
		List<Cookie> cookies = cookieStore.getCookies();
		for (int i = 0, size = cookies.size(); i < size; i++) {
			Cookie cookie = cookies.get(i);
			if ("player_session_id".equals(cookie.getName())) {
				SakashoSystem.getLogger();
				// Overwrite the session cookie with an already expired empty one
				BasicClientCookie expiredCookie = new BasicClientCookie("player_session_id", "");
				// The replacement keeps the original domain and path so it matches the same store
				// entry, and its expiry at the epoch marks it expired. Because of the break, only
				// the first matching cookie is handled.
				expiredCookie.setDomain(cookie.getDomain());
				expiredCookie.setPath(cookie.getPath());
				expiredCookie.setExpiryDate(new Date(0));
				cookieStore.addCookie(expiredCookie);
				break;
			}
		}

		// These resets run whether or not a session cookie was found.
		SakashoLogin.updateSessionId("");

		SakashoRequest.setPlayerId(0);
	}

	@Override
	public final void setUserAgent(String userAgent) {
		// The given text is used as the User-Agent string.
		httpClient.setUserAgent(userAgent);
	}

	@Override
	public final Object getCookieStore() {
		return cookieStore;
	}

	@Override
	public final void requestGet(String url, Map<String, String> headers, ResponseCallback callback) {
		// The leading null is AsyncHttpClient's Context argument, and the second null means no
		// request parameters.
		httpClient.get(null, url, toHeaders(headers), null, new HeaderConvertingResponseHandler(callback));
	}

	@Override
	public final void requestPost(String url, Map<String, String> headers, RequestPayload body, ResponseCallback callback) {
		// The payload bytes are wrapped in a ByteArrayEntity and sent with the payload's own
		// content type.
		httpClient.post(null, url, toHeaders(headers), new ByteArrayEntity(body.getData()), body.getContentType(), new HeaderConvertingResponseHandler(callback));
	}

	@Override
	public final void requestPut(String url, Map<String, String> headers, RequestPayload body, ResponseCallback callback) {
		httpClient.put(null, url, toHeaders(headers), new ByteArrayEntity(body.getData()), body.getContentType(), new HeaderConvertingResponseHandler(callback));
	}

	@Override
	public final void addHeader(String key, String value) {
		httpClient.addHeader(key, value);
	}

    @Override
    public final void requestDelete(String url, Map<String, String> headers, ResponseCallback callback) {
      // DELETE sends no body; headers are converted the same way as in the other request methods.
      httpClient.delete(null, url, toHeaders(headers), new HeaderConvertingResponseHandler(callback));
    }
}
