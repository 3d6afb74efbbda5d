/*
 * Blacklist operations are thin forwards to PlayerBlacklistApi. Every method takes the next
 * request id from the core SakashoSystem sequence and creates a SakashoAPICallContext for it. It
 * then passes its arguments to PlayerBlacklistApi, plus an ApiResultCallback bound to onSuccess,
 * onError and the same id. The context is returned right after the forward, and no arguments are
 * checked here.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PlayerBlacklistApi;

public class SakashoPlayerBlacklist {
  private SakashoPlayerBlacklist() {/* 生成禁止 */}


  /**
   * The whole id array goes to PlayerBlacklistApi in one call, so adding several users needs no
   * loop; a null or empty array reaches it unchanged.
   */
  public static SakashoAPICallContext addToBlacklist(int[] targetUserIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerBlacklistApi.addToBlacklist(
        targetUserIds,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * page and ipp are forwarded without range checks.
   */
  public static SakashoAPICallContext getBlacklist(int page,
      int ipp,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerBlacklistApi.getBlacklist(
        page,
        ipp,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Checks one target id through PlayerBlacklistApi.isBlacklisted; isOnBlacklistOf below has the
   * same shape but calls a separate API method.
   */
  public static SakashoAPICallContext isBlacklisted(int targetUserId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerBlacklistApi.isBlacklisted(
        targetUserId,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  public static SakashoAPICallContext isOnBlacklistOf(int targetUserId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerBlacklistApi.isOnBlacklistOf(
        targetUserId,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Mirrors addToBlacklist: the same int array type, forwarded whole in one call to
   * PlayerBlacklistApi.removeFromBlacklist.
   */
  public static SakashoAPICallContext removeFromBlacklist(int[] targetUserIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerBlacklistApi.removeFromBlacklist(
        targetUserIds,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }
}
