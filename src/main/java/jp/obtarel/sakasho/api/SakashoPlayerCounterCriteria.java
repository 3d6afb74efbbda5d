package jp.obtarel.sakasho.api;

/**
 * One player's counters to read in SakashoPlayerCounter.getPlayersCounters: the player and the
 * counter master names.
 */
public class SakashoPlayerCounterCriteria {
  public String playerId;
  public String[] playerCounterMasterNames;
}
