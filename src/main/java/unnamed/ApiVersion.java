/*
 * Maps the integers 0, 1 and 2 to API versions; fromValue scans values() in order and returns null
 * for any other number, such as 3.
 */
package unnamed;

public enum ApiVersion {
    Mixed(0),
    V1(1),
    V2(2);

    public int value;

    ApiVersion(int value) {
        this.value = value;
    }

    public static ApiVersion fromValue(int value) {
        for (ApiVersion entry : ApiVersion.values()) {
            if (entry.value == value){
                return entry;
            }
        }
        return null;
    }
}
