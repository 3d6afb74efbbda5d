/*
 * Makes an HttpCookie serializable by writing its parts by hand. writeObject stores the wrapped
 * cookie's fields in a fixed order, and readObject reads them back in that order into a new
 * HttpCookie. After deserialization the cookie field is null, so readers must use decodedCookie.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public final class SerializableCookie implements Serializable {
    /**
     * Both fields are transient: writeObject writes the cookie's parts, and readObject rebuilds them
     * as decodedCookie.
     */
    final transient HttpCookie cookie;
    transient HttpCookie decodedCookie;

    public SerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * The order here is name, value, domain, path, max age, secure, then version; readObject must
     * read in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        out.writeLong(cookie.getMaxAge());
        out.writeBoolean(cookie.getSecure());
        out.writeInt(cookie.getVersion());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so the name is read before the value, which
        // matches the write order.
        decodedCookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
        decodedCookie.setDomain((String) in.readObject());
        decodedCookie.setPath((String) in.readObject());
        decodedCookie.setMaxAge(in.readLong());
        decodedCookie.setSecure(in.readBoolean());
        decodedCookie.setVersion(in.readInt());
    }
}
