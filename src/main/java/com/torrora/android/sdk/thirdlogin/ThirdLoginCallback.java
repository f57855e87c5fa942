package com.torrora.android.sdk.thirdlogin;

/**
 * The outcome of a third-party sign-in: the provider's token (authData), the provider's app id or
 * token secret (authID), the provider type, its user id and the user's name.
 */
public interface ThirdLoginCallback {
    /**
     * authID is empty for LINE. Google passes its account id as both authID and usrID.
     */
    void onSuccess(String authData, String authID, String authType, String usrID, String nickName);

    void onError(String errorCode);

    void onCancel();
}
