/*
 * Shows a server-supplied list of shareable articles and lets the user open one in a web screen or
 * send it to WeChat. loadShareList fills the list that the adapter displays. A tap on an item's
 * share control records the item in selectedShare and opens ShareDialog, whose choice then drives
 * shareToWeChat. Sharing downloads the article image off the main thread, shrinks it to a
 * thumbnail and sends a webpage message through the API handle created in initView. selectedShare
 * is the state shared between the list and dialog callbacks, so a share choice acts only after an
 * item has been picked.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.SharedAdapter;
import com.obdavia.doctor.bean.Share;
import com.obdavia.doctor.utils.ImageUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ShareDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AppActivity implements Titlebar.TitlebarListener{

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    /**
     * The same list object is given to the adapter and refilled in place by loadShareList.
     */
    private List<Share> shares;
    private SharedAdapter shareAdapter;
    private ShareDialog shareDialog;
    /**
     * Set by both item callbacks and read by the dialog's share handler.
     */
    private Share selectedShare;
    private IWXAPI wxApi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initView() {
        // The handle is created and the app id registered before any share, since shareToWeChat
        // sends through wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        titleBar.setOnTitleBarListener(this);
        shareDialog = new ShareDialog(context);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int type) {
                // With nothing selected, the dialog stays open and nothing is sent. Type 0 shares
                // to a chat and 1 to the timeline, while any other value only closes the dialog.
                if (selectedShare != null) {
                    switch (type) {
                        case 0:
                            shareToWeChat(0, selectedShare);
                            break;
                        case 1:
                            shareToWeChat(1, selectedShare);
                            break;
                    }
                    shareDialog.dismiss();
                }
            }
        });
        shares = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        shareAdapter = new SharedAdapter(shares, this);
        shareAdapter.setOnItemClickListener(new SharedAdapter.OnItemClickListener() {
            @Override
            public void onShareClick(View view, int position) {
                selectedShare = shares.get(position);
                shareDialog.show();
            }

            // Opening an item also overwrites selectedShare and passes its url, title, summary and
            // image to WebActivity.
            @Override
            public void onItemClick(View view, int position) {
                selectedShare = shares.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_URL", selectedShare.getUrl());
                bundle.putString("BUNDLE_TITLE", selectedShare.getTitle());
                bundle.putString("BUNDLE_SUMMARY", selectedShare.getSummary());
                bundle.putString("BUNDLE_IMAGE", selectedShare.getImage());
                go(WebActivity.class, bundle);
            }
        });
        rv.setAdapter(shareAdapter);
        // Loading starts only after the adapter is attached, so the notify on reply reaches the
        // RecyclerView.
        loadShareList();
    }

    /**
     * Posts the token. On a 200 reply, the data array becomes Share objects that replace the list
     * contents; otherwise the server message is toasted. A failed request is only logged.
     */
    private void loadShareList() {
        OkHttpUtils
                .post()
                .url("https://api.example/cms/weChatShareList")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.printDebug("" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        LogUtils.printDebug(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");

                            if (code.equals("200")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();

                                List<Share> loadedShares = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Share>>() {
                                }.getType());
                                // Clearing and refilling keeps the object that was handed to the
                                // adapter, so notifyDataSetChanged redraws from the new contents.
                                // An empty array empties the list.
                                shares.clear();
                                shares.addAll(loadedShares);
                                shareAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * type 0 selects the chat session scene and any other value selects the timeline.
     */
    private void shareToWeChat(final int type, final Share share) {
        AsyncTask<String, Void, byte[]> task = new AsyncTask<String, Void, byte[]>() {

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = share.getUrl();
                    WXMediaMessage message = new WXMediaMessage(webpageObject);
                    message.title = share.getTitle();
                    message.description = share.getSummary();

                    // Options
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads width and height without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    // Calculate inSampleSize
                    // Raw height and width of image
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int inSampleSize = 1;
                    int inSampleSizeW = width / 100;
                    int inSampleSizeH = height / 100;
                    // The larger of width/100 and height/100 becomes the sample size, bringing the
                    // long side near 100 pixels. For example, 800x600 gives 8 and 6, so 8, and the
                    // image decodes at 100x75. An image under 200 pixels on both sides gives at
                    // most 1 and decodes at full size.
                    inSampleSize = Math.max(inSampleSizeW, inSampleSizeH);
                    if (inSampleSize > 1) {
                        options.inSampleSize = inSampleSize;
                    }
                    options.inJustDecodeBounds = false;

                    Bitmap thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                            options);
                    message.thumbData = ImageUtils.bitmapToBytes(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the type followed by the current milliseconds, which
                    // keeps successive requests distinct.
                    req.transaction = buildTransaction("webpage");
                    req.message = message;
                    req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            }

            @Override
            protected byte[] doInBackground(String... strings) {
                byte[] picData = null;
                try {
                    picData = ImageUtils.downloadBytes(strings[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return picData;
            }
        };

        task.execute(share.getImage());
    }

    /**
     * A null type yields only the millisecond count; otherwise the type is prefixed, so "webpage"
     * becomes "webpage" followed by the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
    }
}
