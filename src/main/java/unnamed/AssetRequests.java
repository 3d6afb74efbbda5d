/*
 * Sends asset lookups through SakashoRequest.sendWithRetry without setting a method or body, and
 * replies reach the callback through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class AssetRequests {
   public static void requestAssetBaseUrl(ResponseSink callback) {
      StringBuilder urlBuilder = new StringBuilder().append("/v2/assets/url/base");
      SakashoRequest request = new SakashoRequest();
      request.url = urlBuilder.toString();
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   public static void requestAsset(String assetName, ResponseSink callback) {
      try {
         // An asset name that fails validation answers BAD_REQUEST and sends nothing. A valid name
         // is passed through EncodingUtils.urlEncode before it is appended to "/v2/assets/".
         ArgValidator.requireNonEmptyString(assetName);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      String url = "/v2/assets/" + EncodingUtils.urlEncode(assetName);
      SakashoRequest request = new SakashoRequest();
      request.url = url;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }
}
