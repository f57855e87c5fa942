package com.torrora.android.sdk.api;

import android.content.Context;

import com.qk.ads.AdSdk;
import com.qk.adsdk.net.RequestUtils;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.service.AccountService;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    /**
     * Adds the fields that every request carries (product code, device id, channel, time, and the
     * session's uid and token once logged in) and returns the signed {sv, data, sign} form.
     */
    public static Map<String, String> sign(Context context, HashMap<String, Object> params) {
        // These common fields overwrite any keys of the same name that the caller put in params.
        // The caller's map is changed in place.
        params.put("productCode", QuickGameManager.getInstance().getProductCode());
        params.put("deviceId", AdSdk.getInstance().getDeviceId(context));
        params.put("channelId", QuickGameManager.getInstance().getChannelId());
        params.put("time", System.currentTimeMillis());
        // Before login, or with a session that has no user data, uid and token are left out rather
        // than sent empty.
        QGUserHolder session = AccountService.getInstance().getSession();
        if (session != null && session.getUserData() != null) {
            params.put("uid", session.getUserData().getUid());
            params.put("token", session.getUserData().getToken());
        }
        return RequestUtils.encodeRequest(params);
    }
}
