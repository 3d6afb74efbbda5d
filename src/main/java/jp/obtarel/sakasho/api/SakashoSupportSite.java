package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.SssTokenApi;

/**
 * サポートサイト連携用ClientAPI直接呼び出しクラスです.
 *
 */
public class SakashoSupportSite {
    private SakashoSupportSite() {}

    /**
     * サポートサイトのURLを構築します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext buildUrl(String supportUrl, String localeCode, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // Every method in this class takes a call id, wraps it in the returned context and gives
        // the same id to the callback. The URL or data arrives later through success, never in the
        // returned context.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Both supportUrl and localeCode are passed on unchanged; this method does no locale
        // validation and no URL encoding.
        SssTokenApi.getLocalizedUrl(supportUrl, localeCode, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 名前を指定して共通テンプレートのURLを取得します.
     *
     * @param pageName 名前.
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getCommonTemplateURL(String pageName, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // getCommonTemplateURL and getOriginalTemplateURL both take a name but start different
        // requests, getTemplate and getOriginalTemplate, so the two are not interchangeable.
        SssTokenApi.getTemplate(pageName, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 名前を指定して制限付きデータ編集用htmlのURLを取得します.
     *
     * @param name 名前.
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getConstrainedPlayerDataEditURL(String name, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only this edit variant takes a name. The display variant below takes no arguments
        // besides the callbacks.
        SssTokenApi.editPlayerSavedData(name, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 制限付きデータ表示用htmlのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getConstrainedPlayerDataURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getPlayerSavedData(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 仮想通貨払い戻し用htmlのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getCurrenciesRefundURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // No argument selects currencies here. getRemainingForCurrencyIdsURL is the method that
        // takes IDs.
        SssTokenApi.acceptCashbackVirtualCurrencies(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ギルド用BBSのスレッドURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getGuildBbsThreadURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getBbsGuildThreads(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * お知らせ詳細用htmlのURLを取得します.
     *
     * @param informationId お知らせID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getInformationDetailURL(String informationId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // informationId is a String and is passed through unchecked.
        SssTokenApi.getInformationDetail(informationId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * お知らせTOP用htmlのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getInformationTopURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getInformationTop(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * お知らせ一覧用htmlのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getInformationURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getInformation(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * お問い合わせページへのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getInquiryURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getInquiries(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 設定されているロケールとタイムゾーンを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getLocaleAndTimeZone(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getLocalization(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 「ご意見ご要望」ページのURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getOpinionURL(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getOpinionsForm(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 指定した名前のテンプレートURLを取得します.
     *
     * @param name テンプレート名.
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getOriginalTemplateURL(String name, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SssTokenApi.getOriginalTemplate(name, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 指定した仮想通貨の残数閲覧用htmlのURLを取得します.
     *
     * @param currencyIds 表示したい仮想通貨ID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getRemainingForCurrencyIdsURL(int[] currencyIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // currencyIds is passed as given and is not checked for null, empty or duplicate IDs here.
        SssTokenApi.getVirtualCurrencyBalances(currencyIds, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * トークンを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getToken(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Unlike the other methods in this class, this one requests a token rather than a page
        // URL.
        SssTokenApi.fetchTemporaryToken(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 違反通報用htmlのURLを取得します.
     *
     * @param opponentId 通報先プレイヤーID.
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getViolationReportURL(int opponentId, String opponentName, String content, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // opponentId is an int, while opponentName and content are free text; none of the three
        // are validated here.
        SssTokenApi.reportViolation(opponentId, opponentName, content, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ロケールとタイムゾーンを設定します.
     *
     * @param languageTag Language Tag
     * @param timezoneName タイムゾーン
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext setLocaleAndTimeZone(String languageTag, String timezoneName, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // languageTag and timezoneName are forwarded as raw strings, so malformed values are not
        // caught in this method.
        SssTokenApi.setLocalization(languageTag, timezoneName, new ApiResultCallback(success, error, callId));
        return context;
    }
}
