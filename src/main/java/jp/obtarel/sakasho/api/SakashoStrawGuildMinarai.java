package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.GuildMinaraiRequests;

/**
 * Static entry points for guild calls. Each method draws a fresh call id, wraps the caller's
 * callbacks with it, and returns a context holding the same id. Only searchGuilds inspects an
 * argument before sending.
 */
public class SakashoStrawGuildMinarai {
    private SakashoStrawGuildMinarai() {}
    /**
     * n is forwarded unchecked. acceptGuildRequest, joinGuild, joinGuildMinarai and
     * sendGuildRequest all take one int and differ only in the request they send.
     */
    public static SakashoAPICallContext acceptGuildRequest(final int n, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.acceptGuildRequest(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * createGuild and updateGuild share s, s2, n and b in the same order; updateGuild adds b2
     * after them.
     */
    public static SakashoAPICallContext createGuild(final String s, final String s2, final int n, final boolean b, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.createGuild(s, s2, n, b, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Takes no id, so which guild it acts on is not chosen by the caller here.
     */
    public static SakashoAPICallContext deleteGuild(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.deleteGuild(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * n is forwarded unchecked; zero or negative values are not rejected here.
     */
    public static SakashoAPICallContext deleteGuildMinaraiMember(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.deleteGuildMinaraiMember(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getGuildMembers(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildMembers(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The three ints are forwarded in order, unchecked. A swapped pair still compiles and is sent.
     */
    public static SakashoAPICallContext getGuildMinaraiGraduates(final int n, final int n2, final int n3, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildMinaraiGraduates(n, n2, n3, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getGuildMinaraiMembers(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildMinaraiMembers(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getGuildRecommend(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildRecommend(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getGuildRecord(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildRecord(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Batch form of getGuildRecord. The array goes out as given, so null, empty or repeated ids
     * are not filtered here.
     */
    public static SakashoAPICallContext getGuildRecords(int[] array, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getGuildRecords(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Like getMyGuildRecord and getMyGuildStatus, this takes no id, so the caller does not pick
     * which guild is read.
     */
    public static SakashoAPICallContext getMyGuildMembers(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getMyGuildMembers(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getMyGuildRecord(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getMyGuildRecord(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getMyGuildStatus(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getMyGuildStatus(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getPlateType(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getPlateType(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Batch form of getPlateType, with the same unfiltered pass-through of the array as
     * getGuildRecords.
     */
    public static SakashoAPICallContext getPlateTypes(final int[] array, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.getPlateTypes(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * b has no defaulting overload, so every caller must choose it explicitly.
     */
    public static SakashoAPICallContext guildMinaraiGraduate(final int n, final boolean b, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.guildMinaraiGraduate(n, b, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext joinGuild(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.joinGuild(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext joinGuildMinarai(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.joinGuildMinarai(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext leaveGuildMinarai(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.leaveGuildMinarai(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The five ints are forwarded in this order with no checks. Because all are int, a misordered
     * call still compiles and sends.
     */
    public static SakashoAPICallContext postCooperativeBattlePoint(final int n, final int n2, final int n3, final int n4,
            final int n5, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.postCooperativeBattlePoint(n, n2, n3, n4, n5, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The order is int, String, int, int; the String sits second, not last.
     */
    public static SakashoAPICallContext postGuildRankPoint(final int n, final String s, final int n2, final int n3,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.postGuildRankPoint(n, s, n2, n3, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Both strings are forwarded as given; null is not rejected here.
     */
    public static SakashoAPICallContext saveGuildMemberData(final String s, final String s2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.saveGuildMemberData(s, s2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The criteria's getters are read once, here, when the call is made. n and n2 are forwarded
     * after all criteria values.
     */
    public static SakashoAPICallContext searchGuilds(final SakashoStrawGuildMinaraiCriteria sakashoStrawGuildMinaraiCriteria, final int n, final int n2,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        // Built before the null check so that the error path reports under the same call id as the
        // returned context.
        final ApiResultCallback apiResultCallback = new ApiResultCallback(onSuccess, onError, callId);
        // Without criteria the request is not sent; the error goes to the callback instead.
        if (sakashoStrawGuildMinaraiCriteria == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            // The context is still returned, so a missing criteria shows up only through the
            // callback, not as an exception or a null return.
            return sakashoAPICallContext;
        }
        GuildMinaraiRequests.searchGuilds(sakashoStrawGuildMinaraiCriteria.getName(), sakashoStrawGuildMinaraiCriteria.getGuildPolicyId(),
                sakashoStrawGuildMinaraiCriteria.getMasterPlayerId(), sakashoStrawGuildMinaraiCriteria.getAutoAccept(),
                sakashoStrawGuildMinaraiCriteria.getIsRecruitingMinarai(), sakashoStrawGuildMinaraiCriteria.getUpdatedAtMinarai(),
                sakashoStrawGuildMinaraiCriteria.getSortOrder(), n, n2, apiResultCallback);
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext sendGuildRequest(final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.sendGuildRequest(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * b2 has no counterpart in createGuild; the first four arguments line up with it.
     */
    public static SakashoAPICallContext updateGuild(final String s, final String s2, final int n, final boolean b, final boolean b2,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.updateGuild(s, s2, n, b, b2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * s and b are forwarded unchecked, in this order.
     */
    public static SakashoAPICallContext updateGuildMinarai(final String s, final boolean b, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.updateGuildMinarai(s, b, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
