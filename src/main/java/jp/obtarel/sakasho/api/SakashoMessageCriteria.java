package jp.obtarel.sakasho.api;

/**
 * Filter for SakashoMessageQueue.getMessageQueues. A null label means no label filter.
 */
public class SakashoMessageCriteria {
  public Integer label;

  public SakashoMessageCriteria() {
  }

  public Integer getLabel() {
    return label;
  }
}
