package jp.obtarel.sakasho.api;

/**
 * One counter change in SakashoPlayerCounter.updatePlayerCounters: the player, the counter master
 * name and the amount to add.
 */
public class SakashoPlayerCounterInfo {
  public String playerId;
  public String playerCounterMasterName;
  public int countDelta;
}
