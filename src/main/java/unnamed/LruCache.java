package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
  private int maxSize;

  public LruCache(int capacity) {
    super(16, 0.75f, true);
    maxSize = capacity;
  }

  @Override
  protected final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    // Beyond maxSize entries the least recently used entry is dropped, since access order is kept.
    return size() > maxSize;
  }
}
