/*
 * Unity-facing activity that links game script calls to the QuickGame SDK, TapDB analytics and
 * crash reporting. onCreate requests storage read access, then creates and registers the SDK
 * instance, and every lifecycle callback, activity result and permission result is forwarded to
 * that instance, so each method relies on onCreate having run. Game code calls Init, Login, Pay
 * and the other public methods. Results return through UnityPlayer.UnitySendMessage to the "sdk"
 * object's "platform_msg" method as JSON strings, most of them built by to_json. common_analytics
 * parses a JSON parameter with Gson and chooses a TapDB call from its tp field.
 */
package com.talmedex.dreamTD.cn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.utils.log.QGLog;
import com.tds.tapdb.sdk.TapDB;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SYActivity  extends UnityPlayerActivity  {

    /**
     * Passed to requestPermissions. onRequestPermissionsResult forwards every request code to the
     * SDK without comparing it to this one.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;
    QuickGameManager sdkInstance;
    Activity ativity;
    private static final String EXP_PATH = "/Android/obb/";
    /**
     * The only permission this activity checks or requests.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ativity=this;
        // The permission prompt is started before the SDK instance is created and given onCreate.
        initPermissions();
        sdkInstance = QuickGameManager.getInstance();
        sdkInstance.onCreate(this);
        CrashReport.initCrashReport(getApplicationContext());
        QGLog.setDebugMod(true);
        TapDB.init(this, "YOUR_TAPDB_APP_ID", "def", "ver_1");
    }
    /**
     * 获取权限
     */

    private void initPermissions() {
        // Requests the whole list when at least one entry is not yet granted.
        if (lacksPermission(permissions)) {
            // 动态申请
            ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
        }
    }

    // Always checks this activity's own permission list; the argument is not consulted
    public boolean lacksPermission(String[] permissions){
        // Returns true at the first permission that is not granted, and false for an empty list.
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(SYActivity.this,  permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //获取广告id
    public String  get_uuid(){
        return Adjust.getAdid();
    }
    public void Init(String json) {
        sdkInstance.init(this, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean success) {
                if(success){
                    String  msg =  "初始化成功 ";
                    android.util.Log.d(ProfilePictureView.TAG, msg);
                    // to_json turns "name=lua_to_platform&func=init_call_back" into
                    // {"name":"lua_to_platform","func":"init_call_back"}.
                    UnityPlayer.UnitySendMessage("sdk", "platform_msg", to_json("name=lua_to_platform&func=init_call_back"));
                }else{
                    Toast.makeText(SYActivity.this,"初始化失败->",Toast.LENGTH_LONG).show();
                    UnityPlayer.UnitySendMessage("sdk", "platform_msg", to_json("name=lua_to_platform&func=init_fail_back"));
                }
            }

            @Override
            public void onLoginFinished(QGUserData userData,QGUserHolder userHolder) {
                // Only SUCCESS, CANCEL and FAILED are handled. Any other state code sends nothing
                // to Unity.
                if(userHolder.getStateCode()==QGUserHolder.SUCCESS){
                    String userid = userData.getUid();
                    String logintail = userData.getdisplayUid();
                    String usertoken = userData.getToken();
                    String openType = userData.getOpenType();
                    boolean isguest = userData.isGuest();
                    // Built as a JSON object, not through to_json, so a user id or token that
                    // contains "=", "&", "<", ">" or "]" (such as base64 padding) stays as it is.
                    Map<String, String> cmd = new LinkedHashMap<>();
                    cmd.put("name", "lua_to_platform");
                    cmd.put("func", "login_callback");
                    cmd.put("userid", userid);
                    cmd.put("channelid", sdkInstance.getChannelId());
                    cmd.put("usertoken", usertoken);
                    UnityPlayer.UnitySendMessage("sdk", "platform_msg", new JSONObject(cmd).toString());
                    Log.d(ProfilePictureView.TAG, "登录成功");
                }else if(userHolder.getStateCode()==QGUserHolder.CANCEL){
                    Toast.makeText(SYActivity.this,"登录取消->",Toast.LENGTH_LONG).show();
                    // Cancel and failure send the same func value to the script side; only the
                    // toast text differs.
                    UnityPlayer.UnitySendMessage("sdk", "platform_msg", to_json("name=lua_to_platform&func=login_lose_loding"));
                }else if(userHolder.getStateCode()==QGUserHolder.FAILED){
                    Toast.makeText(SYActivity.this,"登录失败->",Toast.LENGTH_LONG).show();
                    UnityPlayer.UnitySendMessage("sdk", "platform_msg", to_json("name=lua_to_platform&func=login_lose_loding"));
                }
            }

            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("sdk", "platform_msg", to_json("name=lua_to_platform&func=logout_success"));
            }

            @Override
            public void onGooglePlaySub(String productId, String sdkOrder, boolean isSubscription, boolean isAcknowledged) {

                // Subscription results are only logged; nothing is forwarded to Unity.
                Log.d("","商品id="+productId+"&&sdkOrder="+sdkOrder+"&&是否订阅="+isSubscription+"&&是否确认"+isAcknowledged);
            }
        });
    }
    public void  Login(){
            sdkInstance.login(this);
    }
    public void Logout() {
        sdkInstance.logout(this);
    }

    /**
     * Gson target for Pay. Fields are filled by matching JSON key names, and absent keys leave
     * null or 0.
     */
    public class User {
        String roleId;
        String roleName;
        String goodsId;
        String orderId;
        float amount;
    }
    public void Pay(String json) {
        Gson gson = new Gson();
        // For example, {"roleId":"r1","goodsId":"g1","orderId":"o1","amount":0.99} gives orderId
        // "o1" and amount 0.99f, which go into the order below.
        User obj = gson.fromJson(json,User.class);
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setProductOrderId(obj.orderId); // CP生成的订单号
        orderInfo.setGoodsId(obj.goodsId); // CP设定的商品ID
        orderInfo.setAmount(obj.amount); // 设置商品需要支付的金额
        // The currency is always "USD" and the SKU type is "inapp", whatever the JSON contains.
        orderInfo.setSuggestCurrency("USD"); // CP建议的币种
        orderInfo.setSkuType("inapp");
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(obj.roleId); //填写当前角色ID
        roleInfo.setRoleName(obj.roleName);  //填写当前角色名称
        // No branch of this callback sends a message to Unity; success only logs.
        sdkInstance.pay(this, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
            public void onPaySuccess(String qgOrderNumber, String openId, String orderInfo, String autoJsonStr) {//支付成功
                android.util.Log.d(ProfilePictureView.TAG,"支付成功");
            }
            public void onPayCancel(String qgOrderNumber, String openId, String orderInfo) {//支付取消
            }

            public void onPayFailed(String qgOrderNumber, String openId, String orderInfo) {

            }
            });
    }
    /**
     * The json argument is not read; each role field and the user id are fixed literals.
     */
    public void SubmitRoleInfo(String json) {
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId("角色ID");
        roleInfo.setRoleName("角色名称");
        roleInfo.setRoleLevel("角色等级");
        roleInfo.setServerId("服务器ID");
        roleInfo.setServerName("服务器名称");
        roleInfo.setVipLevel("vip等级");
        sdkInstance.submitRoleInfo("123456", roleInfo);
    }
    public String GetDeviceId() {
        return sdkInstance.getDeviceId(this);
    }
    public String getChannelId() {
        return sdkInstance.getChannelId();
    }
    public  String to_json(String cur_param){

        // Replacements run in order on the raw text with no escaping, so the keys and values must
        // not contain these characters. For example, "uid=7&lv=3" becomes {"uid":"7","lv":"3"}.
        return "{\"" + cur_param.replace("=", "\":\"")
                .replace("&", "\",\"")
                .replace("<", "{\"")
                .replace(">", "\"}")
                .replace("]", "\":")
                + "\"}";
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then passes the same event to the SDK
        // instance.
        sdkInstance.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInstance.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInstance.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, so the SDK sees results of activities it did not
        // start.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Gson target for common_analytics. tp chooses the TapDB call, and eventjson carries JSON
     * object text for the event and property cases.
     */
    public class  AnalyticsParam{
        String tp;
        String userId;
        String userName;
        String serverName;
        String  eventName;
        String eventjson;
        int userLevel;
        String  orderId;
        String  product;
        long  amount;
        String currencyType;
        String payment;
    }

    /**
     * Builds "<external storage>/Android/obb/<package>/" with a trailing separator, for example
     * "/storage/emulated/0/Android/obb/com.talmedex.dreamTD.cn/".
     */
    public String getObbPath(){
        String packageName = getPackageName();
        // The path is built by string concatenation on the external storage root; nothing checks
        // that the directory exists.
        File file = Environment.getExternalStorageDirectory();
        File obbPath = new File(file.toString() + EXP_PATH +packageName);
        return obbPath + File.separator;
    }

    public void common_analytics(String param)throws JSONException{
        Gson gson = new Gson();
        AnalyticsParam obj = gson.fromJson(param,AnalyticsParam.class);
        Log.e("xxx",obj.tp);
        // Any tp value not listed matches no case, so no TapDB call is made.
        switch (obj.tp){
            case "setUser":
                Log.e("xxx","setUser:"+obj.userId);

                TapDB.setUser(obj.userId);
                break;
            case "setName":
                TapDB.setName(obj.userName);
                break;
            case "setLevel":
                TapDB.setLevel(obj.userLevel);
                break;
            case "setServer":
                TapDB.setServer(obj.serverName);
                break;
            case "onCharge":
                // amount is a long here, taken as given from the parsed JSON.
                TapDB.onCharge(obj.orderId,obj.product,obj.amount,obj.currencyType,obj.payment);
                break;
            case "clearUser":
                TapDB.clearUser();
                break;
            case "trackEvent":
                Log.e("xxx",obj.eventName);
                Log.e("xxx",obj.eventjson);

                // eventjson must hold a JSON object. Otherwise new JSONObject throws a
                // JSONException, which this method passes on to its caller.
                TapDB.trackEvent(obj.eventName,new JSONObject(obj.eventjson));
                break;
            case "deviceInitialize":
                TapDB.deviceInitialize(new JSONObject(obj.eventjson));
                break;
            case "deviceUpdate":
                TapDB.deviceUpdate(new JSONObject(obj.eventjson));
                break;
            case "deviceAdd":
                TapDB.deviceAdd(new JSONObject(obj.eventjson));
                break;
            case "userInitialize":
                TapDB.userInitialize(new JSONObject(obj.eventjson));
                break;
            case "userUpdate":
                TapDB.userUpdate(new JSONObject(obj.eventjson));
                break;
            case "userAdd":
                TapDB.userAdd(new JSONObject(obj.eventjson));
                break;
        }
    }


    public void InstallApk(String path) {
        System.out.println("Android下载地址："+path);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 on, a file URI given to another app is refused, so a FileProvider content
        // URI with a read grant is used instead. setFlags replaces all flags, so each branch
        // carries only its own flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException unless this authority matches a
            // declared provider whose configured paths include the file.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.android.billingclient" +
                    ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    public String getSystemModel(){
        // Returns the same fixed string on every device; no device property is read.
        return "::::";
    }
}
