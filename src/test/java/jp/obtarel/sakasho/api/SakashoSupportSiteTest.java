/*
 * Support-site URL builders are checked here; each answers a JSON object whose url_with_token is a
 * page under the server's /sss path that ends in a temporary token. The tests cover the token
 * request, the fallback to a game token, a stored locale and time zone joining the URLs, and
 * arguments that are refused before any request is sent.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoSupportSiteTest extends LoginFlows {
    @Test
    public void pageUrlsCarryATemporaryToken() throws Exception {
        // The token endpoint's reply is passed through to the answer, so its path field names the
        // request that was made.
        Answer token = new Answer();
        SakashoSupportSite.getToken(token, token);
        assertEquals("/v1/sss_token/temporary_token", token.await().json().getString("path"));
        String sss = server.baseUrl() + "/sss";
        assertTrue(url(a -> SakashoSupportSite.getInformationURL(a, a)).startsWith(sss + "/information?sss_temporary_token=tt-"));
        assertTrue(url(a -> SakashoSupportSite.getInformationTopURL(a, a)).startsWith(sss + "/information/top?sss_temporary_token=tt-"));
        // The key "k 1" is form-encoded as k+1, and page arguments come before sss_temporary_token
        // in the query.
        assertTrue(url(a -> SakashoSupportSite.getInformationDetailURL("k 1", a, a)).startsWith(sss + "/information/detail?unique_key=k+1&sss_temporary_token=tt-"));
        // For these pages only the path and the opening ? are pinned; the rest of the query is
        // left unchecked.
        assertTrue(url(a -> SakashoSupportSite.getInquiryURL(a, a)).startsWith(sss + "/inquiries?"));
        assertTrue(url(a -> SakashoSupportSite.getOpinionURL(a, a)).startsWith(sss + "/opinions/new?"));
        assertTrue(url(a -> SakashoSupportSite.getGuildBbsThreadURL(a, a)).startsWith(sss + "/bbs_guild_threads?"));
        assertTrue(url(a -> SakashoSupportSite.getConstrainedPlayerDataURL(a, a)).startsWith(sss + "/player_saved_data?"));
        assertTrue(url(a -> SakashoSupportSite.getConstrainedPlayerDataEditURL("key", a, a)).startsWith(sss + "/player_saved_data/key/edit?"));
        assertTrue(url(a -> SakashoSupportSite.getCurrenciesRefundURL(a, a)).startsWith(sss + "/payment/cashback_virtual_currencies/accept?"));
        // The currency ids {1, 2} become the path segment 1,2.
        assertTrue(url(a -> SakashoSupportSite.getRemainingForCurrencyIdsURL(new int[] {1, 2}, a, a)).startsWith(sss + "/payment/virtual_currencies/1,2/balances?"));
        // Each violation argument becomes a query parameter, with the space in the name encoded as
        // +.
        assertTrue(url(a -> SakashoSupportSite.getViolationReportURL(5, "bad guy", "spam", a, a))
                .startsWith(sss + "/violation_reports?offender_player_id=5&offender_player_name=bad+guy&violation_content_extra=spam&sss_temporary_token=tt-"));
        assertTrue(url(a -> SakashoSupportSite.getOriginalTemplateURL("tpl", a, a)).startsWith(sss + "/original_templates/tpl?"));
        // buildUrl takes any page path and a locale, and the locale lands mid-query with
        // parameters on both sides.
        String built = url(a -> SakashoSupportSite.buildUrl("/information", "en", a, a));
        assertTrue(built, built.startsWith(sss + "/information?") && built.contains("&locale=en&"));
    }

    @Test
    public void commonTemplateFallsBackToTheGameTemporaryToken() throws Exception {
        // By default the template URL carries sss_temporary_token.
        assertTrue(url(a -> SakashoSupportSite.getCommonTemplateURL("tpl", a, a)).startsWith(server.baseUrl() + "/sss/templates/tpl?sss_temporary_token=tt-"));
        // When the next token request fails with 400 and the message temporary_token_invalid, the
        // same call switches to a game_temporary_token query.
        server.replyNext("/v1/sss_token/temporary_token", 400,
                "{\"error_code\":\"sss_token_error\",\"error_detail\":{\"message\":\"temporary_token_invalid\"}}");
        assertTrue(url(a -> SakashoSupportSite.getCommonTemplateURL("tpl", a, a)).startsWith(server.baseUrl() + "/sss/templates/tpl?game_temporary_token=tt-"));
    }

    @Test
    public void localeAndTimeZoneAreKeptForThePlayerAndJoinThePageUrls() throws Exception {
        url(a -> SakashoSupportSite.getInformationURL(a, a));
        Answer set = new Answer();
        // setLocaleAndTimeZone answers with the stored locale, and getLocaleAndTimeZone then
        // reports both values with is_default false.
        SakashoSupportSite.setLocaleAndTimeZone("en", "PST", set, set);
        assertEquals("en", set.await().json().getString("locale"));
        Answer get = new Answer();
        SakashoSupportSite.getLocaleAndTimeZone(get, get);
        JSONObject stored = get.await().json();
        assertEquals("en PST false", stored.getString("locale") + " " + stored.getString("time_zone") + " " + stored.getBoolean("is_default"));
        // Once they are set, locale and time_zone lead the information page query, ahead of the
        // token.
        assertTrue(url(a -> SakashoSupportSite.getInformationURL(a, a)).startsWith(server.baseUrl() + "/sss/information?locale=en&time_zone=PST&sss_temporary_token=tt-"));
    }

    /**
     * Each call is answered bad_request and the server receives nothing: the locale "fr" is
     * refused where "en" was accepted, the template key is empty, and the offender id is 0.
     */
    @Test
    public void wrongArgumentsAreAnsweredWithoutARequest() {
        Answer locale = new Answer();
        Answer template = new Answer();
        Answer violation = new Answer();
        SakashoSupportSite.setLocaleAndTimeZone("fr", "PST", locale, locale);
        SakashoSupportSite.getCommonTemplateURL("", template, template);
        SakashoSupportSite.getViolationReportURL(0, "x", "y", violation, violation);
        assertEquals("bad_request bad_request bad_request", locale.await().errorCode() + " " + template.await().errorCode() + " " + violation.await().errorCode());
        assertTrue(server.received().isEmpty());
    }

    /**
     * Runs one URL call with a fresh Answer, waits for it and returns its url_with_token field.
     */
    private static String url(Consumer<Answer> call) throws Exception {
        Answer answer = new Answer();
        call.accept(answer);
        return answer.await().json().getString("url_with_token");
    }
}
