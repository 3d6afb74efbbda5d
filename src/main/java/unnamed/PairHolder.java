package unnamed;

/**
 * Holds one Pair created up front. setPair overwrites both of its fields in place.
 */
public final class PairHolder {

    public Pair<String, String> pair;

    PairHolder() {
        pair = new Pair<String, String>(null, null);
    }

    public final void setPair(String from, String to) {
        pair.first = from;
        pair.second = to;
    }

}
