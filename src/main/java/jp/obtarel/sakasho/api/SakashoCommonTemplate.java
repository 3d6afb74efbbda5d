/*
 * Requests a rendered common template by identifier from TemplateRenderer, and the result goes to
 * the callbacks under a fresh sequence id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.TemplateRenderer;

public class SakashoCommonTemplate {
    private SakashoCommonTemplate() {}

    /**
     * SakashoCommonTemplate.getCommonTemplateを呼び出します。
     */
    public static SakashoAPICallContext getCommonTemplate(
            final String identifier,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // identifier is not checked, and the rendered output arrives only through successCallback.
        TemplateRenderer.requestRenderedTemplate(
                identifier,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
