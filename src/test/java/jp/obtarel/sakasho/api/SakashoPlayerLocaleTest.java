/*
 * Checks that the locale is read with a GET and set with a POST whose body keeps language and
 * country in separate fields, so ja and JP are not joined into one tag.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoPlayerLocaleTest extends SentRequests {
    @Test
    public void getsAndSetsTheLocaleWithLanguageAndCountryInTheirOwnFields() throws Exception {
        assertEquals("GET /v1/players/@me/player_locale", sent(call(a -> SakashoPlayerLocale.getLocale(a, a))));
        assertEquals("POST /v1/players/@me/player_locale {'country':'JP','language':'ja'}",
                sent(call(a -> SakashoPlayerLocale.setLocale("ja", "JP", a, a))));
    }
}
