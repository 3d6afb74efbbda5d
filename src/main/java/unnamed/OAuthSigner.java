/*
 * Signs requests with OAuth 1.0 HMAC-SHA1, either as an Authorization header string or as query
 * parameters added to an HttpRequest. Both paths gather percent-encoded parameters into the sorted
 * map oauthParams. They then build the base string method&url&params from it and sign that with
 * consumerSecret&tokenSecret. oauthParams and the cached header are instance state: each signing
 * call resets them, so one instance handles one signing at a time.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * OAuthのクライアント処理
 */
public final class OAuthSigner {

    /**
     * A TreeMap iterates keys in sorted String order, which gives the parameter order of the base
     * string and of the header.
     */
    private TreeMap<String, String> oauthParams;
    /**
     * A null value makes the next getAuthorizationHeader call build a new header.
     */
    private String                  authHeader;
    private OAuthConfig             config;
    private String                  timestamp;

	/**
	 * コンストラクタ
	 * 
	 * @param config
	 *            OAuth用コンフィグパラメータ
	 */
	public OAuthSigner(final OAuthConfig config) {
		reset();
        this.config = new OAuthConfig(config);
    }

    private String sign(final String baseString) {
        // The two secrets are joined by "&" without encoding; "cs" and "ts" give "cs&ts", and an
        // empty token secret gives "cs&".
        String key = config.consumerSecret + "&" + config.tokenSecret;
        return OAuthCrypto.hmacSha1(key, baseString);
    }

