// Stand-in for the game server the SDK talks to over HTTPS: answers every request with JSON made
// from the request, plus the fields the client reads in the token and session flows, the log
// settings and the NG word list.
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eclipse.jetty.http.HttpCookie;
import org.eclipse.jetty.http.HttpField;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.Fields;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPS on 127.0.0.1 and a free port. Paths under /vN/token/ are token requests and need no
 * session; /v3/token/session is the session login and sets the player_session_id cookie. Any other
 * request without a live session cookie gets 401.
 */
public final class GameServer {
    /**
     * Protects both key stores that start builds: the BKS truststore file written for the client
     * and the in-memory PKCS12 store with the private key.
     */
    public static final String STORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    /**
     * The only path that creates a session and sets the cookie; it also matches the token pattern,
     * so it is served without a session.
     */
    public static final String SESSION_PATH = "/v3/token/session";
    /**
     * Returned as player_id in every session and token reply.
     */
    public static final int PLAYER_ID = 10001;

    /** One request as received; header names are matched without regard to case. */
    public record Received(String method, String path, Map<String, String> query,
            Map<String, String> headers, String body) {
    }

    /**
     * A one-shot reply queued by replyNext; its headers are put after the common ones, so they can
     * replace them.
     */
    private record Scripted(String pathPrefix, int status, String body, Map<String, String> headers) {
    }

    private final Server jetty = new Server();
    private final File truststore;
    private final String publicKey;
    /**
     * Jetty threads add to this list while a test thread reads it, hence the copy-on-write list.
     */
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /**
     * Guarded by synchronizing on the list itself, in replyNext and takeScripted.
     */
    private final List<Scripted> scripted = new ArrayList<>();
    /**
     * Session ids issued at SESSION_PATH and checked by hasSession; a concurrent set because
     * handler threads add and read while a test may clear it.
     */
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /**
     * Volatile because a test thread sets these while handler threads read them.
     */
    private volatile String unauthorizedCode = "no_session";
    private volatile String cacheControl;

    private GameServer(File truststore, String publicKey) {
        this.truststore = truststore;
        this.publicKey = publicKey;
    }

