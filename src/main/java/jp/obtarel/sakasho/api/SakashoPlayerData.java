package jp.obtarel.sakasho.api;

import java.util.EnumSet;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.PlayerApi;

public class SakashoPlayerData {

  /**
   * Each order is a single bit, so several orders fit in one int.
   */
  public static enum SearchOrder {
    NONE(0),
    KEY_ASC(1 << 0),
    KEY_DESC(1 << 1),
    UPDATED_AT_ASC(1 << 2),
    UPDATED_AT_DESC(1 << 3);

    /**
     * Null or empty gives 0 (NONE). Otherwise the bits are ORed: {KEY_ASC, UPDATED_AT_DESC} gives
     * 1 | 8 = 9. Adding NONE changes nothing, since its value is 0.
     */
    public static int asInt(EnumSet<SearchOrder> enumSet) {
      if (enumSet == null || enumSet.isEmpty()) {
        return NONE.asInt();
      }

      int result = 0;
      for (SearchOrder order : enumSet) {
        result |= order.asInt();
      }

      return result;
    }

    /**
     * Reverse of asInt: 9 gives {KEY_ASC, UPDATED_AT_DESC}. NONE is never added, because 0 & x is
     * 0, so 0 yields an empty set, which asInt maps back to 0. Bits above 8 are dropped.
     */
    public static EnumSet<SearchOrder> enumSetOf(int intValue) {
      EnumSet<SearchOrder> enumSet = EnumSet.noneOf(SearchOrder.class);
      for (SearchOrder o : SearchOrder.values()) {
        // Testing > 0 rather than != 0 holds only while every value is a positive single bit below
        // bit 31.
        if ((o.asInt() & intValue) > 0) {
          enumSet.add(o);
        }
      }
      return enumSet;
    }

    private int value;

    SearchOrder(int value) {
      this.value = value;
    }

    public final int asInt() {
      return this.value;
    }
  }

  public static final String DEFAULT_PLAYER_DATA_NAME = "base";
  /**
   * A one-element array, matching the String[] name parameters of the methods below.
   */
  public static final String[] DEFAULT_PLAYER_DATA_NAMES = {DEFAULT_PLAYER_DATA_NAME};

  private SakashoPlayerData() {/* 非生成対象*/}

  /**
   * 指定した player_data を削除します
   *
   * @param playerDataNames
   * @param onSuccess        API 呼び出しが成功した際のコールバック
   * @param onError          API 呼び出しが失敗した際のコールバック
   * @return 処理中の API を制御可能な SakashoAPICallContext
   */
  public static SakashoAPICallContext deletePlayerData(String[] playerDataNames,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerApi.deletePlayerData(
        playerDataNames,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * プレイヤーデータを取得します。
   *
   * @param onSuccess        API 呼び出しが成功した際のコールバック
   * @param onError          API 呼び出しが失敗した際のコールバック
   * @return 処理中の API を制御可能な SakashoAPICallContext
   */
  public static SakashoAPICallContext getPlayerData(int[] playerIds,
      String[] playerDataNames,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerApi.getPlayersById(
        playerIds,
        playerDataNames,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * 指定した player_data を取得します
   *
   * @param dataNames        player datas
   * @param onSuccess        API 呼び出しが成功した際のコールバック
   * @param onError          API 呼び出しが失敗した際のコールバック
   * @return 処理中の API を制御可能な SakashoAPICallContext
   */
  public static SakashoAPICallContext loadPlayerData(String[] dataNames,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    // Same as the four-argument overload with withToken set to false.
    return loadPlayerData(dataNames, false, onSuccess, onError);
  }

  /**
   * 指定した player_data を取得します
   */
  public static SakashoAPICallContext loadPlayerData(String[] dataNames,
      boolean withToken,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerApi.loadPlayerData(
        dataNames,
        withToken,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * 指定した player_data を保存します
   *
   * @param onSuccess        API 呼び出しが成功した際のコールバック
   * @param onError          API 呼び出しが失敗した際のコールバック
   * @return 処理中の API を制御可能な SakashoAPICallContext
   */
  public static SakashoAPICallContext savePlayerData(String[] playerDataNames,
      String playerSavedData,
      boolean overwrite,
      long[] inventoryIds,
      String cdrfToken,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);

    PlayerApi.savePlayerData(
        playerDataNames,
        playerSavedData,
        overwrite,
        inventoryIds,
        cdrfToken,
        new ApiResultCallback(onSuccess, onError, requestId));

    return context;
  }

  /**
   * 指定した player_data を保存します
   *
   * @param onSuccess        API 呼び出しが成功した際のコールバック
   * @param onError          API 呼び出しが失敗した際のコールバック
   * @return 処理中の API を制御可能な SakashoAPICallContext
   */
  public static SakashoAPICallContext savePlayerData(String[] playerDataNames,
      String playerSavedData,
      boolean overwrite,
      long[] inventoryIds,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    // Same as the full overload with cdrfToken set to null; how null is treated is
    // decided in PlayerApi.savePlayerData.
    return savePlayerData(playerDataNames, playerSavedData, overwrite, inventoryIds, null, onSuccess, onError);
  }

  /**
   * The criteria object is flattened into separate values, and orders is collapsed to a bitmask,
   * so null or empty orders are sent as 0.
   */
  public static SakashoAPICallContext searchForPlayer(SakashoPlayerCriteria criteria,
      String[] namespaces,
      EnumSet<SearchOrder> orders,
      int page,
      int ipp,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
    // A null criteria is reported as BAD_REQUEST through the callback, and no search is sent.
    if (criteria == null) {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return context;
    }

    PlayerApi.searchPlayers(
        criteria.getKey(),
        criteria.getEqualTo(),
        criteria.getNumberFrom(),
        criteria.getNumberTo(),
        criteria.getStringStartsWith(),
        criteria.getOnlyFriends(),
        criteria.getExcludeAccountBan(),
        namespaces,
        SearchOrder.asInt(orders),
        page,
        ipp,
        callback);

    return context;
  }

}
