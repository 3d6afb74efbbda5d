package jp.obtarel.sakasho.api;

/**
 * Thread fields for SakashoBbs.createThread and updateThread. A null string, a negative count or
 * applyOwnerBlacklist, and null id lists are left out of the request (see BbsApi).
 */
public class SakashoBbsThreadInfo {
  public String title;
  public String detail;
  public String threadGroup;
  public String extra;
  public int minCommentBytes = -1;
  public int maxCommentBytes = -1;
  public int maxComments = -1;
  public int expireDays = -1;
  public int threadScore;
  public int[] readPlayerIds;
  public int[] writePlayerIds;
  public int[] updatePlayerIds;
  /** Negative: left out, 0: false, positive: true. */
  public int applyOwnerBlacklist = -1;

  public String getTitle() {
    return title;
  }

  public String getDetail() {
    return detail;
  }

  public String getThreadGroup() {
    return threadGroup;
  }

  public String getExtra() {
    return extra;
  }

  public int getMinCommentBytes() {
    return minCommentBytes;
  }

  public int getMaxCommentBytes() {
    return maxCommentBytes;
  }

  public int getMaxComments() {
    return maxComments;
  }

  public int getExpireDays() {
    return expireDays;
  }

  public int getThreadScore() {
    return threadScore;
  }

  public int[] getReadPlayerIds() {
    return readPlayerIds;
  }

  public int[] getWritePlayerIds() {
    return writePlayerIds;
  }

  public int[] getUpdatePlayerIds() {
    return updatePlayerIds;
  }

  public int getApplyOwnerBlacklist() {
    return applyOwnerBlacklist;
  }
}
