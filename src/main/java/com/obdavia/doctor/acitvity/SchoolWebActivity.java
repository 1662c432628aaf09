/*
 * Hosts a web page in a WebView under a title bar. The page can upload an image from the gallery
 * or the camera, and the user can share the current page to WeChat. onCreate reads the title, URL
 * and share flag from the intent extras, then prepares the download folder, the WeChat share
 * dialog and the WebView. The chrome client routes each file-chooser request to showPickerDialog,
 * which starts a gallery or camera activity; onActivityResult hands the chosen file back through
 * the stored callback, or null is answered on cancel or a missing permission. Both WebView clients
 * keep the shared Share record pointed at the page being shown, and onTitleBarRightClick shares
 * that record.
 */
package com.obdavia.doctor.acitvity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Share;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.FileUtils;
import com.obdavia.doctor.utils.ImageUtils;
import com.obdavia.doctor.utils.PermissionUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.ShareDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SchoolWebActivity extends AppActivity {


    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.pg)
    ProgressBar pg;
    /**
     * Set once in onCreate and used as the context for toasts shown from dialog and permission
     * callbacks.
     */
    private Context activityContext;
    private boolean hideShare;
    /**
     * Starts with four empty strings. onCreate fills title and url from the extras and
     * initWeChatAndShare fills createTime. The WebView clients then overwrite url and title as
     * navigation happens, so a share uses the page last reported.
     */
    private Share share = new Share("", "", "", "");

    //分享到微信
    private IWXAPI wxApi;
    /**
     * Created in initWeChatAndShare; its listener reads the share field when an option is clicked,
     * not when the dialog is created.
     */
    private ShareDialog shareDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_web);
        ButterKnife.bind(this);
        activityContext = this;

        // The extras bundle must be present, because its getters are called without a null check.
        // IS_HIDE_SHARE reads as false when absent, which keeps the share entry.
        Bundle extras = getIntent().getExtras();
        share.title=extras.getString("BUNDLE_TITLE");
        share.url = extras.getString("BUNDLE_URL");
        hideShare=extras.getBoolean("IS_HIDE_SHARE");
        // Clearing the right-hand text hides the share entry; WebClient also clears it later when
        // navigation reaches the partner site.
        if(hideShare)
            titleBar.setRightInfo("");
        titleBar.setOnTitleBarListener(this);
        titleBar.setTitle(share.title);


        ensureDownloadDir();
        initWeChatAndShare();
        initWebView();

    }

    private void initWebView(){
        webview.loadUrl(share.url);
        webview.setWebViewClient(new WebClient());

        // The chooser stores the WebView's pending callback in filePathCallback and returns true.
        // That tells the WebView this activity will answer it, through onActivityResult,
        // resetFileCallbacks or the dialog's cancel listener.
        ChromeClient chromeClient = new ChromeClient(new FileChooser() {

            @Override
            public boolean chooseFile(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                SchoolWebActivity.this.filePathCallback = filePathCallback;
                showPickerDialog();
                return true;
            }
        });

        webview.setWebChromeClient(chromeClient);
        // The name "java_obj" given to the bridge below must match the name used by the script
        // injected in onPageFinished.
        WebSettings webSettings = webview.getSettings();
        // 设置可以与 Javascript 进行交互
        webSettings.setJavaScriptEnabled(true);
        // 添加一个对象,让 Javascript 可以访问
        webview.addJavascriptInterface(new JsBridge(), "java_obj");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content on Lollipop and later;
            // older versions keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * 供js访问 写的类
     *
     */
    public final class JsBridge {
        /**
         * Receives the saveTag value pushed by onPageFinished. Only the exact value "saveOK"
         * triggers the success toast and finishLayout; any other value, including null, is
         * ignored.
         */
        @JavascriptInterface
        public void showDescription(String name) {
            if ("saveOK".equals(name)) {
                toast("保存成功");
                finishLayout();
            }
        }
    }

    /**
     * Creates the download folder reported by FileUtils, including missing parents; an existing
     * folder is left as it is.
     */
    private void ensureDownloadDir() {
        String downloadDir = FileUtils.getDownloadDir();
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 文件选择
     */
    private ValueCallback<Uri> filePathCallbackLegacy;
    /**
     * Holds the WebView's pending callback from showPickerDialog until the activity result, a
     * cancel or a permission failure answers it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Remembers the intent the picker last launched; it is passed to FileUtils.getChosenFilePath
     * together with the returned data.
     */
    private Intent chooserIntent;

    /**
     * Lets ChromeClient hand onShowFileChooser to the activity's picker; the boolean returned goes
     * straight back to the WebView.
     */
    public interface FileChooser {
        boolean chooseFile(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the gallery, answers null to each pending
        // callback, so the page sees the choice as cancelled.
        if (resultCode != RESULT_OK) {
            if (filePathCallbackLegacy != null) {
                filePathCallbackLegacy.onReceiveValue(null);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        } else {
            // Code 0 is the gallery pick and code 1 the camera shot started in showPickerDialog,
            // and both resolve the same way; other codes are ignored.
            switch (requestCode) {
                case 0:
                case 1:
                    try {
                        // Pre-Lollipop devices answer the single-Uri callback and later ones the
                        // array callback. The path is used only when it is non-empty and names an
                        // existing file; otherwise null is sent.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (filePathCallbackLegacy != null) {
                                String result = FileUtils.getChosenFilePath(this, chooserIntent, data);
                                if (!TextUtils.isEmpty(result) && new File(result).exists()) {
                                    Uri uri = Uri.fromFile(new File(result));
                                    filePathCallbackLegacy.onReceiveValue(uri);
                                } else {
                                    filePathCallbackLegacy.onReceiveValue(null);
                                }
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (filePathCallback != null) {
                                String result = FileUtils.getChosenFilePath(this, chooserIntent, data);
                                if (!TextUtils.isEmpty(result) && new File(result).exists()) {
                                    Uri uri = Uri.fromFile(new File(result));
                                    filePathCallback.onReceiveValue(new Uri[]{uri});
                                } else {
                                    filePathCallback.onReceiveValue(null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    }

    /**
     * Offers the gallery at index 0 and the camera at index 1. Each branch either launches the
     * matching intent with request code 0 or 1, or shows a toast and answers the pending callback
     * with null. The second path is taken when a needed permission is missing or the launch
     * throws.
     */
    public void showPickerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dismissing the dialog without choosing answers the pending callback with null through
        // CancelListener.
        builder.setOnCancelListener(new CancelListener());

        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The gallery needs only read-storage access, and that is checked only when
                    // PermissionUtils says runtime checks apply.
                    if (PermissionUtils.needCheckPermission() && !PermissionUtils.hasPermission(SchoolWebActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        Toast.makeText(activityContext, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        resetFileCallbacks();
                        // All three permissions are requested, not just the missing one, and the
                        // result arrives in onRequestPermissionsResult with code 101. The callback
                        // is already answered at this point, so the user has to start the upload
                        // again after granting.
                        requestStoragePermissions();

                    } else {
                        try {
                            chooserIntent = FileUtils.createPickImageIntent();
                            startActivityForResult(chooserIntent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activityContext, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            resetFileCallbacks();
                        }
                    }
                } else {
                    // The camera needs write-storage and camera access; each missing one stops the
                    // flow with its own toast before the intent is built.
                    if (PermissionUtils.needCheckPermission()) {
                        if (!PermissionUtils.hasPermission(SchoolWebActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Toast.makeText(activityContext, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            resetFileCallbacks();
                            requestStoragePermissions();
                            return;
                        }
                        if (!PermissionUtils.hasPermission(SchoolWebActivity.this, "android.permission.CAMERA")) {
                            Toast.makeText(activityContext, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                            resetFileCallbacks();
                            requestStoragePermissions();
                            return;
                        }
                    }

                    //拍照
                    try {
                        chooserIntent = FileUtils.createTakePhotoIntent();
                        startActivityForResult(chooserIntent, 1);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activityContext, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        resetFileCallbacks();
                    }
                }
            }
        });

        builder.show();

    }

    /**
     * Only Android M and later are asked; on older versions nothing is requested.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            list.add("android.permission.READ_EXTERNAL_STORAGE");
            list.add("android.permission.CAMERA");
            PermissionUtils.requestPermissions(this, 101, list);
        }
    }


    /**
     * Answers null to the legacy callback if one is held, otherwise to the array callback. The
     * reference is then dropped, so the same callback is not answered twice.
     */
    private void resetFileCallbacks() {
        if (filePathCallbackLegacy != null) {
            filePathCallbackLegacy.onReceiveValue(null);
            filePathCallbackLegacy = null;
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private class CancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            resetFileCallbacks();
        }
    }

    /**
     * Passes file-chooser requests to the FileChooser given at construction, and drives the
     * progress bar and title from load progress.
     */
    private class ChromeClient extends WebChromeClient {
        private FileChooser chooser;

        public ChromeClient(FileChooser chooser) {
            this.chooser = chooser;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return chooser.chooseFile(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden; below that it shows the value, for example 40 keeps the
            // bar visible and sets it to 40.
            if (newProgress == 100) {
                pg.setVisibility(View.GONE);
            } else {
                pg.setVisibility(View.VISIBLE);
                pg.setProgress(newProgress);
            }
            // Every progress update copies the WebView's current URL and title into share, so the
            // share target follows the page being loaded.
            share.url=webView.getUrl();
            share.title=webView.getTitle();
            if(!TextUtils.isEmpty(share.title)){
                // One exact title string is replaced with a fixed display name; an empty title
                // leaves the title bar unchanged.
                if("school.example/web/school".equals(share.title)){
                    share.title="云医学院";
                }
                titleBar.setTitle(share.title);
            }
        }

    }


    /**
     * Stamps createTime with the current time in year-month-day hour:minute:second form and
     * registers the app with the WeChat API. It then wires the share dialog so option 0 sends to a
     * chat and option 1 to the timeline.
     */
    private void initWeChatAndShare() {
        share.createTime= CommonUtils.formatTimeSafe(System.currentTimeMillis() + "", "yyyy-MM-dd HH:mm:ss");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        shareDialog = new ShareDialog(this);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                switch (type) {
                    case 0:
                        shareWebpage(SendMessageToWX.Req.WXSceneSession, share);
                        break;
                    case 1:
                        shareWebpage(SendMessageToWX.Req.WXSceneTimeline, share);
                        break;
                }
                // The dialog closes after any option, including an unknown type that sends
                // nothing.
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Builds a webpage message whose title and description are both the page title, with the app
     * logo as a 150 by 150 thumbnail.
     */
    private void shareWebpage(int scene, Share share) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share.title;
        msg.description = share.title;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(ImageUtils.flattenOnWhite(thumb), 150, 150, true);
        // The decoded logo is recycled only after it has been used to build the scaled thumbnail.
        thumb.recycle();
        msg.thumbData = ImageUtils.bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // The scene argument is mapped again: 0 selects the chat scene and any other value the
        // timeline scene.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }


    /**
     * Appends the current time in milliseconds to the type, so "webpage" at time 1234 gives
     * "webpage1234"; a null type yields the bare millisecond count.
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        // Sharing is offered only when a URL is known and the installed WeChat reports a supported
        // API value at or above the fixed threshold. Otherwise a toast says WeChat is missing or
        // too old.
        if (!TextUtils.isEmpty(share.url)) {
            if (wxApi.getWXAppSupportAPI() >= 0x21020001)
                shareDialog.show();
            else toast("未安装微信或版本过低");
        }
    }


    /**
     * Keeps navigation inside this WebView and, after each page load, asks the page whether a save
     * has completed.
     */
    private class WebClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The URL is loaded here and true is returned, so the link opens in this WebView. The
            // URL is also recorded for sharing, and reaching the partner site hides the share
            // entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
                share.url=request.getUrl().toString();
            } else {
                view.loadUrl(request.toString());
                share.url=request.toString();
            }
            if(!TextUtils.isEmpty(share.url)){
                if(share.url.contains("http://partner.example")){
                    titleBar.setRightInfo("");
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // When a page finishes, the injected script reads the value of the element with id
            // saveTag and passes it to JsBridge.showDescription.
            view.loadUrl("javascript:window.java_obj.showDescription" +
                    "(document.getElementById('saveTag').value);");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 101 matches requestStoragePermissions: any denied permissions are reported, and
            // a pending chooser callback is answered with null.
            case 101:
                showPermissionDeniedToast(permissions, grantResults);
                resetFileCallbacks();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Collects permissions whose result is not granted, but only when runtime checks apply, and
     * joins their labels from string resources with commas.
     */
    public void showPermissionDeniedToast(String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionUtils.needCheckPermission()) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < deniedPermissions.size(); j++) {
                String permission = deniedPermissions.get(j);

                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    sb.append("," + getString(R.string.permission_storage));
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                    sb.append("," + getString(R.string.permission_storage));
                } else if ("android.permission.CAMERA".equals(permission)) {
                    sb.append("," + getString(R.string.permission_camera));
                }

            }
            // Each label is appended with a leading comma, and substring(1) drops the first comma;
            // for example storage and camera denied gives ",storage,camera", which becomes
            // "storage,camera" inside the hint.
            String deniedHint = "请允许使用\"" + sb.substring(1) + "\"权限, 以正常使用APP的所有功能.";
            Toast.makeText(activityContext, deniedHint, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only when there is no earlier page does
        // the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {  //表示按返回键
            webview.goBack(); //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onTitleBarLeftClick() {
        // The title bar's left button follows the same rule as the back key.
        if (webview.canGoBack()) webview.goBack();
        else super.onTitleBarLeftClick();
    }
}
