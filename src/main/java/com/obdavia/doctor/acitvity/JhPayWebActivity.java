package com.obdavia.doctor.acitvity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdavia.doctor.R;
import com.obdavia.doctor.event.JhPayEvent;
import com.obdavia.doctor.event.PayBackEvent;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

import org.greenrobot.eventbus.EventBus;

/**
 * JH bank payment page (JHPAY_URL). The page does not report the result: on leaving it the paying
 * screen is told to ask the server for the order's state (JhPayEvent for coupon orders,
 * PayBackEvent for consultation orders).
 */
public class JhPayWebActivity extends AppActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jh_pay_web);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getExtras().getString("JHPAY_URL"));
    }

    /**
     * The title-bar back arrow takes the same path, so every way out of the page posts both
     * events.
     */
    @Override
    public void onTitleBarLeftClick() {
        onBackPressed();
    }

    /**
     * Both events are always posted, whichever order type was paid; each paying screen reacts only
     * to its own event. super is not called, so Back always leaves the page and never steps back
     * through the web page's history.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new JhPayEvent());
        EventBus.getDefault().post(new PayBackEvent());
        finish();
    }
}
