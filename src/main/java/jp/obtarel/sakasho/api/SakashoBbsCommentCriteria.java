package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoBbs.getThreadComments. writerId 0 means no writer filter.
 */
public class SakashoBbsCommentCriteria {
  public int writerId;
  public boolean excludeDeleted;

  public int getWriterId() {
    return writerId;
  }

  public boolean getExcludeDeleted() {
    return excludeDeleted;
  }
}
