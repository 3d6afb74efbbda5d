/*
 * Static entry points for guild operations, each turning one call into one request on GuildApi.
 * Every method takes a fresh number from the core SakashoSystem.nextSequence, wraps it in a
 * SakashoAPICallContext that it returns, and builds an ApiResultCallback from the caller's
 * OnSuccess and OnError with that same number. Arguments go to GuildApi as given, sometimes under
 * a different method name or in a different order. Only searchGuilds checks its input before
 * forwarding it. The class keeps no state between calls, so calls can be made in any order here.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.GuildApi;

public class SakashoGuild {

	/**
	 * Private, so the class cannot be instantiated; every member is used through the class name.
	 */
	private SakashoGuild() {}
	
	/**
	 * Order codes kept as plain int constants, 0 for descending and 1 for ascending; because they
	 * are ints, getGuildRequests accepts any int as its requestOrder and nothing here narrows it
	 * to these two.
	 */
	public static class RequestOrder
	{
		public static final int ORDER_DESC		= 0;
		public static final int ORDER_ASC		= 1;		
	}
	
	/**
	 * The same pattern as every method below: the id is made first so the returned context and the
	 * callback share it. Building either with a separate nextSequence call would leave them
	 * unmatched.
	 */
	public static SakashoAPICallContext acceptGuildRequest(int requestId, OnSuccess successCallback, OnError errorCallback)
	{
		// Maps to GuildApi.acceptRequest with the one requestId; rejectGuildRequest and
		// rejectGuildRequests below take the same kind of id, singly or as an array.
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.acceptRequest(requestId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * The playerIds and index are passed on unchanged. Unlike searchGuilds, no null check
	 * is made here.
	 */
	public static SakashoAPICallContext arrangeGuildMemberOrder(int[] playerIds, int index, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.updateMemberOrder(playerIds, index, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * No guild id or amount is taken; GuildApi.claimPoint receives only the callback, so which
	 * points are claimed is not chosen in this method.
	 */
	public static SakashoAPICallContext claimGuildPoint(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.claimPoint(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Forwards name, description, policy id and auto-accept flag in the same order to
	 * GuildApi.createGuild; unlike updateGuild there is no isRecruiting argument here.
	 */
	public static SakashoAPICallContext createGuild(String name, String description, int guildPolicyId, boolean isAutoAcceptEnable, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.createGuild(name, description, guildPolicyId, isAutoAcceptEnable, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Names no guild; GuildApi.deleteGuild gets only the callback, so the target is not picked
	 * here.
	 */
	public static SakashoAPICallContext deleteGuild(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.deleteGuild(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.removeMember with the given playerId; no check is made that the id belongs
	 * to any guild.
	 */
	public static SakashoAPICallContext deleteGuildMember(int playerId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.removeMember(playerId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes no request id and calls GuildApi.clearRequests with only the callback, unlike
	 * rejectGuildRequest, which names one request.
	 */
	public static SakashoAPICallContext deleteGuildRequest(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.clearRequests(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * donatedPoint goes to GuildApi.donatePoint as given; zero or negative amounts are not
	 * screened here.
	 */
	public static SakashoAPICallContext donateGuildPoint(int donatedPoint, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.donatePoint(donatedPoint, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Reads several keys of one guild in one call; the keys array is forwarded without a null or
	 * empty check.
	 */
	public static SakashoAPICallContext getGuildData(int guildId, String[] keys, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getGuildData(guildId, keys, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes one key, where getGuildData takes an array, and maps to GuildApi.getMemberData.
	 */
	public static SakashoAPICallContext getGuildMemberData(int guildId, String key, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getMemberData(guildId, key, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Explicit-guild form; getMyGuildMembers below calls GuildApi.getMyMembers and takes no guild
	 * id.
	 */
	public static SakashoAPICallContext getGuildMembers(int guildId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getGuildMembers(guildId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.getPolicies with no filter or paging arguments.
	 */
	public static SakashoAPICallContext getGuildPolicyRecords(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getPolicies(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Single lookup through GuildApi.getGuild; getGuildRecords below fetches many guild ids in one
	 * call.
	 */
	public static SakashoAPICallContext getGuildRecord(int guildId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getGuild(guildId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Sends the whole guildIds array to GuildApi.getMultipleGuilds as one request rather than one
	 * request per id.
	 */
	public static SakashoAPICallContext getGuildRecords(int[] guildIds, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getMultipleGuilds(guildIds, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * The public signature puts requestOrder first, but GuildApi.getRequests takes offset, limit,
	 * then order; since all three are ints, a swap on either side would still compile, so this
	 * mapping must be kept in step with both signatures.
	 */
	public static SakashoAPICallContext getGuildRequests(int requestOrder, int offset, int limit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getRequests(offset, limit, requestOrder, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	public static SakashoAPICallContext getMyGuildMembers(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getMyMembers(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes no guild id; GuildApi.getMyGuild receives only the callback.
	 */
	public static SakashoAPICallContext getMyGuildRecord(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getMyGuild(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.getMyStatus; like the other getMy methods it takes no id.
	 */
	public static SakashoAPICallContext getMyGuildStatus(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getMyStatus(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Looks up guild records by player ids through GuildApi.getPlayers, unlike getGuildRecords,
	 * which takes guild ids.
	 */
	public static SakashoAPICallContext getPlayerGuildRecords(int[] playerIds, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.getPlayers(playerIds, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.joinGuild; sendGuildRequest below takes the same guildId but calls
	 * GuildApi.sendRequest instead.
	 */
	public static SakashoAPICallContext joinGuild(int guildId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.joinGuild(guildId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes no guild id; GuildApi.leaveGuild receives only the callback.
	 */
	public static SakashoAPICallContext leaveGuild(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.leaveGuild(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Single-id form; rejectGuildRequests below sends an array of ids in one call.
	 */
	public static SakashoAPICallContext rejectGuildRequest(int requestId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.rejectRequest(requestId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * The requestIds array goes to GuildApi.rejectRequests in one call, without a null or empty
	 * check.
	 */
	public static SakashoAPICallContext rejectGuildRequests(int[] requestIds, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.rejectRequests(requestIds, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes no player id; GuildApi.resignMaster receives only the callback.
	 */
	public static SakashoAPICallContext resignGuildMaster(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.resignMaster(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.updateMyGuildData with one key and one value; no guild id is passed.
	 */
	public static SakashoAPICallContext saveGuildData(String key, String value, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.updateMyGuildData(key, value, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Every key in the array is sent with the same single value string; there is no per-key value.
	 */
	public static SakashoAPICallContext saveGuildDataBulk(String[] keys, String value, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.updateBulkData(keys, value, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.updateMemberData and takes no guild id, unlike getGuildMemberData, which
	 * reads by guildId and key.
	 */
	public static SakashoAPICallContext saveGuildMemberData(String key, String value, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.updateMemberData(key, value, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	public static SakashoAPICallContext searchGuilds(SakashoGuildCriteria guildCriteria, int offset, int limit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		// The callback is built before the null check so that a null criteria can still be
		// reported through it.
		ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, errorCallback, id);

		// A null criteria sends BAD_REQUEST to the callback and returns the context; the sequence
		// number is still consumed and GuildApi is not called.
		if(guildCriteria == null) {
			ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
			return sakashoAPICallContext;
		}
		
		// Unpacks eight criteria values, then offset and limit, in the positional order of
		// GuildApi.searchGuilds; the getter values themselves are not checked here.
		GuildApi.searchGuilds(guildCriteria.getName(), guildCriteria.getPointFrom(), guildCriteria.getPointTo(), guildCriteria.getGuildPolicyId(), guildCriteria.getMasterPlayerId(), guildCriteria.getAutoAccept(), guildCriteria.getSortKey(), guildCriteria.getSortOrder(), offset, limit, apiResultCallback);
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.sendRequest for the given guild.
	 */
	public static SakashoAPICallContext sendGuildRequest(int guildId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.sendRequest(guildId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to GuildApi.denyGuildMasterFlag with the flag as given; this is the only method here
	 * that sets it.
	 */
	public static SakashoAPICallContext setDenyGuildMasterFlag(boolean denyGuildMaster, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.denyGuildMasterFlag(denyGuildMaster, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * This sends isRecruiting with the other guild fields. The deny flag is set only through
	 * setDenyGuildMasterFlag.
	 */
	public static SakashoAPICallContext updateGuild(String name, String description, int guildPolicyId, boolean isAutoAcceptEnable, boolean isRecruiting, OnSuccess successCallback, OnError errorCallback)
	{
		// All five fields are passed to GuildApi.updateGuild on every call; none is optional in
		// this signature.
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		GuildApi.updateGuild(name, description, guildPolicyId, isAutoAcceptEnable, isRecruiting, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