    private static String buildSignatureBase(final String method, final String url, final TreeMap<String, String> params) {
        String s = "";
        int i = 0;
        for (String k: params.keySet()) {
            if (i != 0) {
                s += "&";
            }
            String v = params.get(k);
            s += k + "=" + v;
            ++i;
        }
        String base = "";
        try {
            base = percentEncode(method) + "&";
            base += percentEncode(url) + "&";
            base += percentEncode(s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * 保持しているパラメータをリセットする。
     */
    private void reset() {
        authHeader = null;
        oauthParams = new TreeMap<String,String>();
    }

    /**
     * 
     * @param method             リクエストメソッド
     * @param url                リクエスト先のURL
     * @param params             通常のクエリ・パラメータ
     * @param body               ペイロード
     */
    private void addOAuthParams(String method, final String url, final TreeMap<String,String> params, String body) {
        try {
            // Caller parameters are stored encoded; oauth_ keys written below overwrite any caller
            // entry with the same encoded name.
            for (final String key: params.keySet()) {
                // さりげなくURLエンコードする
                String value = params.get(key);
                oauthParams.put(percentEncode(key), percentEncode(value));
            }
            oauthParams.put("oauth_consumer_key", percentEncode(config.consumerKey));
            oauthParams.put("oauth_nonce", percentEncode(generateNonce()));
            oauthParams.put("oauth_signature_method", percentEncode("HMAC-SHA1"));
            oauthParams.put("oauth_timestamp", percentEncode(getTimestamp()));
            if (!TextUtils.isEmpty(config.token)) {
                oauthParams.put("oauth_token", percentEncode(config.token));
            }
            oauthParams.put("oauth_version", percentEncode("1.0"));
            // The hash of the body text is part of the signed parameters, so a different body
            // gives a different signature.
            String bodyHash = OAuthCrypto.bodyHash(body);
            oauthParams.put("oauth_body_hash", percentEncode(bodyHash));
            // oauth_signature is added only after the base string is built, so it is not part of
            // what is signed.
            String baseString = buildSignatureBase(method, url, oauthParams);
            String signature = sign(baseString);
            oauthParams.put("oauth_signature", percentEncode(signature));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String generateNonce() {
        final String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final int nonceLength = 6;
        StringBuffer nonce = new StringBuffer(nonceLength);
        Random r = new Random();
        for (int i=0; i<nonceLength; ++i) {
            // Six characters from a 62-symbol alphabet; the remainder of a negative int lies in
            // -61..0, so Math.abs keeps the index in 0..61.
            nonce.append(alphabet.charAt(Math.abs(r.nextInt() % alphabet.length())));
        }
        return new String(nonce);
    }

    /**
     * Null passes through as null; otherwise RFC 3986 encoding as OAuth requires: URLEncoder's form
     * encoding with a space as "%20", "*" as "%2A" and "~" left as it is.
     */
    private static String percentEncode(final String s) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        } else {
            // "a b*~" becomes "a+b*%7E" from URLEncoder and then "a%20b%2A~".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        }
    }

    private String getTimestamp() {
        if (timestamp != null) return timestamp;
        Date d = new Date();
        // Milliseconds are truncated to whole seconds, so 1500 ms gives "1".
        long t = TimeUnit.SECONDS.convert(d.getTime(), TimeUnit.MILLISECONDS);
        return Long.toString(t);
    }

    /**
     * OAuth オブジェクトを生成し、Authorizationヘッダーの形式に直したものを返す。
     */
    public final String getAuthorizationHeader(String method, String url, ArrayList<Pair<String, String>> params, HttpEntity entity) {
        // The header is built once and cached; later calls return it whatever their arguments
        // until reset clears authHeader.
        if (this.authHeader == null) {
            // 別のリクエストで使った名残が残っているかもしれないので
            // ここでクリア
            reset();
            // A later pair with the same name replaces an earlier one, so only the last value of a
            // repeated name is signed.
            TreeMap<String,String> paramMap = new TreeMap<String,String>();
            for (Pair<String, String> param : params) {
                paramMap.put(param.first, param.second);
            }
            String value = "";
            try {
                // If reading fails, value stays "" and the body hash is computed over the empty
                // string.
                value = EntityUtils.toString(entity);
            } catch (final ParseException e) {
                Objects.toString(entity);
                SakashoSystem.getLogger();
            } catch (final IOException e) {
                Objects.toString(entity);
                SakashoSystem.getLogger();
            }
            addOAuthParams(method, url, paramMap, value);
            String header = "OAuth ";
            int j = 0;
            for(Map.Entry<String, String>e : oauthParams.entrySet()) {
                String k = e.getKey();
                String v = e.getValue();
                // Only oauth_ and xoauth_ keys go into the header, already encoded and in sorted
                // order; the caller's other parameters are signed but not included.
                if (k.startsWith("oauth_") || k.startsWith("xoauth_")) {
                    if (j++ != 0) {
                        header += ",";
                    }
                    header += k + "=\"" + v + "\"";
                }
            }
            authHeader = header;
        }
        return authHeader;
    }

    /**
     * リクエストにOAuth署名を追加する
     * 
     * @param url         元のリクエスト先
     * @param request     リクエスト
     */
    public final void signRequest(final String url, final HttpRequest request) {
        try {
            // This also clears authHeader, so the next getAuthorizationHeader call builds a new
            // header.
            reset();	// 過去のパラメータを削除
            // クエリ・パラメータを組み立てる
            request.addQueryParam("oauth_consumer_key", config.consumerKey);
            request.addQueryParam("oauth_nonce", generateNonce());
            request.addQueryParam("oauth_signature_method", "HMAC-SHA1");
            request.addQueryParam("oauth_timestamp", getTimestamp());
            if (config.token != null && config.token.length() > 0) {
                request.addQueryParam("oauth_token", config.token);
            }
            request.addQueryParam("oauth_version", "1.0");
            // Every query parameter on the request is signed, including any added before this
            // call; values are encoded here but keys are not. The base string uses the url
            // argument, not the request's own.
            for (Pair<String, String> pair : request.getQueryParams()) {
                oauthParams.put(pair.first, percentEncode(pair.second));
            }
            // 署名を入れる。
            String baseString = buildSignatureBase(request.getMethod(), url, oauthParams);
            String signature = sign(baseString);
            // Added after signing, so the signature is not part of its own base string.
            request.addQueryParam("oauth_signature", signature);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
