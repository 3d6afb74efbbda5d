package unnamed;

/**
 * Holds one OAuthConfig created up front. setPair overwrites both of its fields in place.
 */
public final class PairHolder {

    public OAuthConfig pair;

    PairHolder() {
        pair = new OAuthConfig();
    }

    public final void setPair(String from, String to) {
        pair.first = from;
        pair.second = to;
    }

}
