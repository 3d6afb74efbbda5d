/*
 * Sends login bonus requests to paths under /v1/login_bonuses: a paged listing, a paged detail for
 * one bonus, a bare POST, a status query and a claim for a set of ids. Only the two id-list
 * methods validate input; they answer an array that fails requireNonEmptyIntArray with BAD_REQUEST
 * through the callback. The others send whatever numbers they are given. Each request goes out
 * through sendWithRetry with a CookedResponseDelegate wrapping the caller's callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public final class LoginBonusApi
{
  public static void getLoginBonusPage(int page, int itemsPerPage, ResponseSink callback)
  {
    SakashoRequest request = new SakashoRequest();
    // ipp carries itemsPerPage, so page=2 with itemsPerPage=20 gives
    // /v1/login_bonuses?page=2&ipp=20. No method is set here, so the request's default applies.
    request.url = "/v1/login_bonuses?page=" + page + "&ipp=" + itemsPerPage; 
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getLoginBonusDetail(int loginBonusId, boolean fromHead, int page, int itemsPerPage, ResponseSink callback)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/login_bonuses").append('/').append(loginBonusId);
    sb.append("?page=").append(page).append("&ipp=").append(itemsPerPage);
    // start=head is appended only when fromHead is true; otherwise the parameter is absent rather
    // than sent as false.
    if (fromHead)
    {
      sb.append("&start=head");
    }
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString(); 
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void postLoginBonuses(ResponseSink callback)
  {
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/login_bonuses";
    request.method = RequestMethod.POST;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getLoginBonusStatus(int[] bonusIds, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyIntArray(bonusIds);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }
    
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/login_bonuses/");
    // Ids are joined by commas into one path segment, with the separator written only before the
    // second and later ids. For example {4, 9} gives /v1/login_bonuses/4,9/status.
    for (int i = 0; i < bonusIds.length; ++i)
    {
      if (i > 0)
        sb.append(',');
      sb.append(bonusIds[i]);
    }
    sb.append("/status");
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void claimLoginBonuses(int[] bonusIds, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyIntArray(bonusIds);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("/v1/login_bonuses/");
    for (int i = 0; i < bonusIds.length; ++i)
    {
      if (i > 0)
        sb.append(',');
      sb.append(bonusIds[i]);
    }
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    // Uses the same comma-joined path as getLoginBonusStatus but without /status, sent as POST.
    request.method = RequestMethod.POST;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
}
