/*
 * Implements java.net.CookieStore with an in-memory map that is mirrored to SharedPreferences, so
 * cookies survive restarts. The constructor reads back every saved URI through deserializeCookies
 * and putCookies. After that, add writes only the touched URI's entry, plus the index when the URI
 * is new, while remove and removeAll rewrite everything through saveCookies. URIs are reduced to
 * an http scheme plus host before storing, so all paths and ports on one host share a list. Reads
 * in get and getCookies also prune expired cookies from memory.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Cookies are kept in memory per normalized URI and mirrored to SharedPreferences. "dena_uris"
 * holds the comma-joined URI names. "dena_cookie_<name>" holds that URI's cookies as upper-case
 * hex of a serialized list. The null URI is stored under the name "dena_uri_null".
 */
public final class PersistentHttpCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    /**
     * Keys are normalized URIs or null. Each list holds cookies in the order they were last added,
     * and no two equal cookies share one list.
     */
    private Map<URI, List<HttpCookie>> cookies;

    public PersistentHttpCookieStore(Context context) {
        // The file name and key prefixes must match what earlier runs wrote, or loadCookies finds
        // nothing.
        this.prefs = context.getSharedPreferences("com.dena.android.httpclient.cookie", Context.MODE_PRIVATE);
        this.cookies = new HashMap<>();
        // Loading goes through putCookies, which rewrites preferences after each URI is loaded.
        loadCookies();
    }

    /**
     * Returns null if serialization fails. Storing null through putString removes that preference
     * key.
     */
    private String serializeCookies(List<HttpCookie> cookieList) {
        // Each HttpCookie is wrapped in SerializableCookie before the whole list is written as one
        // object.
        List<SerializableCookie> serializableCookies = new ArrayList<SerializableCookie>();
        for (HttpCookie cookie : cookieList) {
            serializableCookies.add(new SerializableCookie(cookie));
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializableCookies);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // Two hex characters per byte, upper case. For example, the bytes {0x0A, 0xFF} become
        // "0AFF".
        return toHex(bytes);
    }

    private static String toHex(byte[] data) {
        // Sized for exactly two characters per byte.
        final StringBuffer sb = new StringBuffer(data.length * 2);
        for (byte b : data) {
            // Masking maps signed bytes to 0..255. For example, (byte)-1 becomes 255, which prints
            // as "ff".
            final int i = b & 0xFF;
            // The zero pad keeps every byte at two characters, which deserializeCookies relies on
            // when it reads fixed pairs.
            if (i < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(i));
        }
        // toHexString gives lower case, so this final call is what makes the stored text upper
        // case; Character.digit accepts both cases when reading back.
        return sb.toString().toUpperCase();
    }

    private static URI normalizeUri(URI uri) {
        if (uri == null) {
            return null;
        }
        try {
            return new URI("http", uri.getHost(), null, null);
        } catch (URISyntaxException e) {
            // If the new URI cannot be built, the original is used unchanged as the key.
            return uri;
        }
    }

    private List<HttpCookie> deserializeCookies(String hex) {
        int len = hex.length();
        // Reverses toHex by reading two hex digits per byte.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For example, "0AFF" gives (0 << 4) + 10 = 10 and (15 << 4) + 15 = 255, which is
            // stored as (byte)-1.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        List<HttpCookie> cookieList = new ArrayList<HttpCookie>();
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The unchecked cast assumes the stream holds the list that serializeCookies wrote.
            List<SerializableCookie> serializableCookies = (List<SerializableCookie>) objectInputStream.readObject();
            for (SerializableCookie cookie : serializableCookies) {
                HttpCookie outputCookie = cookie.cookie;
                HttpCookie decodedOutputCookie = cookie.decodedCookie;
                // decodedCookie is preferred when it is non-null.
                if (decodedOutputCookie != null) {
                    outputCookie = decodedOutputCookie;
                }
                cookieList.add(outputCookie);
            }
        } catch (Exception e) {
            // On a read failure, the cookies collected so far are returned, often none, instead of
            // throwing.
            e.printStackTrace();
        }
        return cookieList;
    }

    private void loadCookies() {
        // With no index saved the store starts empty.
        String uriSet = this.prefs.getString("dena_uris", null);
        if (uriSet != null) {
            try {
                String[] uris = TextUtils.split(uriSet, ",");
                for (String uriKey : uris) {
                    String cookieListKey = "dena_cookie_" + uriKey;
                    // A URI named in the index but lacking a cookie entry, such as one whose
                    // serialization returned null, is skipped.
                    String cookieSet = this.prefs.getString(cookieListKey, null);
                    if (cookieSet != null) {
                        List<HttpCookie> cookies = deserializeCookies(cookieSet);
                        // The null-URI marker is compared case-insensitively.
                        putCookies("dena_uri_null".equalsIgnoreCase(uriKey) ? null : new URI(uriKey), cookies);
                    }
                }
            } catch (Exception e) {
                // A failure stops loading the remaining URIs, but URIs already loaded are kept.
                e.printStackTrace();
            }
        }
    }

    private void putCookie(URI uri, HttpCookie cookie) {
        // A null cookie throws before the map is touched.
        Objects.requireNonNull(cookie, "cookie == null");
        // Normalizing an already-normalized URI gives the same key, so add, which normalizes
        // first, and this method agree.
        uri = normalizeUri(uri);
        // null is a valid key here because cookies is a HashMap.
        List<HttpCookie> existing = cookies.get(uri);
        if (existing == null) {
            existing = new ArrayList<>();
            cookies.put(uri, existing);
        } else {
            // Removing first makes an equal cookie (same name, domain and path) be replaced and
            // moved to the end of the list.
            existing.remove(cookie);
        }
        // New and replaced cookies both end up last in the list.
        existing.add(cookie);
    }

    private void putCookies(URI uri, List<HttpCookie> loadedCookies) {
        for (HttpCookie cookie : loadedCookies) {
            putCookie(uri, cookie);
        }
        // Persists once per batch, not once per cookie.
        saveCookies();
    }

    /**
     * Rewrites every URI's cookie entry and the index in a single commit.
     */
    private void saveCookies() {
        // Every key is written, including URIs whose lists are now empty, so the index and the
        // entries name the same set.
        Set<URI> uriKeySet = cookies.keySet();
        SharedPreferences.Editor ed = this.prefs.edit();
        List<String> uriNames = new ArrayList<>();
        for (URI uri : uriKeySet) {
            String uriName;
            if (uri == null) {
                uriName = "dena_uri_null";
            } else {
                uriName = uri.toString();
            }
            uriNames.add(uriName);
            List<HttpCookie> cookieList = cookies.get(uri);
            ed.putString("dena_cookie_" + uriName, serializeCookies(cookieList));
        }
        String uriSet = TextUtils.join(",", uriNames);
        ed.putString("dena_uris", uriSet);
        // commit writes synchronously, and its boolean result is not used.
        ed.commit();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Normalized here so the newUri check uses the same key that putCookie will use.
        uri = normalizeUri(uri);
        // Checked before putCookie creates the list. Only a new URI requires rewriting the
        // "dena_uris" index.
        boolean newUri = cookies.get(uri) == null;
        putCookie(uri, cookie);
        SharedPreferences.Editor ed = this.prefs.edit();
        if (newUri) {
            Set<URI> uriKeySet = cookies.keySet();
            List<String> uriNames = new ArrayList<>();
            for (URI uriKey : uriKeySet) {
                String uriName = uriKey == null ? "dena_uri_null" : uriKey.toString();
                uriNames.add(uriName);
            }
            String uriSet = TextUtils.join(",", uriNames);
            ed.putString("dena_uris", uriSet);
        }
        // Only this URI's cookie entry is rewritten, which keeps add cheaper than a full
        // saveCookies.
        String uriKey = uri == null ? "dena_uri_null" : uri.toString();
        String cookieListKey = "dena_cookie_" + uriKey;
        // The list is re-serialized whole, so one add costs in proportion to that URI's cookie
        // count.
        ed.putString(cookieListKey, serializeCookies(cookies.get(uri)));
        ed.commit();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        // The direct lookup uses uri as passed, without normalizeUri. Entries under other keys are
        // matched by domain below.
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        List<HttpCookie> cookieList = cookies.get(uri);
        if (cookieList != null) {
            for (Iterator<HttpCookie> i = cookieList.iterator(); i.hasNext(); ) {
                HttpCookie cookie = i.next();
                // Expired cookies are dropped from memory only. Preferences keep them until the
                // next save of that URI.
                if (cookie.hasExpired()) {
                    i.remove();
                } else {
                    result.add(cookie);
                }
            }
        }
        for (Map.Entry<URI, List<HttpCookie>> entry : cookies.entrySet()) {
            // uri is non-null here, so the null-key entry is never skipped and its cookies are
            // also matched by domain.
            if (uri.equals(entry.getKey())) {
                continue;
            }
            for (Iterator<HttpCookie> i = entry.getValue().iterator(); i.hasNext(); ) {
                HttpCookie cookie = i.next();
                // Cookies stored under other URIs are included when their domain matches the
                // request host. Cookies already in the result are not added twice.
                if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                    if (cookie.hasExpired()) {
                        i.remove();
                    } else if (!result.contains(cookie)) {
                        result.add(cookie);
                    }
                }
            }
        }
        // Read-only view, but the cookies in it are the same objects held in the map.
        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        // Every URI's list contributes, including the null key.
        for (List<HttpCookie> list : cookies.values()) {
            for (Iterator<HttpCookie> i = list.iterator(); i.hasNext(); ) {
                HttpCookie cookie = i.next();
                if (cookie.hasExpired()) {
                    i.remove();
                } else if (!result.contains(cookie)) {
                    // Equal cookies stored under different URIs appear once, at their first
                    // position.
                    result.add(cookie);
                }
            }
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>(cookies.keySet());
        // The null-URI key is left out of the returned list.
        result.remove(null);
        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }
        boolean modified = false;
        // Normalized as in add, so any URI with the same host finds the list.
        List<HttpCookie> cookieList = cookies.get(normalizeUri(uri));
        if (cookieList != null) {
            // Uses HttpCookie.equals, so a cookie with the same name, domain and path removes the
            // stored one even if its value differs.
            modified = cookieList.remove(cookie);
        }
        if (modified) {
            // A full rewrite of every URI, unlike the single-entry write in add.
            saveCookies();
        }
        return modified;
    }

    @Override
    public boolean removeAll() {
        // Preferences are rewritten only if something was stored.
        boolean modified = !cookies.isEmpty();
        cookies.clear();
        if (modified) {
            // With the map empty this writes an empty index, so the next loadCookies reads no URI
            // names.
            saveCookies();
        }
        return modified;
    }
}
