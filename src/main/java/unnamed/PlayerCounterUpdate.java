/*
 * Holds one counter change: the player, the counter master name, and the amount to add.
 */
package unnamed;

/**
 * One entry of PlayerCounterApi.updatePlayerCounters, copied from a SakashoPlayerCounterInfo.
 */
public class PlayerCounterUpdate {
  public String playerId;
  public String playerCounterMasterName;
  public int countDelta;
}
