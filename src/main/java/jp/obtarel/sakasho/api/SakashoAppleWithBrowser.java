/*
 * Browser-based Apple linking. linkWithApple starts it with overwrite and a callback bound to a
 * sequence id, and two no-argument methods run AppleLinkage's after-OAuth steps, one for linking
 * and one for creating a player.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AppleLinkage;

public class SakashoAppleWithBrowser {
    private SakashoAppleWithBrowser() {}

    /**
     * Neither after-OAuth method takes a callback or returns a context.
     */
    public static void callCreatePlayerFromAppleWithBrowserAfterOauth() {
        AppleLinkage.createPlayerAfterOauth();
    }

    public static void callLinkWithAppleAfterOauth() {
        AppleLinkage.linkAfterOauth();
    }

    /**
     * Apple連携API
     */
    public static SakashoAPICallContext linkWithApple(
            final boolean overwrite,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        AppleLinkage.linkWithBrowser(overwrite, new ApiResultCallback(successCallback, failureCallback, id));

        return context;
    }
}
