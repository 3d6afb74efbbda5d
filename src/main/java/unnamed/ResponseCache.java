/*
 * Two-level response cache: a group name selects a bucket, and a key selects an entry inside it.
 * Every public method synchronizes on the instance, so get, put, clear and removeBucket never
 * interleave. Body bytes are copied on the way in and on the way out. Expiry is judged only in
 * get, against the wall clock.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * レスポンス(status, header, body)を有効期限付きでキャッシュする.
 * 外側のキーごとに最大100件のバケットを持つ.
 */
public final class ResponseCache {
    public static ResponseCache instance;

    /**
     * Only the inner buckets are LruCache; the outer map gains one entry per new group and shrinks
     * only through removeBucket or clear.
     */
    private Map<String /* group */, Map<String /* key */, CacheEntry>> entries = new HashMap<String, Map<String, CacheEntry>>();

    /**
     * Buckets are created on first use, each as an LruCache constructed with 100.
     */
    private Map<String, CacheEntry> getBucket(String group) {
        // A group mapped to null counts as absent, so a new bucket replaces it.
        Map<String, CacheEntry> bucket = entries.get(group);
        if (bucket == null) {
            bucket = new LruCache<String, CacheEntry>(100);
            entries.put(group, bucket);
        }
        return bucket;
    }

    /**
     * キャッシュされたエントリの複製を返す.
     *
     * 期限切れのエントリは削除し、nullを返す.
     *
     * @param group バケットのキー.
     * @param key バケット内のキー.
     * @return bodyを複製したエントリ. 無ければnull
     */
    public synchronized CacheEntry get(String group, String key) {
        // A null key always misses.
        if (key == null) {
            return null;
        }

        // Checked before getBucket so that a lookup never creates an empty bucket.
        if (!entries.containsKey(group)) {
            return null;
        }

        Map<String, CacheEntry> bucket = getBucket(group);
        CacheEntry entry = bucket.get(key);

        // An entry whose expiresAt equals the current time already counts as expired. Expired
        // entries are removed only when they are read.
        if (entry != null && entry.expiresAt <= System.currentTimeMillis()) {
            // cache expired
            bucket.remove(key);
            entry = null;
        }

        CacheEntry copy = null;
        if (entry != null) {
            // clone entry
            byte[] body = entry.body;
            // The body is copied so callers cannot change the cached bytes. The headers array is
            // shared.
            byte[] bodyCopy = new byte[body.length];
            System.arraycopy(body, 0, bodyCopy, 0, body.length);
            // The copy keeps the original code and expiresAt, so a caller can see how long the
            // entry has left.
            copy = new CacheEntry(entry.code, entry.headers, bodyCopy, entry.expiresAt);
        }
        return copy;
    }

    /**
     * Drops every group and its bucket at once.
     */
    public synchronized void clear() {
        entries.clear();
    }

    /**
     * Removing a group that is not present changes nothing.
     */
    public synchronized void removeBucket(String group) {
        entries.remove(group);
    }

    /**
     * エントリをキャッシュする. bodyは複製して保持する.
     *
     * @param group バケットのキー.
     * @param key バケット内のキー
     * @param code status
     * @param headers header
     * @param body body
     * @param expiresAt 有効期限(ミリ秒)
     */
    public synchronized void put(String group, String key, int code, HttpHeader[] headers, byte[] body, long expiresAt) {
        // clone entry
        byte[] bodyCopy = new byte[body.length];
        // body must not be null. The caller's array is copied, so later changes to it do not reach
        // the cache. The same key replaces the earlier entry.
        System.arraycopy(body, 0, bodyCopy, 0, body.length);

        // put creates the group's bucket when needed. expiresAt is an absolute time in
        // milliseconds, compared with System.currentTimeMillis in get; for example, now + 60000
        // keeps the entry readable for 60 seconds.
        getBucket(group).put(key, new CacheEntry(code, headers, bodyCopy, expiresAt));
    }
}
