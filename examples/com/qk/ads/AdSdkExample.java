/*
 * Runs the ad SDK's reporting flow end to end in one test. It points the process-wide AdConfig at
 * a local server and initialises AdSdk. It then sends register, login, role and pay reports and
 * prints what the server received, followed by the three device ids. The init wait comes before
 * any track call, so every report is sent after the server has seen init.
 */
package com.qk.ads;

import android.app.Activity;

import com.qk.adsdk.util.AdConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import support.StandInHost;

/**
 * The ad SDK's short example: a game's activity under Robolectric reports to the stand-in ad
 * server on this machine, and the example prints what the server received and the device ids.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // AdConfig fields are static and shared by the whole process, so they must be set
            // before init reads them; the finally block empties baseUrl again so later code in
            // this process sends nothing.
            AdConfig.baseUrl = server.url();
            AdConfig.productCode = "example-game";
            AdConfig.gameVersion = "1.2.0";
            AdConfig.gameVersionCode = "120";

            AdSdk ads = AdSdk.getInstance();
            ads.init(game, "example-app-key");
            StandInHost.waitFor("init", () -> !server.received("/v1/api/init").isEmpty());
            ads.trackRegister("player-7", "Ann");
            ads.trackLogin("player-7", "Ann");
            ads.trackRoleInfo(true, "role-1", "Knight", "5", "s-1", "Server One", "300", "2", "Guild");
            ads.trackPay("4.99", "order-42", "gem_300", "300 Gems", "USD", "role-1", "Knight", "5", "s-1", "Server One");
            String[] paths = {"/v1/api/init", "/v1/user/register", "/v1/user/login", "/v1/user/updateGameRoleInfo",
                    "/v1/payment/paySuccess"};
            // The check passes only when each of the five paths has at least one received body, so
            // the printout below never shows a partial set.
            StandInHost.waitFor("the reports", () -> {
                for (String path : paths) {
                    if (server.received(path).isEmpty()) {
                        return false;
                    }
                }
                return true;
            });

            for (String path : paths) {
                // A path may have received more than one body; each one is printed, indented by
                // two spaces.
                for (JSONObject data : server.received(path)) {
                    System.out.println("server received " + path + " " + data.toString(2));
                }
            }
            System.out.println("getDeviceId -> " + ads.getDeviceId(game));
            System.out.println("getDevShortId -> " + ads.getDevShortId(game));
            System.out.println("getSerialNum -> " + ads.getSerialNum(game));
        } finally {
            AdConfig.baseUrl = "";
            server.stop();
        }
    }
}
