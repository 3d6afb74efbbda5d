/*
 * Holds a mutable search condition for players. Static factories build the common shapes (exact
 * match, numeric range, string prefix) through chained setters that each return this.
 * SakashoPlayerData.searchForPlayer reads the condition back through the getters. Fields are also
 * public, so callers may set them directly, and nothing here checks that only one kind of
 * condition is set.
 */
package jp.obtarel.sakasho.api;

public class SakashoPlayerCriteria {
  /**
   * The int is turned into text with String.valueOf, so value 42 is stored as equalTo "42", the
   * same as calling the String overload with "42".
   */
  public static SakashoPlayerCriteria newCriteriaEqualTo(String key, int value) {
    return new SakashoPlayerCriteria().
        setKey(key).
        setEqualTo(String.valueOf(value));
  }

  public static SakashoPlayerCriteria newCriteriaEqualTo(String key, String value) {
    return new SakashoPlayerCriteria().
        setKey(key).
        setEqualTo(value);
  }

  /**
   * Boxed bounds let either end be null: newCriteriaFromTo(key, 10, null) sets numberFrom to 10
   * and leaves numberTo null.
   */
  public static SakashoPlayerCriteria newCriteriaFromTo(String key, Integer fromValue, Integer toValue) {
    return new SakashoPlayerCriteria().
        setKey(key).
        setNumberFrom(fromValue).
        setNumberTo(toValue);
  }

  public static SakashoPlayerCriteria newCriteriaStartsWith(String key, String startWithValue) {
    return new SakashoPlayerCriteria().
        setKey(key).
        setStringStartsWith(startWithValue);
  }

  public String key;
  public String equalTo;
  public Integer numberFrom;
  public Integer numberTo;
  public String stringStartsWith;
  /**
   * These primitive flags default to false and no factory sets them, so setOnlyFriends or
   * setExcludeAccountBan must be called after building.
   */
  public boolean onlyFriends;
  public boolean excludeAccountBan;

  public SakashoPlayerCriteria() {
  }

  public String getEqualTo() {
    return equalTo;
  }

  public boolean getExcludeAccountBan() {
    return excludeAccountBan;
  }

  public String getKey() {
    return key;
  }

  public Integer getNumberFrom() {
    return numberFrom;
  }

  public Integer getNumberTo() {
    return numberTo;
  }

  public boolean getOnlyFriends() {
    return onlyFriends;
  }

  public String getStringStartsWith() {
    return stringStartsWith;
  }

  public SakashoPlayerCriteria setEqualTo(String equalTo) {
    this.equalTo = equalTo;
    return this;
  }

  public SakashoPlayerCriteria setExcludeAccountBan(boolean excludeAccountBan) {
    this.excludeAccountBan = excludeAccountBan;
    return this;
  }

  public SakashoPlayerCriteria setKey(String key) {
    this.key = key;
    return this;
  }

  public SakashoPlayerCriteria setNumberFrom(Integer numberFrom) {
    this.numberFrom = numberFrom;
    return this;
  }

  public SakashoPlayerCriteria setNumberTo(Integer numberTo) {
    this.numberTo = numberTo;
    return this;
  }

  public SakashoPlayerCriteria setOnlyFriends(boolean onlyFriends) {
    this.onlyFriends = onlyFriends;
    return this;
  }

  public SakashoPlayerCriteria setStringStartsWith(String stringStartsWith) {
    this.stringStartsWith = stringStartsWith;
    return this;
  }


}
