/*
 * Sends the player's birthday calls: reading the age zone, sending a list of ages to age_matching,
 * and setting year and month of birth. Each builds a SakashoRequest, wraps the caller's
 * ResponseSink in a CookedResponseDelegate and sends it with retry; input rejected locally is
 * answered through ErrorResponses and no request goes out.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's own birthday, beside /v1/players/@me/player_locale.
 */
public final class BirthdayApi {
    /**
     * A GET with no body or query; the answer comes back only through callback.
     */
    public static void getAgeZone(ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/birthday/age_zone";
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void judgeAgeMatching(int[] ages, ResponseSink callback) {
        try {
            // Whatever ArgValidator rejects with IllegalArgumentException becomes BAD_REQUEST, and
            // the return keeps join from running.
            ArgValidator.requireNonEmptyIntArray(ages);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, {12, 15} give "/v1/players/@me/birthday/age_matching?ages=12,15".
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/birthday/age_matching?ages=" + ByteUtils.join(ages, ",");
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * A month outside 1..12 answers BAD_REQUEST and sends nothing.
     */
    public static void setBirthday(int yearOfBirth, int monthOfBirth, ResponseSink callback) {
        if (monthOfBirth < 1 || monthOfBirth > 12) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // yearOfBirth gets no range check and goes to the server as given.
            json.put("year_of_birth", yearOfBirth);
            json.put("month_of_birth", monthOfBirth);
        } catch (JSONException e) {
            // A JSON failure is answered as an internal error, separate from the BAD_REQUEST for
            // input.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/birthday";
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
