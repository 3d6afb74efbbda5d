package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * レスポンス(status, header, body)を有効期限付きでキャッシュする.
 * 外側のキーごとに最大100件のバケットを持つ.
 */
public final class Telemetry {
    public static Telemetry instance;

    private Map<String /* derivation */, Map<String /* param */, CacheEntry>> entries = new HashMap<String, Map<String, CacheEntry>>();

    /**
     * Buckets are created on first use, each as an LruCache constructed with 100.
     */
    private Map<String, CacheEntry> getBucket(String derivation) {
        Map<String, CacheEntry> ret = entries.get(derivation);
        if (ret == null) {
            ret = new LruCache<String, CacheEntry>(100);
            entries.put(derivation, ret);
        }
        return ret;
    }

    /**
     * キャッシュされたエントリの複製を返す.
     *
     * 期限切れのエントリは削除し、nullを返す.
     *
     * @param derivation バケットのキー.
     * @param param バケット内のキー.
     * @return bodyを複製したエントリ. 無ければnull
     */
    public synchronized CacheEntry get(String derivation, String param) {
        // A null param always misses.
        if (param == null) {
            return null;
        }

        // Checked before getBucket so that a lookup never creates an empty bucket.
        if (!entries.containsKey(derivation)) {
            return null;
        }

        Map<String, CacheEntry> bucket = getBucket(derivation);
        CacheEntry entry = bucket.get(param);

        // An entry whose expiresAt equals the current time already counts as expired. Expired
        // entries are removed only when they are read.
        if (entry != null && entry.expiresAt <= System.currentTimeMillis()) {
            // cache expired
            bucket.remove(param);
            entry = null;
        }

        CacheEntry ret = null;
        if (entry != null) {
            // clone entry
            byte[] b = entry.body;
            // The body is copied so callers cannot change the cached bytes. The headers array is
            // shared.
            byte[] newB = new byte[b.length];
            System.arraycopy(b, 0, newB, 0, b.length);
            ret = new CacheEntry(entry.code, entry.headers, newB, entry.expiresAt);
        }
        return ret;
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized void removeBucket(String derivation) {
        entries.remove(derivation);
    }

    /**
     * エントリをキャッシュする. bodyは複製して保持する.
     *
     * @param derivation バケットのキー.
     * @param param バケット内のキー
     * @param code status
     * @param headers header
     * @param b body
     * @param expiresAt 有効期限(ミリ秒)
     */
    public synchronized void put2(String derivation, String param, int code, HttpHeader[] headers, byte[] b, long expiresAt) {
        // clone entry
        byte[] newB = new byte[b.length];
        // b must not be null. The caller's array is copied, so later changes to it do not reach
        // the cache. The same param replaces the earlier entry.
        System.arraycopy(b, 0, newB, 0, b.length);

        getBucket(derivation).put(param, new CacheEntry(code, headers, newB, expiresAt));
    }
}
