/*
 * Fetches announcement categories and paged announcement lists. Each argument goes unchanged to
 * AnnouncementApi together with an ApiResultCallback bound to a fresh sequence id, and results
 * reach the caller only through those callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AnnouncementApi;

public class SakashoAnnouncement {
    private SakashoAnnouncement() {}

    /**
     * SakashoAnnouncement.getAnnouncementCategoriesを呼び出します。
     * 
     * @param visibilities 表示対象カテゴリ指定
     * @param visibleExternal 表示対象外部カテゴリ指定
     */
    public static SakashoAPICallContext getAnnouncementCategories(
            final String[] visibilities, final String visibleExternal,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // visibilities is an array while visibleExternal is a single string, and both are sent as
        // given with no null check.
        AnnouncementApi.getAnnouncementCategories(
                visibilities,
                visibleExternal,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAnnouncement.getAnnouncementsを呼び出します。
     * 
     * @param withBody 本文を含むかのフラグ
     * @param externalCategory 外部カテゴリ指定
     * @param category カテゴリ指定
     * @param visibleExternalCategories 表示対象外部カテゴリ指定
     * @param page ページ指定
     * @param pageSize 取得数指定
     */
    public static SakashoAPICallContext getAnnouncements(
            final boolean withBody, final String externalCategory, final String category,
            final String visibleExternalCategories, final int page, final String pageSize,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // page is an int but pageSize is a String, and neither is parsed or range-checked here, so
        // a non-numeric pageSize reaches AnnouncementApi unchanged. Arguments go in the same order
        // as this method's parameters.
        AnnouncementApi.getAnnouncements(
                withBody,
                externalCategory,
                category,
                visibleExternalCategories,
                page,
                pageSize,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
