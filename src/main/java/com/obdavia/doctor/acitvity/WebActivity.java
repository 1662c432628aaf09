/*
 * Loads a URL from the extras in a WebView and shares that URL to WeChat through the title bar's
 * right action. onCreate keeps url, title, summary and image in fields. The share dialog passes
 * its chosen position as the scene to shareToWeChat, which downloads the image off the main thread
 * and sends the request in onPostExecute. Back presses and the left title action step back through
 * web history before leaving.
 */
package com.obdavia.doctor.acitvity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.ImageUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.ShareDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * H5 page (article, banner, agreement, about). Pages opened with an image can be shared to WeChat
 * with the summary as description and the image as thumbnail.
 */
public class WebActivity extends AppActivity {
    private Titlebar titleBar;
    private WebView webview;
    private String url;
    private String title;
    private String summary;
    private String image;
    private IWXAPI wxApi;
    private ShareDialog shareDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        webview = (WebView) findViewById(R.id.webview);
        Bundle extras = getIntent().getExtras();
        url = extras.getString("BUNDLE_URL");
        title = extras.getString("BUNDLE_TITLE");
        summary = extras.getString("BUNDLE_SUMMARY");
        image = extras.getString("BUNDLE_IMAGE");
        titleBar.setOnTitleBarListener(this);
        titleBar.setTitle(title);
        // agreement and about pages come without an image and are not shared
        if (TextUtils.isEmpty(image))
            titleBar.setRightInfo("");

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        shareDialog = new ShareDialog(this);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int position) {
                // 0 好友, 1 朋友圈: the same values as the WeChat scenes
                shareToWeChat(position);
                shareDialog.dismiss();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself rather than handing
        // them to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }

    /**
     * Runs in two steps. doInBackground fetches bytes for the image field, passed as the execute
     * argument, and onPostExecute on the main thread builds the webpage message with url, title
     * and summary. If the bytes are null or do not decode, the message goes out without thumbData.
     */
    private void shareToWeChat(final int scene) {
        new AsyncTask<String, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(String... urls) {
                return ImageUtils.downloadBytes(urls[0]);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = summary;
                Bitmap thumb = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (thumb != null)
                    msg.thumbData = ImageUtils.bitmapToBytes(Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp suffix gives each request its own transaction string.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        }.execute(image);
    }

    @Override
    public void onTitleBarRightClick() {
        // Shows the dialog only when the installed WeChat reports an API level at or above this
        // threshold; otherwise a toast is shown.
        if (wxApi.getWXAppSupportAPI() >= 0x21020001)
            shareDialog.show();
        else toast("未安装微信或版本过低");
    }

    @Override
    public void onTitleBarLeftClick() {
        if (webview.canGoBack()) webview.goBack();
        else super.onTitleBarLeftClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while history remains; at the first page the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
