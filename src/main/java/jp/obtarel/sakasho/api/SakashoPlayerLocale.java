/*
 * Two locale calls forward to PlayerLocaleApi, each with a fresh request id from the core
 * SakashoSystem sequence shared by the returned context and the result callback.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PlayerLocaleApi;

public class SakashoPlayerLocale {
  private SakashoPlayerLocale() {/* 生成禁止 */}

  public static SakashoAPICallContext getLocale(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PlayerLocaleApi.getPlayerLocale(new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  public static SakashoAPICallContext setLocale(String language, String country,
      SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    // Arguments go out as country then language, the reverse of this method's own parameter order.
    PlayerLocaleApi.setPlayerLocale(country, language, new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }
}
