package jp.obtarel.sakasho.api;

/**
 * The effect of one attack for SakashoRaidboss.attackRaidbossAndSave: effect id, number of times and
 * seconds until the damage lands.
 */
public class SakashoRaidbossEffectData {
  public int effectId;
  public int numberOfTimes;
  public int durationSeconds;

  public int getEffectId() {
    return effectId;
  }

  public int getNumberOfTimes() {
    return numberOfTimes;
  }

  public int getDurationSeconds() {
    return durationSeconds;
  }
}
