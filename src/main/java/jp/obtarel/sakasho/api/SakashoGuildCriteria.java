/*
 * Holds the guild search filters as public fields set by the caller; each getter returns its field
 * unchanged.
 */
package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoGuild.searchGuilds. A null value leaves that filter out of the search.
 */
public class SakashoGuildCriteria {
  public String name;
  /**
   * Integer rather than int, so null can mark a filter as absent, while 0 stays a real value to
   * filter on.
   */
  public Integer pointFrom;
  public Integer pointTo;
  public Integer guildPolicyId;
  public Integer masterPlayerId;
  public Integer autoAccept;
  public Integer sortKey;
  public Integer sortOrder;

  public String getName() {
    return name;
  }

  public Integer getPointFrom() {
    return pointFrom;
  }

  public Integer getPointTo() {
    return pointTo;
  }

  public Integer getGuildPolicyId() {
    return guildPolicyId;
  }

  public Integer getMasterPlayerId() {
    return masterPlayerId;
  }

  public Integer getAutoAccept() {
    return autoAccept;
  }

  public Integer getSortKey() {
    return sortKey;
  }

  public Integer getSortOrder() {
    return sortOrder;
  }
}
