package jp.obtarel.sakasho.api;

/**
 * Comment fields for SakashoBbs.createThreadComment and updateThreadComment. Null strings are left
 * out; replyTo 0 means no reply.
 */
public class SakashoBbsCommentInfo {
  public String content;
  public String nickname;
  public String extra;
  public int replyTo;
  public boolean sage;

  public String getContent() {
    return content;
  }

  public String getNickname() {
    return nickname;
  }

  public String getExtra() {
    return extra;
  }

  public int getReplyTo() {
    return replyTo;
  }

  public boolean getSage() {
    return sage;
  }
}
