package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.RaidbossApi;

/**
 * Static wrappers over RaidbossApi. Each call draws a fresh request id shared by the context and
 * the callback. Only attackRaidbossAndSave checks an argument before forwarding.
 */
public class SakashoRaidboss {
  private SakashoRaidboss() {/* 生成禁止 */}


  /**
   * playerDataNames and playerDataValues travel as parallel arrays; their lengths are not compared
   * here.
   */
  public static SakashoAPICallContext attackRaidbossAndSave(int raidbossId,
      int roomId,
      int roomVersion,
      SakashoRaidbossEffectData effectData,
      String[] playerDataNames,
      String[] playerDataValues,
      String battleDigest,
      boolean isCheat,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
    // effectData is the one argument checked: null is reported as BAD_REQUEST and RaidbossApi is
    // not called.
    if (effectData == null) {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return context;
    }

    // effectData is read into three separate values here, so RaidbossApi receives those values and
    // not the object.
    RaidbossApi.postEntity(
        raidbossId,
        roomId,
        roomVersion,
        effectData.getEffectId(),
        effectData.getNumberOfTimes(),
        effectData.getDurationSeconds(),
        playerDataNames,
        playerDataValues,
        battleDigest,
        isCheat,
        callback);

    return context;
  }


  /**
   * overriddenClientVersion is forwarded as is; null is not replaced with a default here.
   */
  public static SakashoAPICallContext encounterRaidboss(String overriddenClientVersion,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.createRaidboss(
        overriddenClientVersion,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * The id array is forwarded unchecked, so null, empty and duplicate ids reach RaidbossApi
   * unchanged.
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
   * roomId and opponentPlayerDataNames are forwarded unchanged alongside the raidboss id.
   */
  public static SakashoAPICallContext getRaidboss(int raidbossId,
      int roomId,
      String[] opponentPlayerDataNames,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getRaidboss(
        raidbossId,
        roomId,
        opponentPlayerDataNames,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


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


  public static SakashoAPICallContext getTotalKilledCount(String overriddenClientVersion,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.getTotalKilledCount(
        overriddenClientVersion,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }


  /**
   * join and leave take only the raidboss id, with no room or version.
   */
  public static SakashoAPICallContext joinRaidboss(int raidbossId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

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
   * roomVersion, masterJokerEffectId and remainingHelpRequestCount pass through without range
   * checks.
   */
  public static SakashoAPICallContext requestRaidbossHelp(int raidbossId,
      int roomId,
      int roomVersion,
      String[] playerDataNames,
      String jsonData,
      int masterJokerEffectId,
      int remainingHelpRequestCount,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.requestHelp(
        raidbossId,
        roomId,
        roomVersion,
        playerDataNames,
        jsonData,
        masterJokerEffectId,
        remainingHelpRequestCount,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * jsonData and autoLevelLock are forwarded as is, as in SakashoPlayerData.savePlayerData, but
   * with no group id or signature.
   */
  public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(int raidbossId,
      String[] playerDataNames,
      String jsonData,
      boolean autoLevelLock,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    RaidbossApi.notifyEntityReceived(
        raidbossId,
        playerDataNames,
        jsonData,
        autoLevelLock,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }
}
