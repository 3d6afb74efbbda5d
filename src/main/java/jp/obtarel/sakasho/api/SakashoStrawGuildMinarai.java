/*
 * Static facade over GuildMinaraiRequests for guild work: creating, updating and deleting a guild,
 * joining, leaving and graduating from minarai, guild requests, member and record lookups, plate
 * types, point posts and searches. Every method draws an id from the core SakashoSystem sequence
 * and returns a SakashoAPICallContext holding it. It passes an ApiResultCallback built from the
 * caller's handlers and that id. Only searchGuilds inspects its input: a null criteria object is
 * answered through ErrorResponses instead of a request. Every other method forwards its arguments
 * in declared order with no checks.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.GuildMinaraiRequests;

public class SakashoStrawGuildMinarai {
    /**
     * Private constructor keeps the class static-only.
     */
    private SakashoStrawGuildMinarai() {}
    /**
     * requestId is forwarded unchecked. acceptGuildRequest, joinGuild, joinGuildMinarai and
     * sendGuildRequest all take one int and differ only in the request they send.
     */
    public static SakashoAPICallContext acceptGuildRequest(final int requestId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The sequence comes from the core SakashoSystem and is written fully qualified, because
        // an unqualified SakashoSystem here resolves to the api-package class that supplies
        // OnSuccess and OnError.
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.acceptGuildRequest(requestId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * createGuild and updateGuild share name, description, policyId and autoAccept in the same
     * order; updateGuild adds isRecruiting after them.
     */
    public static SakashoAPICallContext createGuild(final String name, final String description, final int policyId, final boolean autoAccept, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // policyId is an int and autoAccept a boolean, and both are sent without range checks.
        GuildMinaraiRequests.createGuild(name, description, policyId, autoAccept, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext deleteGuild(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // No guild id is sent; the request gets only the callback.
        GuildMinaraiRequests.deleteGuild(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * playerId is forwarded unchecked; zero or negative values are not rejected here.
     */
    public static SakashoAPICallContext deleteGuildMinaraiMember(final int playerId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.deleteGuildMinaraiMember(playerId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildMembers(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // guildId goes through unchecked, like every int argument in this class.
        GuildMinaraiRequests.getGuildMembers(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildMinaraiGraduates(final int guildId, final int page, final int ipp, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // guildId comes first, then page and ipp; for example, page 1 with ipp 30 reaches the
        // request as 1 and 30.
        GuildMinaraiRequests.getGuildMinaraiGraduates(guildId, page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildMinaraiMembers(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Same shape as getGuildMembers, but it sends getGuildMinaraiMembers instead.
        GuildMinaraiRequests.getGuildMinaraiMembers(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildRecommend(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Takes no input beyond the handlers.
        GuildMinaraiRequests.getGuildRecommend(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildRecord(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The single-id and array forms go to separate requests, getGuildRecord and
        // getGuildRecords.
        GuildMinaraiRequests.getGuildRecord(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getGuildRecords(int[] guildIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // guildIds is passed on as the same array reference, with no copy made here, so changes
        // the caller makes to it are not isolated by this method.
        GuildMinaraiRequests.getGuildRecords(guildIds, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getMyGuildMembers(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // getMyGuildMembers, getMyGuildRecord and getMyGuildStatus send no id, unlike
        // getGuildMembers and getGuildRecord, which send a guildId.
        GuildMinaraiRequests.getMyGuildMembers(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getMyGuildRecord(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only the callback is passed; there is no guild id, as with getMyGuildMembers.
        GuildMinaraiRequests.getMyGuildRecord(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getMyGuildStatus(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only the callback is passed, as with the other getMyGuild methods.
        GuildMinaraiRequests.getMyGuildStatus(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getPlateType(final int plateTypeId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // A single plate type id goes to getPlateType; the array form below uses getPlateTypes.
        GuildMinaraiRequests.getPlateType(plateTypeId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getPlateTypes(final int[] plateTypeIds, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // plateTypeIds is passed on as the same array reference, unchecked for null or empty.
        GuildMinaraiRequests.getPlateTypes(plateTypeIds, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * The joinGuild flag has no defaulting overload, so every caller must choose it explicitly.
     */
    public static SakashoAPICallContext guildMinaraiGraduate(final int playerId, final boolean joinGuild, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // playerId precedes joinGuild in the request, as in the parameter list.
        GuildMinaraiRequests.guildMinaraiGraduate(playerId, joinGuild, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext joinGuild(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.joinGuild(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext joinGuildMinarai(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildMinaraiRequests.joinGuildMinarai(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext leaveGuildMinarai(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Takes no id; the request gets only the callback.
        GuildMinaraiRequests.leaveGuildMinarai(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext postCooperativeBattlePoint(final int guildId, final int eventId, final int battleId, final int point,
            final int battleCount, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Five ints go out in this order: guildId, eventId, battleId, point, battleCount. Swapping
        // any two still compiles, so the order has to be kept by hand.
        GuildMinaraiRequests.postCooperativeBattlePoint(guildId, eventId, battleId, point, battleCount, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext postGuildRankPoint(final int guildId, final String date, final int rankPoint, final int battleCount,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // date is a String and is forwarded as is, with no parsing or format check here.
        GuildMinaraiRequests.postGuildRankPoint(guildId, date, rankPoint, battleCount, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext saveGuildMemberData(final String key, final String guildMemberData, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // key and guildMemberData are both Strings, so swapping them still compiles; the request
        // takes key first.
        GuildMinaraiRequests.saveGuildMemberData(key, guildMemberData, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * The criteria's getters are read once, here, when the call is made. page and ipp are forwarded
     * after all criteria values.
     */
    public static SakashoAPICallContext searchGuilds(final SakashoStrawGuildMinaraiCriteria criteria, final int page, final int ipp,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The callback is built before the null check because both paths need it: the error path
        // answers through it, and the normal path sends it with the request.
        final ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, callId);
        // Without criteria the request is not sent; the error goes to the callback instead.
        if (criteria == null) {
            // The error carries ErrorKind.BAD_REQUEST and a null third argument.
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            // The context is still returned, so the caller gets an id even though no request went
            // out.
            return context;
        }
        // Seven criteria values are read in this order: name, guild policy id, master player id,
        // auto accept, recruiting minarai flag, minarai updated-at value and sort order. None of
        // them is checked here before page, ipp and the callback follow.
        GuildMinaraiRequests.searchGuilds(criteria.getName(), criteria.getGuildPolicyId(),
                criteria.getMasterPlayerId(), criteria.getAutoAccept(),
                criteria.getIsRecruitingMinarai(), criteria.getUpdatedAtMinarai(),
                criteria.getSortOrder(), page, ipp, callback);
        return context;
    }
    public static SakashoAPICallContext sendGuildRequest(final int guildId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // guildId is forwarded unchecked to sendGuildRequest.
        GuildMinaraiRequests.sendGuildRequest(guildId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * isRecruiting has no counterpart in createGuild; the first four arguments line up with it.
     */
    public static SakashoAPICallContext updateGuild(final String name, final String description, final int policyId, final boolean autoAccept, final boolean isRecruiting,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The order is name, description, policyId, autoAccept, then isRecruiting; the two
        // booleans sit side by side, so swapping them still compiles.
        GuildMinaraiRequests.updateGuild(name, description, policyId, autoAccept, isRecruiting, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * minaraiDescription and isRecruitingMinarai are forwarded unchecked, in this order.
     */
    public static SakashoAPICallContext updateGuildMinarai(final String minaraiDescription, final boolean isRecruitingMinarai, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // No guild id is sent, only the two minarai values and the callback.
        GuildMinaraiRequests.updateGuildMinarai(minaraiDescription, isRecruitingMinarai, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
