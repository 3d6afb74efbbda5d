/*
 * Process-wide singleton that returns one UUID kept in private shared preferences. The first call
 * reads it, or creates and stores a random one, and later calls return the cached value without
 * using the context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdProvider {

  private static DeviceIdProvider INSTANCE = new DeviceIdProvider();
  private UUID uuid = null;

  private DeviceIdProvider() {

  }

  public static DeviceIdProvider getInstance() {
    return INSTANCE;
  }

  /**
   * @param context to get shared preference
   * @return UUID
   */
  public final UUID loadOrCreateUuid(Context context) {
    if (uuid == null) {
      SharedPreferences prefs = context.getSharedPreferences("com.mobage.shared", Context.MODE_PRIVATE);

      String uuidString = "";
      // A non-string value under the key throws ClassCastException and is handled like a missing
      // one, so a new UUID is created and stored.
      try {
        uuidString = prefs.getString("com.mobage.shared.uuid", "");
      } catch (ClassCastException ex) {
        ex.printStackTrace();
      }

      if (uuidString.length() == 0) {
        uuid = UUID.randomUUID();
        prefs.edit().putString("com.mobage.shared.uuid", uuid.toString()).commit();
      } else {
        // A stored value that does not parse is replaced by a random UUID kept only in memory; the
        // stored value is left as it is.
        try {
          uuid = UUID.fromString(uuidString);
          if (uuid == null) {
            uuid = UUID.randomUUID();
          }

        } catch (NullPointerException ex) {
          ex.printStackTrace();
          uuid = UUID.randomUUID();

        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
          uuid = UUID.randomUUID();

        } finally {
          if (uuid == null) {
            uuid = UUID.randomUUID();
          }
        }
      }
    }

    return uuid;
  }
}
