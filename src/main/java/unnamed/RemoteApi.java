package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * One implementation per HTTP client; getSessionId answers the session cookie. initialize takes a Context
 * and shutdown is its counterpart. getCookieStore is untyped, so callers must know the provider's
 * concrete type.
 */
public abstract interface RemoteApi {
   public abstract String getSessionId();

   public abstract void initialize(Context context);

   public abstract void shutdown();

   public abstract void requestGet(String url, Map<String, String> headers, ResponseCallback callback);

   public abstract void requestPost(String url, Map<String, String> headers, RequestPayload body, ResponseCallback callback);

   public abstract void requestPut(String url, Map<String, String> headers, RequestPayload body, ResponseCallback callback);

   public abstract void requestDelete(String url, Map<String, String> headers, ResponseCallback callback);

   public abstract void setUserAgent(String userAgent);

   public abstract Object getCookieStore();

   public abstract void addHeader(String key, String value);
}
