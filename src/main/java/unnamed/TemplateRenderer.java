/*
 * Requests the rendered template for a name, URL-encoding the name into the path and sending with
 * retry through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class TemplateRenderer {
  public static void requestRenderedTemplate(String name, ResponseSink cb) {
    try {
      ArgValidator.requireNonEmptyString(name);
    } catch (IllegalArgumentException e) {
      ErrorResponses.respondWithError(cb, ErrorKind.BAD_REQUEST, null);
      return;
    }
    String escaped = EncodingUtils.urlEncode(name);

    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/template/" + escaped + "/rendered";
    request.sendWithRetry(new CookedResponseDelegate(cb));
  }
}
