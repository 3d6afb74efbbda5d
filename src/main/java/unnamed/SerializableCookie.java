package unnamed;

import java.io.Serializable;
import java.net.HttpCookie;

public final class SerializableCookie implements Serializable {
    /**
     * Both fields are transient, so serializing this object writes neither cookie.
     */
    final transient HttpCookie cookie;
    transient HttpCookie decodedCookie;

    public SerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

}
