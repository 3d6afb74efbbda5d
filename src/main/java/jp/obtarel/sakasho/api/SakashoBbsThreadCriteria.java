package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoBbs.getThreads. op 0 joins the filters with "and", 1 with "or"; threadOwnerId 0
 * and a null threadGroup mean no such filter.
 */
public class SakashoBbsThreadCriteria {
  public int op;
  public int threadOwnerId;
  public String threadGroup;
  public boolean excludeBlockedThreads;

  public int getOp() {
    return op;
  }

  public int getThreadOwnerId() {
    return threadOwnerId;
  }

  public String getThreadGroup() {
    return threadGroup;
  }

  public boolean getExcludeBlockedThreads() {
    return excludeBlockedThreads;
  }
}
