/*
 * Raidboss actions are forwarded to RaidbossApi. Every method takes the next request id from the
 * core SakashoSystem sequence and builds a SakashoAPICallContext with it. It gives RaidbossApi an
 * ApiResultCallback holding onSuccess, onError and that same id, then returns the context once the
 * call is handed off. Only attackRaidbossAndSave checks an argument before forwarding, and it also
 * flattens its effect object into separate values. Several wrappers call RaidbossApi methods under
 * different names, noted at each one.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.RaidbossApi;

public class SakashoRaidboss {
  private SakashoRaidboss() {/* 生成禁止 */}


  /**
   * namespacesForResponse and namespacesForSave are two separate name lists, forwarded unchecked.
   */
  public static SakashoAPICallContext attackRaidbossAndSave(int raidbossId,
      int damage,
      int attackPlayerCount,
      SakashoRaidbossEffectData effectData,
      String[] namespacesForResponse,
      String[] namespacesForSave,
      String playerSavedData,
      boolean overwrite,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    // The callback is built before the check so that the BAD_REQUEST error can be reported through
    // it under the same id as the returned context.
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
    // A null effectData is rejected up front because its getters are read below; in that case the
    // context is returned without calling RaidbossApi.
    if (effectData == null) {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return context;
    }

    // The effect object is unpacked into effectId, numberOfTimes and durationSeconds, which are
    // sent as separate values after the damage and player count.
    RaidbossApi.postEntity(
        raidbossId,
        damage,
        attackPlayerCount,
        effectData.getEffectId(),
        effectData.getNumberOfTimes(),
        effectData.getDurationSeconds(),
        namespacesForResponse,
        namespacesForSave,
        playerSavedData,
        overwrite,
        callback);

    return context;
  }


  /**
   * uniqueKey is forwarded as is; null is not replaced with a default here.
   */
  public static SakashoAPICallContext encounterRaidboss(String uniqueKey,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    // Encountering maps to RaidbossApi.createRaidboss, keyed only by uniqueKey.
    RaidbossApi.createRaidboss(
        uniqueKey,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Takes an array of raidboss ids and forwards it in one call to RaidbossApi.getJoinPlayerCounts.
   */
  public static SakashoAPICallContext getJoinPlayerCount(int[] raidbossIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getJoinPlayerCounts(
        raidbossIds,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Neither this nor getMyRaidbosses takes a player or raidboss id; which raidbosses belong to the
   * caller is decided inside RaidbossApi.
   */
  public static SakashoAPICallContext getMyRaidbossCounts(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getMyCounts(new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  public static SakashoAPICallContext getMyRaidbosses(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getMyRaidbosses(new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * playerCount and namespaces are forwarded unchanged alongside the raidboss id.
   */
  public static SakashoAPICallContext getRaidboss(int raidbossId,
      int playerCount,
      String[] namespaces,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getRaidboss(
        raidbossId,
        playerCount,
        namespaces,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Batch lookup by id array; getRaidboss above fetches one id and also sends playerCount and
   * namespaces.
   */
  public static SakashoAPICallContext getRaidbosses(int[] raidbossIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getRaidbosses(
        raidbossIds,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * Keyed by uniqueKey like encounterRaidboss, not by a raidboss id.
   */
  public static SakashoAPICallContext getTotalKilledCount(String uniqueKey,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getTotalKilledCount(
        uniqueKey,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  public static SakashoAPICallContext joinRaidboss(int raidbossId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    // Joining maps to RaidbossApi.joinEntity, and leaveRaidboss below maps to leaveEntity; each
    // sends only the raidboss id.
    RaidbossApi.joinEntity(
        raidbossId,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  public static SakashoAPICallContext leaveRaidboss(int raidbossId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.leaveEntity(
        raidbossId,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * otherCount, searchNumberFrom and searchNumberTo pass through without range
   * checks.
   */
  public static SakashoAPICallContext requestRaidbossHelp(int raidbossId,
      int friendCount,
      int otherCount,
      String[] namespaces,
      String searchKey,
      int searchNumberFrom,
      int searchNumberTo,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    // The search values follow namespaces in the order searchKey, searchNumberFrom,
    // searchNumberTo. Keep that order in step with RaidbossApi.requestHelp, since the two numbers
    // share a type and a swap would still compile.
    RaidbossApi.requestHelp(
        raidbossId,
        friendCount,
        otherCount,
        namespaces,
        searchKey,
        searchNumberFrom,
        searchNumberTo,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * playerSavedData and overwrite are forwarded as is, as in SakashoPlayerData.savePlayerData, but
   * with no inventory ids or cdrf token.
   */
  public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(int raidbossId,
      String[] playerDataNames,
      String playerSavedData,
      boolean overwrite,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    // Marking rewards received maps to RaidbossApi.notifyEntityReceived, which also gets the
    // player data names and saved data in the same call.
    RaidbossApi.notifyEntityReceived(
        raidbossId,
        playerDataNames,
        playerSavedData,
        overwrite,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }
}
