/*
 * Holds one player's id together with the counter master names to read for that player.
 */
package unnamed;

/**
 * One entry of PlayerCounterApi.getPlayersCounters, copied from a SakashoPlayerCounterCriteria.
 */
public class PlayerCounterQuery {
  public String playerId;
  public String[] playerCounterMasterNames;
}
