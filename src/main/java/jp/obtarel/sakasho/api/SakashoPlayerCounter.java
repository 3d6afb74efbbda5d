/*
 * Player counter requests go to PlayerCounterApi, each tagged with a request id from the core
 * SakashoSystem sequence. That id is shared by the returned SakashoAPICallContext and by the
 * ApiResultCallback wrapping onSuccess and onError. Single-counter calls forward their arguments
 * directly. The two batch calls first reject a null array with BAD_REQUEST through ErrorResponses
 * and return the context without calling PlayerCounterApi. Otherwise they copy each caller element
 * into a PlayerCounterQuery or PlayerCounterUpdate and send the whole array in one call.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.PlayerCounterApi;
import unnamed.PlayerCounterQuery;
import unnamed.PlayerCounterUpdate;

public class SakashoPlayerCounter {
  private SakashoPlayerCounter() {/* 生成禁止 */}

  /**
   * playerId is a boxed Integer, so null is accepted and forwarded as is.
   */
  public static SakashoAPICallContext getPlayerCounterMasters(Integer playerId,
      int page,
      int ipp,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerCounterApi.getPlayerCounterMasters(
        playerId,
        page,
        ipp,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * playerId is a String here, unlike the Integer taken by getPlayerCounterMasters, and counters
   * are picked by numeric master ids.
   */
  public static SakashoAPICallContext getPlayerCounters(String playerId,
      int[] playerCounterMasterIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerCounterApi.getPlayerCounters(
        playerId,
        playerCounterMasterIds,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  public static SakashoAPICallContext getPlayersCounters(SakashoPlayerCounterCriteria[] criterias,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
    // Only a null array is rejected; an empty array passes and yields a zero-length query array
    // sent to PlayerCounterApi.
    if (criterias == null) {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return context;
    }

    PlayerCounterQuery[] counterQueries = new PlayerCounterQuery[criterias.length];
    // Copies by index, so output order matches input: criterias of length 2 gives queries[0] from
    // criterias[0] and queries[1] from criterias[1]. Elements must be non-null, since a null one
    // throws NullPointerException when its playerId is read.
    for (int i = 0; i < criterias.length; i++) {
      PlayerCounterQuery query = new PlayerCounterQuery();
      query.playerId = criterias[i].playerId;
      query.playerCounterMasterNames = criterias[i].playerCounterMasterNames;
      counterQueries[i] = query;
    }

    PlayerCounterApi.getPlayersCounters(counterQueries, callback);

    return context;
  }


  /**
   * Targets a counter by numeric master id, whereas the batch updatePlayerCounters below names
   * each counter by playerCounterMasterName.
   */
  public static SakashoAPICallContext updatePlayerCounter(String playerId,
      int playerCounterMasterId,
      int countDelta,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerCounterApi.updatePlayerCounter(
        playerId,
        playerCounterMasterId,
        countDelta,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  public static SakashoAPICallContext updatePlayerCounters(SakashoPlayerCounterInfo[] counters,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
    if (counters == null) {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return context;
    }

    PlayerCounterUpdate[] counterUpdates = new PlayerCounterUpdate[counters.length];
    // Each update copies playerId, master name and countDelta field by field, keeping input order;
    // the same non-null element rule applies as in getPlayersCounters.
    for (int i = 0; i < counters.length; i++) {
      PlayerCounterUpdate update = new PlayerCounterUpdate();
      update.playerId = counters[i].playerId;
      update.playerCounterMasterName = counters[i].playerCounterMasterName;
      update.countDelta = counters[i].countDelta;
      counterUpdates[i] = update;
    }

    PlayerCounterApi.updatePlayerCounters(counterUpdates, callback);

    return context;
  }
}
