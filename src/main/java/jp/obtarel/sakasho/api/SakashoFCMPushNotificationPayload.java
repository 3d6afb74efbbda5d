/*
 * Holds one push message as public fields that the caller fills in; each getter hands back its
 * field as set, with no copy, default or check.
 */
package jp.obtarel.sakasho.api;

/**
 * Message for SakashoFCMPushNotification.sendPushNotification. Null (or empty) optional fields are
 * left out of the request; extras is the text of a JSON object.
 */
public class SakashoFCMPushNotificationPayload {
  public String message;
  /**
   * Integer rather than int, so null can mean the time to live was not given, which an int,
   * defaulting to 0, could not tell apart from a real 0.
   */
  public Integer timeToLive;
  public String iOSCategory;
  public Integer iOSBadgeNumber;
  public String iOSSoundPath;
  public String iOSMediaAttachment;
  public String androidMessageTitle;
  public String androidCollapseKey;
  public String androidIconName;
  public String androidChannelId;
  public String extras;

  public String getMessage() {
    return message;
  }

  public Integer getTimeToLive() {
    return timeToLive;
  }

  public String getIOSCategory() {
    return iOSCategory;
  }

  /**
   * Boxed like timeToLive, so an unset badge number stays null and is left out instead of being
   * sent as 0.
   */
  public Integer getIOSBadgeNumber() {
    return iOSBadgeNumber;
  }

  public String getIOSSoundPath() {
    return iOSSoundPath;
  }

  public String getIOSMediaAttachment() {
    return iOSMediaAttachment;
  }

  public String getAndroidMessageTitle() {
    return androidMessageTitle;
  }

  public String getAndroidCollapseKey() {
    return androidCollapseKey;
  }

  public String getAndroidIconName() {
    return androidIconName;
  }

  public String getAndroidChannelId() {
    return androidChannelId;
  }

  public String getExtras() {
    return extras;
  }
}
