/*
 * Static calls for the friend system: sending, accepting, refusing and cancelling friend requests,
 * removing friends, paging through friend and request lists, marking favourites, and reading or
 * changing the friend limit. Each method takes a fresh request code from the core SakashoSystem
 * and returns a SakashoAPICallContext holding it. It forwards its arguments to one FriendApi
 * method together with an ApiResultCallback built from onSuccess, onError and that code. No
 * argument is validated in this class; ids, arrays and paging values reach FriendApi as given. The
 * three list methods reorder their paging arguments, putting offset before limit.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.FriendApi;

/**
 * 非同期呼び出しAPI群。
 */
public class SakashoFriend {
    /**
     * フレンドリクエストを承認します．
     *
     * @param friendId 承認するフレンドID
     */
    public static SakashoAPICallContext acceptFriendRequest(int friendId,
                                                            SakashoSystem.OnSuccess onSuccess,
                                                            SakashoSystem.OnError onError) {
        // The request code ties the returned context to the callback's result; a new one is drawn
        // on every call, even for repeated calls with the same friendId.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FriendApi.acceptFriendRequest(friendId, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドを削除します．
     *
     * @param friendId 削除するフレンドID
     */
    public static SakashoAPICallContext deleteFriend(int friendId,
                                                     SakashoSystem.OnSuccess onSuccess,
                                                     SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // friendId goes to FriendApi unchanged; nothing here checks that it names a current
        // friend.
        FriendApi.deleteFriend(friendId, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 送信したフレンドリクエストを消去します．
     *
     * @param receiverId 送信相手のフレンドID
     */
    public static SakashoAPICallContext deleteFriendRequest(int receiverId,
                                                            SakashoSystem.OnSuccess onSuccess,
                                                            SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // The public name says delete, but the call is FriendApi.cancelFriendRequest; it withdraws
        // a request this player sent, identified by the receiver's id.
        FriendApi.cancelFriendRequest(receiverId, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンド一覧を返します．
     *
     * @param limit 取得数
     * @param offset 取得開始位置
     */
    public static SakashoAPICallContext getFriends(int limit, int offset,
                                                   SakashoSystem.OnSuccess onSuccess,
                                                   SakashoSystem.OnError onError) {
        // The context returned here carries only the request code, so the friend list has to be
        // read from the callback, not from the return value.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // limit and offset are passed through unchecked, so zero or negative values are left to
        // FriendApi. Example: limit 20 with offset 40 sends page=40&ipp=20.
        FriendApi.getFriends(offset, limit, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドリミットを取得します．
     */
    public static SakashoAPICallContext getFriendsLimit(SakashoSystem.OnSuccess onSuccess,
                                                        SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Only reads the current limit; it is changed through setFriendsLimit or
        // setFriendsLimitAndSave.
        FriendApi.getFriendLimit(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 受信したフレンドリクエストの一覧を返します．
     *
     * @param limit 取得数
     * @param offset オフセット
     */
    public static SakashoAPICallContext getReceivedRequests(int limit, int offset,
                                                            SakashoSystem.OnSuccess onSuccess,
                                                            SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // FriendApi takes offset before limit, the reverse of this method's parameters; for
        // example, limit 10 and offset 30 are passed as (30, 10). Swapping them here would
        // silently change which page is returned.
        FriendApi.getReceivedFriendRequests(offset, limit, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 送信したフレンドリクエストの一覧を返します．
     *
     * @param limit 取得数
     * @param offset オフセット
     */
    public static SakashoAPICallContext getSentRequests(int limit, int offset,
                                                        SakashoSystem.OnSuccess onSuccess,
                                                        SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Same offset-first order as getReceivedRequests; keep both in step if FriendApi's
        // parameter order changes.
        FriendApi.getSentFriendRequests(offset, limit, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドリクエストを拒否します．
     *
     * @param senderId 拒否対象となるフレンドID
     */
    public static SakashoAPICallContext refuseFriendRequest(int senderId,
                                                            SakashoSystem.OnSuccess onSuccess,
                                                            SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Refuses one request by the sender's id; refuseFriendsRequest covers several senders in
        // one call.
        FriendApi.refuseFriendRequest(senderId, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドリクエストを複数のフレンドから拒否します．
     *
     * @param senderIds 拒否対象のフレンドID
     */
    public static SakashoAPICallContext refuseFriendsRequest(int[] senderIds,
                                                             SakashoSystem.OnSuccess onSuccess,
                                                             SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // The whole array goes to FriendApi.refuseFriendRequests in one call; null, empty or
        // duplicate ids are not filtered here.
        FriendApi.refuseFriendRequests(senderIds, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドリクエストを送信します．
     *
     * @param receiverId 送信先のフレンドID
     */
    public static SakashoAPICallContext sendFriendRequest(int receiverId,
                                                          boolean autoAccept,
                                                          SakashoSystem.OnSuccess onSuccess,
                                                          SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Per the doc comment, receiverId is the target of the new request. autoAccept is
        // forwarded unchanged.
        FriendApi.sendFriendRequest(receiverId, autoAccept, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンド一覧をお気に入り登録します．
     *
     * @param favoriteFriendIds お気に入り登録対象のフレンドID
     * @param favorite お気に入り登録値
     */
    public static SakashoAPICallContext setFriendsFavoriteValue(int[] favoriteFriendIds,
                                                                int favorite, SakashoSystem.OnSuccess onSuccess,
                                                                SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // A single favorite value accompanies the whole id array; it is an int passed through
        // unchanged, so any range rule lives in FriendApi.
        FriendApi.setFavoriteFriends(favoriteFriendIds, favorite, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 設定されているフレンドリミットを変更します．
     *
     * @param friendLimit 設定するフレンド上限人数
     */
    public static SakashoAPICallContext setFriendsLimit(int friendLimit,
                                                        SakashoSystem.OnSuccess onSuccess,
                                                        SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Sends only the new limit. setFriendsLimitAndSave below goes through updateFriendLimit
        // and also saves player data.
        FriendApi.setFriendLimit(friendLimit, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * フレンドリミットを設定して保存します．
     *
     * @param friendLimit フレンドリミット
     */
    public static SakashoAPICallContext setFriendsLimitAndSave(String[] playerDataNames,
                                                               String playerSavedData,
                                                               boolean overwrite,
                                                               int friendLimit,
                                                               SakashoSystem.OnSuccess onSuccess,
                                                               SakashoSystem.OnError onError) {
        // Data names, saved data and the overwrite flag travel with the limit in a single
        // FriendApi.updateFriendLimit request, so both changes share one request code and one
        // callback.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // playerDataNames, playerSavedData and overwrite are forwarded with the limit unchanged;
        // none of them is checked here.
        FriendApi.updateFriendLimit(playerDataNames, playerSavedData, overwrite, friendLimit, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Private constructor; FriendApi does the work and this class is not instantiated from
     * outside.
     */
    private SakashoFriend() {
    }
}
