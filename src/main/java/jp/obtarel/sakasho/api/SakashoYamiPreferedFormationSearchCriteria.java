/*
 * Holds the formation search filters as public fields set by the caller; each getter returns its
 * field unchanged.
 */
package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoYamiPreferedFormation.searchPreferedFormation. Stage and version are required;
 * a null bound, flag or list leaves its filter out.
 */
public class SakashoYamiPreferedFormationSearchCriteria {
  /**
   * Primitive ints cannot be null, so stage and version are always present and are 0 when the
   * caller never sets them.
   */
  public int stageId;
  public int version;
  public Integer playerLevelRangeFrom;
  public Integer playerLevelRangeTo;
  public Integer clearDateTimeFrom;
  public Integer clearDateTimeTo;
  /**
   * Boolean rather than boolean gives three states: null leaves the filter out, and true or false
   * filter on it.
   */
  public Boolean isClearComplete;
  /**
   * The getters return these arrays themselves, so any change the caller makes to them later shows
   * through.
   */
  public String[] megiddoList;
  public String[] orbList;
  public String[] exclusiveReihoList;

  public int getStageId() {
    return stageId;
  }

  public int getVersion() {
    return version;
  }

  public Integer getPlayerLevelRangeFrom() {
    return playerLevelRangeFrom;
  }

  public Integer getPlayerLevelRangeTo() {
    return playerLevelRangeTo;
  }

  public Integer getClearDateTimeFrom() {
    return clearDateTimeFrom;
  }

  public Integer getClearDateTimeTo() {
    return clearDateTimeTo;
  }

  public Boolean getIsClearComplete() {
    return isClearComplete;
  }

  public String[] getMegiddoList() {
    return megiddoList;
  }

  public String[] getOrbList() {
    return orbList;
  }

  public String[] getExclusiveReihoList() {
    return exclusiveReihoList;
  }
}