    /** Makes the certificate, writes dir/truststore.bks (that certificate only) and starts serving. */
    public static GameServer start(File dir) throws Exception {
        // The certificate is self-signed (subject equals issuer), with the current time in
        // milliseconds as its serial, valid from one day back to seven days ahead (86400000 ms is
        // one day).
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 7 * 86400000L), name, keys.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.dNSName, "localhost"),
                new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

        KeyStore trust;
        // A JVM without a BKS key store type throws here; adding the BouncyCastle provider and
        // asking again supplies it.
        try {
            trust = KeyStore.getInstance("BKS");
        } catch (KeyStoreException e) {
            Security.addProvider(new BouncyCastleProvider());
            trust = KeyStore.getInstance("BKS");
        }
        trust.load(null, null);
        // The truststore holds this single certificate, so the client trusts this server only.
        trust.setCertificateEntry("server", cert);
        File file = new File(dir, "truststore.bks");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }

        // Holds the private key and its one-certificate chain for Jetty's TLS side.
        KeyStore own = KeyStore.getInstance("PKCS12");
        own.load(null, null);
        own.setKeyEntry("server", keys.getPrivate(), STORE_PASSWORD.toCharArray(), new Certificate[] {cert});
        SslContextFactory.Server tls = new SslContextFactory.Server();
        tls.setKeyStore(own);
        tls.setKeyStorePassword(STORE_PASSWORD);

        // The public key in its standard X.509 encoding, in Base64; sent in the session reply
        // under setting.
        GameServer server = new GameServer(file, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        // Ids and keys in paths may hold an encoded "/".
        HttpConfiguration http = new HttpConfiguration();
        // Jetty's default compliance mode rejects a path with an encoded separator, so that one
        // violation is allowed here.
        http.setUriCompliance(UriCompliance.DEFAULT.with("ids", UriCompliance.Violation.AMBIGUOUS_PATH_SEPARATOR));
        ServerConnector connector = new ServerConnector(server.jetty, tls, new HttpConnectionFactory(http));
        connector.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; baseUrl reads the real port back once the
        // server runs.
        connector.setPort(0);
        server.jetty.addConnector(connector);
        server.jetty.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                server.handle(request, response, callback);
                // Returning true tells Jetty the request is taken; the reply method completes the
                // callback.
                return true;
            }
        });
        server.jetty.start();
        return server;
    }

    public String baseUrl() {
        // Valid only after start; connector 0 is the one connector added there.
        return "https://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public File truststore() {
        return truststore;
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    /** Sets the properties the native sakasho stand-in reads. */
    public void exportSettings() {
        System.setProperty("sakasho.truststore", truststore.getAbsolutePath());
        System.setProperty("sakasho.apiBaseUrl", baseUrl());
        System.setProperty("sakasho.sssBaseUrl", baseUrl() + "/sss");
    }

    /** Forgets every session, so the next request that needs one gets 401. */
    public void dropSessions() {
        sessions.clear();
    }

    /** The error_code of the 401 body; by default the client's NO_SESSION code. */
    public void setUnauthorizedCode(String code) {
        unauthorizedCode = code;
    }

    /** Sends this Cache-Control value with every reply from now on; null sends none (the default). */
    public void setCacheControl(String value) {
        cacheControl = value;
    }

    /** The next request whose path starts with pathPrefix gets this status and body, once. */
    public void replyNext(String pathPrefix, int status, String jsonBody) {
        replyNext(pathPrefix, status, jsonBody, Map.of());
    }

    /** The same, with these reply headers too. */
    public void replyNext(String pathPrefix, int status, String jsonBody, Map<String, String> headers) {
        synchronized (scripted) {
            scripted.add(new Scripted(pathPrefix, status, jsonBody, headers));
        }
    }

    public List<Received> received() {
        // A snapshot; later requests do not change the returned list.
        return List.copyOf(received);
    }

    public void clearReceived() {
        received.clear();
    }

    /** The latest request whose path starts with pathPrefix, or null. */
    public Received last(String pathPrefix) {
        // reduce keeps the last match, so the most recent request wins.
        return received.stream().filter(r -> r.path().startsWith(pathPrefix)).reduce((a, b) -> b).orElse(null);
    }

    /**
     * Records the request, sets the common reply headers, then answers in order: a queued scripted
     * reply, a 401 when a non-token path lacks a live session, or a 200 echo of the request with
     * path-specific fields.
     */
    private void handle(Request request, Response response, Callback callback) throws Exception {
        String path = request.getHttpURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        for (Fields.Field field : Request.extractQueryParameters(request, StandardCharsets.UTF_8)) {
            query.put(field.getName(), field.getValue());
        }
        // Case-insensitive keys; a repeated header is joined, so two Accept headers "a" and "b"
        // become "a, b".
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HttpField field : request.getHeaders()) {
            headers.merge(field.getName(), field.getValue(), (a, b) -> a + ", " + b);
        }
        // Reads the whole body before any reply is written.
        String body = Content.Source.asString(request, StandardCharsets.UTF_8);
        received.add(new Received(request.getMethod(), path, query, headers, body));

        // A request with no _reqid is treated as having an empty one; the id goes back
        // Base64-encoded.
        String reqid = query.getOrDefault("_reqid", "");
        response.getHeaders().put("X-Sakasho-Reqid",
                Base64.getEncoder().encodeToString(reqid.getBytes(StandardCharsets.UTF_8)));
        response.getHeaders().put("Content-Type", "application/json");
        if (cacheControl != null) {
            response.getHeaders().put("Cache-Control", cacheControl);
        }

        // Checked before the session test, so a scripted reply is sent even to a request without a
        // session cookie.
        Scripted next = takeScripted(path);
        if (next != null) {
            next.headers().forEach(response.getHeaders()::put);
            reply(response, callback, next.status(), next.body());
            return;
        }
        // Matches /v3/token/session but not /v1/sss_token/x, since "/token/" must follow the
        // version directly.
        boolean token = path.matches("/v\\d+/token/.*");
        if (!token && !hasSession(request)) {
            JSONObject error = new JSONObject()
                    .put("error_code", unauthorizedCode)
                    .put("error_detail", new JSONObject().put("message", "no valid player_session_id"));
            reply(response, callback, 401, error.toString());
            return;
        }

        // The reply echoes method, path, query and parsed body, plus the server time in seconds
        // since the epoch.
        JSONObject json = new JSONObject()
                .put("method", request.getMethod())
                .put("path", path)
                .put("query", new JSONObject(query))
                .put("body", parse(body))
                .put("SAKASHO_CURRENT_DATE_TIME", (int) (System.currentTimeMillis() / 1000L));
        // The active game id falls back to X-Sakasho-Gameid, then to "0"; lookups ignore case
        // because of the map's ordering.
        String activeGameId = headers.getOrDefault("X-Sakasho-Active-Gameid", "");
        if (activeGameId.isEmpty()) {
            activeGameId = headers.getOrDefault("X-Sakasho-Gameid", "0");
        }
        if (path.equals(SESSION_PATH)) {
            // A UUID without dashes: 32 hex characters.
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.add(session);
            // Path=/ makes the client send the cookie with every later path.
            response.getHeaders().add("Set-Cookie", "player_session_id=" + session + "; Path=/");
            json.put("player_id", PLAYER_ID)
                    .put("active_game_id", activeGameId)
                    .put("player_account_status", 1)
                    .put("setting", new JSONObject().put("android_game_base64_encoded_public_key", publicKey));
        } else if (token) {
            // A new player_token on every token request, so two calls never share one.
            json.put("player_id", PLAYER_ID)
                    .put("active_game_id", activeGameId)
                    .put("player_token", "pt-" + UUID.randomUUID());
        } else if (path.equals("/v1/log/settings")) {
            json.put("verbosity", 3).put("verbosity_map",
                    new JSONObject().put("error", 1).put("info", 3).put("debug", 5).put("event", 100));
        } else if (path.equals("/v1/ng_words")) {
            json.put("ng_words", new JSONArray().put("badword"));
        } else if (path.endsWith("_linkage/authenticate_url") || path.equals("/v1/apple_linkage/session")) {
            json.put("temporary_token", "tt-" + UUID.randomUUID())
                    .put("oauth_token", "ot-" + UUID.randomUUID())
                    .put("authenticate_url", baseUrl() + "/oauth?request_type=" + query.get("request_type"));
        } else if (path.equals("/v1/google_linkage/client_id")) {
            // Read straight from the request, so a request without the header gets "client-null".
            json.put("client_id", "client-" + request.getHeaders().get("X-Sakasho-Gameid"));
        } else if (path.equals("/v2/payment/products")) {
            json.put("products", new JSONArray());
        } else if (path.equals("/v1/platform_payment/google/platform_products")) {
            json.put("platform_products", new JSONArray());
        } else if (path.startsWith("/v2/payment/product/")) {
            // "/v2/payment/product/" is 20 characters, so /v2/payment/product/gem100 yields
            // product_gem100.
            json.put("product", new JSONObject().put("platform_product_id", "product_" + path.substring(20)));
        } else if (path.startsWith("/v1/sss_token/")) {
            // The key follows the last path segment; both kinds get a fresh value.
            json.put(path.endsWith("/game_temporary_token") ? "game_temporary_token" : "sss_temporary_token",
                    "tt-" + UUID.randomUUID());
        }
        reply(response, callback, 200, json.toString());
    }

    private Scripted takeScripted(String path) {
        synchronized (scripted) {
            // Takes the oldest queued reply whose prefix matches; when none matches, remove(null)
            // drops nothing, as no null is ever queued.
            Scripted next = scripted.stream().filter(s -> path.startsWith(s.pathPrefix())).findFirst().orElse(null);
            scripted.remove(next);
            return next;
        }
    }

    private boolean hasSession(Request request) {
        for (HttpCookie cookie : Request.getCookies(request)) {
            // Both the name and a value still in sessions are needed; after dropSessions every old
            // cookie fails here.
            if (cookie.getName().equals("player_session_id") && sessions.contains(cookie.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty body becomes JSON null; trimmed text opening with "{" or "[" is parsed, and
     * anything else, or malformed JSON, is kept as the raw string.
     */
    private static Object parse(String body) {
        if (body.isEmpty()) {
            return JSONObject.NULL;
        }
        String text = body.trim();
        try {
            return text.startsWith("{") ? new JSONObject(text) : text.startsWith("[") ? new JSONArray(text) : body;
        } catch (JSONException e) {
            return body;
        }
    }

    private static void reply(Response response, Callback callback, int status, String body) {
        response.setStatus(status);
        // Writing with last set to true ends the response and completes the callback, which
        // finishes the exchange for Jetty.
        response.write(true, ByteBuffer.wrap(body.getBytes(StandardCharsets.UTF_8)), callback);
    }
}
