/*
 * Drives the game's SYActivity bridge step by step, the way the game's scripts would call it. Each
 * step waits on a visible effect before it goes on: a Unity message, a fragment, a server request
 * or a log line. Unity messages are printed incrementally: printed counts how many were already
 * shown, so each printUnity call prints only those that arrived since the last one. The server URL
 * is set before the activity is built, and the server is stopped in finally.
 */
package com.talmedex.dreamTD.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;
import support.StandInHost;

/**
 * The program's start: SYActivity under Robolectric (the Android host here) against the stand-in
 * server on this machine, doing Unity's part as the game's scripts would, and printing every
 * message that Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Index of the first Unity message not yet printed; it only grows during a run.
     */
    private int printed = 0;

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        StandInHost.pointGameSdkAt(server.url());
        try {
            SYActivity game = Robolectric.buildActivity(SYActivity.class).setup().get();

            say("Init");
            game.Init("{}");
            StandInHost.waitFor("init", () -> StandInHost.unityGot("init_"));
            printUnity();

            say("Login (the player ticks the agreement box and taps the guest entry)");
            game.Login();
            // Login only fires an intent, and Robolectric does not launch it, so the test builds
            // LoginActivity from that intent itself and clicks through it.
            Intent screen = shadowOf(game).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, screen).setup().get();
            // Clicks go in the player's order: the agreement box first, then the guest entry.
            login.findViewById(R.id.cb_tomato_agree).performClick();
            login.findViewById(R.id.ll_guest).performClick();
            StandInHost.waitFor("the login tip", () -> login.getSupportFragmentManager().findFragmentByTag("tip") != null);
            // Advances the main looper's clock by one second, so main-thread work posted with a
            // delay up to then runs before the messages are printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            printUnity();

            say("SubmitRoleInfo");
            game.SubmitRoleInfo("{}");
            StandInHost.waitFor("the role report", () -> !server.received("/v1/auth/setGameRoleInfo").isEmpty());
            printUnity();

            say("GetDeviceId -> " + game.GetDeviceId());
            say("getChannelId -> " + game.getChannelId());

            say("common_analytics");
            game.common_analytics("{\"tp\":\"setLevel\",\"userLevel\":12}");
            List<String> tapdb = StandInHost.logs("TapDB");
            // Prints only the newest TapDB log line; with no such line, get throws
            // IndexOutOfBoundsException.
            System.out.println("  TapDB: " + tapdb.get(tapdb.size() - 1));

            say("Pay");
            game.Pay("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"goodsId\":\"gem_60\",\"orderId\":\"cp-1\",\"amount\":0.99}");
            // The wait ends once any Overseas.GPHelper log line contains "pay failed"; only those
            // lines are printed below.
            StandInHost.waitFor("the pay outcome", () -> StandInHost.logs("Overseas.GPHelper").toString().contains("pay failed"));
            for (String line : StandInHost.logs("Overseas.GPHelper")) {
                if (line.contains("pay failed")) {
                    System.out.println("  pay: " + line);
                }
            }
            printUnity();

            say("InstallApk");
            File apk = new File(game.getFilesDir(), "game-update.apk");
            // Creates an empty file so that InstallApk gets the path of a file that exists;
            // nothing is written to it.
            new FileOutputStream(apk).close();
            game.InstallApk(apk.getPath());
            Intent install = shadowOf(game).getNextStartedActivity();
            System.out.println("  started " + install.getAction() + " " + install.getData() + " " + install.getType());

            say("Logout");
            game.Logout();
            printUnity();
        } finally {
            server.stop();
        }
    }

    private static void say(String text) {
        System.out.println("== " + text);
    }

    private void printUnity() {
        List<String> messages = StandInHost.unityMessages();
        // The loop starts at printed and leaves it equal to the list size, e.g. with 3 already
        // shown and 5 present it prints messages 3 and 4.
        for (; printed < messages.size(); printed++) {
            System.out.println("  Unity received: " + messages.get(printed));
        }
    }
}
