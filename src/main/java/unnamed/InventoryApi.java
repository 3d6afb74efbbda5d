/*
 * Builds inventory list, lookup and receive requests. The list call assembles a query string from
 * paging, type filters and an unreceived flag. The id-based calls join ids into the path after
 * checking that the array is non-empty, and answer BAD_REQUEST otherwise.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public final class InventoryApi {
    /**
     * With page 1, ipp 20, type -1, no types and onlyUnreceived true, the URL is
     * "/v1/inventories?page=1&ipp=20". A non-empty types array takes priority over type, and if it
     * holds any negative value, no type filter is written at all; it does not fall back to type.
     */
    public static void getInventories(int page, int ipp, boolean onlyUnreceived, int type, int[] types, ResponseSink callback) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/inventories");
        urlBuilder.append('?').append("page=").append(page);
        urlBuilder.append('&').append("ipp=").append(ipp);

        if (types != null && types.length > 0) {
            if (!containsNegative(types)) {
                String typeString = ByteUtils.join(types, ",");
                // The values are joined with "," by ByteUtils.join.
                urlBuilder.append('&').append("type=").append(typeString);
            }
        } else if (type >= 0) {
            // Used only when types is null or empty; a negative type means no filter.
            urlBuilder.append('&').append("type=").append(type);
        }

        // The flag is written only when onlyUnreceived is false. Otherwise it is left out.
        if (!onlyUnreceived) {
            urlBuilder.append('&').append("only_unreceived=false");
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Reads with GET on the same id path that receiveInventories updates with PUT.
     */
    public static void getInventoriesByIds(long[] ids, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyLongArray(ids);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String encodedIds = ByteUtils.join(ids, ",");

        String url = "/v1/inventories/" + encodedIds;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Returns true at the first negative value; an empty array gives false.
     */
    private static boolean containsNegative(int[] types) {
        for (int type : types) {
            if (type < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same URL as getInventoriesByIds; only the PUT method tells the server to receive the items.
     */
    public static void receiveInventories(long[] inventoryIds, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyLongArray(inventoryIds);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String encodedIds = ByteUtils.join(inventoryIds, ",");

        String url = "/v1/inventories/" + encodedIds;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
