/*
 * Holds the guild search filters as public fields set by the caller; each getter returns its field
 * unchanged.
 */
package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoStrawGuildMinarai.searchGuilds. A null value leaves its filter out, as in
 * GuildApi.searchGuilds.
 */
public class SakashoStrawGuildMinaraiCriteria {
  public String name;
  public Integer guildPolicyId;
  public Integer masterPlayerId;
  public Integer autoAccept;
  /**
   * Boxed like the other filters, so null leaves this filter out and 0 or 1 can still be sent as
   * real values.
   */
  public Integer isRecruitingMinarai;
  public Integer updatedAtMinarai;
  public Integer sortOrder;

  public String getName() {
    return name;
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

  public Integer getIsRecruitingMinarai() {
    return isRecruitingMinarai;
  }

  public Integer getUpdatedAtMinarai() {
    return updatedAtMinarai;
  }

  public Integer getSortOrder() {
    return sortOrder;
  }
}
