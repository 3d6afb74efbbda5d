package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
  private int maxSize = 100;

  public LruCache(int defaultSize) {
  }

  @Override
  protected final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    // Beyond 100 entries the first-inserted entry is dropped, since insertion order is kept.
    return size() > maxSize;
  }
}
