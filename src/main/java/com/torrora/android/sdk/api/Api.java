/*
 * Exposes each backend endpoint as a static method, so callers never build path strings
 * themselves. Every method passes the caller's parameter map, unchanged, to the request method of
 * the shared ApiManager instance, along with a fixed path. It returns whatever JSONObject that
 * call yields. No state is kept here, and no call order is enforced, so any sequence such as
 * initialising before logging in is left to callers. Paths fall under /v1/system, /v1/auth and
 * /v1/user, except one outside the /v1 prefix.
 */
package com.torrora.android.sdk.api;

import java.util.Map;

import org.json.JSONObject;

public class Api {


    /**
     * Each method in this class holds no logic beyond choosing a path, so changing an endpoint
     * means editing only its string literal.
     */
    public static JSONObject init(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/init", params);
    }


    public static JSONObject onNewToken(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/onNewToken", params);
    }



    /**
     * This call sits under /v1/auth, while registration and login calls further down use /v1/user;
     * keep each prefix exactly as written when editing.
     */
    public static JSONObject viewMigCode(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/viewMigCode", params);
    }


    /**
     * @return 校验游客是否已经注册过
     */
    public static JSONObject ckRegVistor(Map<String, String> params) {
        // The path repeats the method name's spelling "ckRegVistor" character for character, so
        // renaming one without the other would point the call at a different path.
        return ApiManager.getInstance().request("/v1/user/ckRegVistor", params);
    }


    /**
     * @return 使用cdkey 激活游戏
     */
    public static JSONObject actCdKey(Map<String, String> params){
        return ApiManager.getInstance().request("/v1/user/actCdKey",params);
    }




    /**
     * @return 自动登录
     */
    public static JSONObject autoLogin(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/autoLogin", params);
    }


    /**
     * No keys are checked or added here; a parameter missing from the map reaches ApiManager
     * exactly as the caller built it.
     */
    public static JSONObject loginByName(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/loginByName", params);
    }

    /**
     * Both this call and cksnslogin below forward the same map type; which keys each expects is
     * not defined in this class.
     */
    public static JSONObject userLoginByOtherSdk(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/userLoginByOtherSdk", params);
    }


    public static JSONObject cksnslogin(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/cksnslogin", params);
    }


    public static JSONObject registerUser(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/registerUser", params);
    }




    /**
     * @return 获取用户信息
     */
    public static JSONObject getUserInfo(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/getUserInfo", params);
    }


    /**
     * @return 绑定邮箱
     */
    public static JSONObject bindMail(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/bindMail", params);
    }



    /**
     * @return 创建游客
     */
    public static JSONObject registerVisitor(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/registerVisitor", params);
    }


    /**
     * @return 发送邮件验证码到邮箱
     */
    public static JSONObject sendCodeByEmail(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/sendCodeByEmail", params);
    }


    /**
     * Password change is sent under /v1/auth, while findPassByEmail below is sent under /v1/user.
     */
    public static JSONObject changePassword(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/changePassword", params);
    }



    public static JSONObject findPassByEmail(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/findPassByEmail", params);
    }


    /**
     * @return 绑定第三方账号
     */
    public static JSONObject userBindOtherSdk(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/userBindOtherSdk", params);
    }

    /**
     * @return 解绑第三方账号
     */
    public static JSONObject unBindOtherInfo(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/unBindOtherInfo", params);
    }


    /**
     * @return 设置角色数据
     */
    public static JSONObject setGameRoleInfo(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/setGameRoleInfo", params);
    }


    /**
     * getNotice and the other /v1/system calls share the same single-call pattern as the user and
     * auth calls.
     */
    public static JSONObject getNotice(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/getNotice", params);
    }



    /**
     * @return 获取服务协议
     */
    public static JSONObject getServerAgreement(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/getServerAgreement", params);
    }


    public static JSONObject cUserTrash(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/cUserTrash", params);
    }


    public static JSONObject ckBlist(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/ckBlist", params);
    }



    /**
     * @return 创建充值订单
     */
    public static JSONObject createOrder(Map<String, String> params) {
        // Order creation and the Google Play verification further down are separate requests, and
        // this class passes no order data from one to the other.
        return ApiManager.getInstance().request("/v1/auth/createOrder", params);
    }




    /**
     * @return Google支付订单验证
     */
    public static JSONObject postGooglePlayVerify(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/user/postGooglePlayVerify", params);
    }




    /**
     * This agreement call uses /v1/system, distinct from getServerAgreement, which is sent under
     * /v1/user.
     */
    public static JSONObject getAgreement(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/getAgreement", params);
    }


    public static JSONObject fbActInit(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/fbActInit", params);
    }


    /**
     * @return fb事件 like
     */
    public static JSONObject fbLikeEvent(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/fbLikeEvent", params);
    }



    /**
     * @return fb事件 invite
     */
    public static JSONObject fbInviteEvent(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/fbInviteEvent", params);
    }





    /**
     * @return fb事件 share
     */
    public static JSONObject fbShareEvent(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/fbShareEvent", params);
    }


    /**
     * @return fb事件 fbUserClaimEvent
     */
    public static JSONObject fbUserClaimEvent(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/auth/fbUserClaimEvent", params);
    }



    /**
     * The dmsg path follows the method name like the others, under the /v1/system group.
     */
    public static JSONObject dmsg(Map<String, String> params) {
        return ApiManager.getInstance().request("/v1/system/dmsg", params);
    }




    /**
     * 获取JWT
     */
    public static JSONObject getJsonWebToken(Map<String, String> params) {
        // Unlike every other method here, this path has no /v1 prefix, so it is sent as
        // /auth/jsonWebToken rather than under /v1/auth.
        return ApiManager.getInstance().request("/auth/jsonWebToken", params);
    }
}
