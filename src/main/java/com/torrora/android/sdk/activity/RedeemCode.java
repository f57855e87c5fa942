package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qk.adsdk.util.AppUtils;
import com.torrora.android.sdk.utils.ResourceIds;
import com.torrora.android.sdk.utils.log.QGLog;

/**
 * Shows the server's web page for the "type" extra: the two clauses, tomato login, register and
 * reset password. The login and register pages hand back the account's mid and token through the
 * "qgsdk" JavaScript interface, and the activity returns them with RESULT_OK.
 */
public class RedeemCode extends Activity {
    private static final String TAG = "RedeemCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.redeemCodeLayout);
        // Tapping the title bar closes the page with no result set, so the caller gets
        // RESULT_CANCELED and no mid or token.
        findViewById(ResourceIds.IdRes.redeemTitleBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(ResourceIds.IdRes.redeemWebview);
        // JavaScript must be on for the page to call the "qgsdk" bridge. The plain WebViewClient
        // keeps links and redirects inside this WebView instead of opening a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), "qgsdk");
        // A missing "type" extra is appended as the text "null".
        String url = AppUtils.getMetaData(this, "QG_SERVER_URL") + "/web/" + getIntent().getStringExtra("type");
        QGLog.d(TAG, "load " + url);
        webView.loadUrl(url);
    }

    public class PageBridge {
        @JavascriptInterface
        public void onLogin(final String mid, final String token) {
            // JavaScript interface methods run on a WebView background thread, so the result is
            // set and the activity finished on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    data.putExtra("mid", mid);
                    data.putExtra("token", token);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
