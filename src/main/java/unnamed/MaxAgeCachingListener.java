/*
 * Wraps a response callback so that a successful reply with a Cache-Control max-age is stored in
 * the shared response cache under the given name and key before being passed on. Failures, and
 * replies without a max-age, pass through unchanged.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.obtarel.sakasho.core.SakashoSystem;

public class MaxAgeCachingListener implements ResponseCallback {
  private String cacheName;
  private String cacheKey;
  private ResponseCallback delegate;

  private static final Pattern maxAgePattern = Pattern.compile("max-age=(\\d+)");

  public MaxAgeCachingListener(String cacheName, String cacheKey, ResponseCallback delegate) {
    this.cacheName = cacheName;
    this.cacheKey = cacheKey;
    this.delegate = delegate;
  }
  
  @Override
  public final void onSuccess(int status, HttpHeader[] headers, byte[] data) {
    if (cacheKey != null) {
      // Only the first header named exactly Cache-Control, matched with case, is examined. The
      // loop stops there whether or not that header held a max-age.
      for (HttpHeader header : headers) {
        if ("Cache-Control".equals(header.name)) {
          String value = header.value;
          Long maxAge = null;
          try {
            Matcher matcher = maxAgePattern.matcher(value);
            if (matcher.find()) {
              maxAge = Long.valueOf(matcher.group(1));
            }
          } catch (NumberFormatException exception) {
            SakashoSystem.getLogger();
          }
          if (maxAge != null) {
            // The expiry is absolute wall-clock time, e.g. max-age=60 read at time T gives T +
            // 60000 ms.
            long expiresInMilli = System.currentTimeMillis() + maxAge * 1000;

            ResponseCache.instance.put(cacheName, cacheKey, status, headers, data, expiresInMilli);
          }
          break;
        }
      }
    }
    delegate.onSuccess(status, headers, data);
  }

  @Override
  public final void onFailure(int status, HttpHeader[] headers, byte[] data, Throwable t) {
    delegate.onFailure(status, headers, data, t);
  }

}
