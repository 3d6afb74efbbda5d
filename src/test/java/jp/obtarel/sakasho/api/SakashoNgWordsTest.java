/*
 * Checks the NG word calls: fetching the list, server-side validation of named fields, and a
 * client-side morph engine that can be started, queried and finished. After the system is finished
 * and initialized again, the engine reports not initialized and client-side validation fails with
 * invalid_state. The second test fetches and awaits the list before validating text locally, and
 * expects matches of the listed word.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import testing.SdkTest;

/** The server stand-in's NG word list is ["badword"]. */
public class SakashoNgWordsTest extends SdkTest {
    @Test
    public void getsTheListValidatesRunsTheEngineAndForgetsOnRelease() throws Exception {
        Answer list = new Answer();
        SakashoNgWords.getNgWords(list, list);
        assertEquals("badword", list.await().json().getJSONArray("ng_words").getString(0));
        Answer validate = new Answer();
        SakashoNgWords.validate(Map.of("name", "hello"), validate, validate);
        // The validation reply carries the path and the body the server received, so the map entry
        // is checked as a body field.
        assertEquals("/v1/ng_words/validation", validate.await().json().getString("path"));
        assertEquals("hello", validate.json().getJSONObject("body").getString("name"));

        Answer init = new Answer(), finish = new Answer();
        SakashoNgWords.initializeMorphEngine("/data/dic", "morph", "", init, init);
        assertTrue(init.await().json().getBoolean("initialized"));
        SakashoNgWords.finishMorphEngine(finish, finish);
        assertFalse(finish.await().json().getBoolean("initialized"));

        // The answers are not kept; only the engine being started before the system is finished
        // matters here.
        SakashoNgWords.initializeMorphEngine("/data/dic", "morph", "", new Answer(), new Answer());
        // Finishing and initializing the system again must reset the engine and what was fetched,
        // which the next two calls check.
        SakashoSystem.finish();
        SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "btg", "btg-key");
        Answer status = new Answer(), check = new Answer();
        SakashoNgWords.getMorphEngineStatus(status, status);
        assertFalse(status.await().json().getBoolean("initialized"));
        SakashoNgWords.validateAtClientSide("badword", check, check);
        assertEquals("invalid_state", check.await().errorCode());
    }

    @Test
    public void findsTheListedWordsInTheTextAtClientSide() throws Exception {
        Answer list = new Answer(), hit = new Answer(), miss = new Answer();
        SakashoNgWords.getNgWords(list, list);
        // Awaited so the fetched list is in place before the client-side checks run.
        list.await();
        SakashoNgWords.validateAtClientSide("say badword!", hit, hit);
        // A listed word inside longer text makes valid false and is returned in ng_words.
        assertFalse(hit.await().json().getBoolean("valid"));
        assertEquals("badword", hit.json().getJSONArray("ng_words").getString(0));
        SakashoNgWords.validateAtClientSide("say hello", miss, miss);
        assertTrue(miss.await().json().getBoolean("valid"));
    }
}
