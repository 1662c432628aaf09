/*
 * Edits one of a doctor's prices. The FROM_TYPE extra that ChargeSettingActivity sends decides
 * which labels onCreate shows and which server field updatePrice writes. onCreate also reads the
 * cached LoginBean. For role "1" or "2" it labels the agreement link and starts loadShare, whose
 * reply later fills the share field. A submit click posts the trimmed price only when the
 * agreement box is ticked and the input is not empty; a "200" reply calls finishLayout, and any
 * other code shows the server message.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Share;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends AppActivity{

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.tv1)
    TextView tvServiceName;
    @BindView(R.id.tv2)
    TextView tvDescription;
    @BindView(R.id.tv3)
    TextView tvNote;
    @BindView(R.id.tv4)
    TextView tvPriceUnit;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.cb)
    CheckBox cbAgree;
    /**
     * Price entry code read from the FROM_TYPE extra. It stays 0 when no extras arrive, and 0
     * matches no case in onCreate or updatePrice.
     */
    private int fromType;
/**
 * Set in onCreate. The network callbacks and onClick use it to show toasts.
 */
private Context context;
    /**
     * Cached login model. Its doctor role picks the agreement label, the loadShare argument and
     * the WebActivity title.
     */
    private LoginBean loginBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Views must be bound before titleBar and the text views are used below.
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);
        Bundle extras = getIntent().getExtras();
        context = this;
        loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
        // A role other than "1" or "2" leaves the agreement label unchanged and skips loadShare,
        // so share stays null.
        if ("1".equals(loginBean.getDoctorRole())){
            tvXy.setText("《专家服务协议》");
            loadShare("12");
        }else if ("2".equals(loginBean.getDoctorRole())){
            tvXy.setText("《医生服务协议》");
            loadShare("11");
        }
        // Without extras, fromType stays 0 and the labels keep whatever the layout set.
        if (extras != null) {
            // FROM_TYPE is the price entry chosen in ChargeSettingActivity
            fromType = extras.getInt("FROM_TYPE");
            // Each case sets the title, service name, description and note. The pairs 257/262,
            // 258/263, 259/264, 260/265 and 261/272 show identical text here, but updatePrice
            // sends each code of a pair to a different field.
            switch (fromType) {
                case 257:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("问诊");
                    tvDescription.setText("(患者上传病历资料并支付成功后，可通过图文、语音、视频向我问诊)");
                    // INVISIBLE hides the note but, unlike GONE, keeps its space in the layout.
                    tvNote.setVisibility(View.INVISIBLE);
                    break;
                case 258:
                    titleBar.setTitle("复诊价格");
                    tvServiceName.setText("复诊");
                    tvDescription.setText("(患者上传病历资料并支付成功后，可通过图文、语音、视频向我问诊)");
                    tvNote.setText("患者为平台二次向您问诊,或者已在您门诊问诊，平台二次向您确诊");
                    break;
                case 259:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("医生问诊");
                    // The sentence starts here and continues in tvNote, so the two views read as
                    // one text.
                    tvDescription.setText("(基层医生上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                case 260:
                    titleBar.setTitle("复诊价格");
                    tvServiceName.setText("复诊");
                    tvDescription.setText("(基层医生上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                case 261:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("患者问诊");
                    tvDescription.setText("(患者本人上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                case 262:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("问诊");
                    tvDescription.setText("(患者上传病历资料并支付成功后，可通过图文、语音、视频向我问诊)");
                    tvNote.setVisibility(View.INVISIBLE);
                    break;
                case 263:
                    titleBar.setTitle("复诊价格");
                    tvServiceName.setText("复诊");
                    tvDescription.setText("(患者上传病历资料并支付成功后，可通过图文、语音、视频向我问诊)");
                    tvNote.setText("患者为平台二次向您问诊,或者已在您门诊问诊，平台二次向您确诊");
                    break;
                case 264:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("医生问诊");
                    tvDescription.setText("(基层医生上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                case 265:
                    titleBar.setTitle("复诊价格");
                    tvServiceName.setText("复诊");
                    tvDescription.setText("(基层医生上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                case 272:
                    titleBar.setTitle("问诊价格");
                    tvServiceName.setText("患者问诊");
                    tvDescription.setText("(患者本人上传病历资料并支付成功后，可通过图文、");
                    tvNote.setText("语音、视频向我问诊)");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the form from the cached doctor id and token plus one price field chosen by fromType,
     * then posts it. For example, fromType 258 adds visitPrice=price. The price is the trimmed
     * text from onClick, sent without numeric parsing. For codes 261 to 265 and 272, the title set
     * here differs from the one onCreate set.
     */
    public void updatePrice(String price) {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", AcacheManager.getInstance(this).getDoctorId());
        map.put("token", AcacheManager.getInstance(this).getUserToken());
        switch (fromType) {
            case 257:
                titleBar.setTitle("问诊价格");
                map.put("triagePrice", price);
                break;
            case 258:
                titleBar.setTitle("复诊价格");
                map.put("visitPrice", price);
                break;
            case 259:
                titleBar.setTitle("问诊价格");
                map.put("triagePrice", price);
                break;
            case 260:
                titleBar.setTitle("复诊价格");
                map.put("visitPrice", price);
                break;
            case 261:
                titleBar.setTitle("患者问诊价格");
                map.put("directPrice", price);
                break;
            case 262:
                titleBar.setTitle("问诊原价");
                map.put("showTriagePrice", price);
                break;
            case 263:
                titleBar.setTitle("复诊原价");
                map.put("showVisitPrice", price);
                break;
            case 264:
                titleBar.setTitle("问诊原价");
                map.put("showTriagePrice", price);
                break;
            case 265:
                titleBar.setTitle("复诊原价");
                map.put("showVisitPrice", price);
                break;
            case 272:
                titleBar.setTitle("患者问诊原价");
                map.put("showDirectPrice", price);
                break;
            // Any other fromType, including 0, posts only doctorId and token.
            default:
                break;
        }
        // The request is asynchronous, so updatePrice returns before the callback runs.
        OkHttpUtils.post()
                .url("https://api.clinic.example/doctor/doctorProfile/doctorUpdateInfo ")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply must be a JSON object with string code and message keys. A
                        // missing key or malformed JSON throws JSONException, which is only
                        // logged, and the screen stays open.
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if ("200".equals(object.getString("code"))) {
                                // ChargeSettingActivity reloads its prices in onResume, so a saved
                                // value shows there when it comes back to the front.
                                finishLayout();
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @BindView(R.id.tv_xy)
    TextView tvXy;
    /**
     * Agreement page data filled by loadShare. It stays null until a "200" reply is parsed, and
     * onClick ignores link taps while it is null.
     */
    private Share share;
    /**
     * Posts info ("12" for role "1", "11" for role "2"). On code "200" it maps the data object
     * into share with Gson. Other codes toast the server message, and JSON errors are only logged.
     */
    private void loadShare(String info){
        OkHttpUtils.post()
                .url("https://api.clinic.example/cms/weChatShare")
                .addParams("info",info)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject  = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Share fields declared protected are left out of the mapping.
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                share = gson.fromJson(data.toString(), new TypeToken<Share>() {
                                }.getType());
                            }else {
                                ToastUtils.show(context,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * One handler serves both views; ChargeActivity_ViewBinding routes clicks on each of them
     * here.
     */
    @OnClick({R.id.bt_submit,R.id.tv_xy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Trimming first makes a price of only spaces count as empty.
                String price = etPrice.getText().toString().trim();
                // The agreement box is checked before the price. An unticked box therefore shows
                // its toast even when the price is empty too.
                if (cbAgree.isChecked()){
                    if (!TextUtils.isEmpty(price)) {
                        updatePrice(price);
                    } else {
                        ToastUtils.show(context,"请输入价格");
                    }
                }else {
                    ToastUtils.show(context,"请先同意服务协议");
                }
                break;
            case R.id.tv_xy:
                // Taps before loadShare succeeds, or for roles other than "1" and "2", open
                // nothing.
                if (share != null) {
                    Bundle bundle = new Bundle();
                    if ("1".equals(loginBean.getDoctorRole())){
                        bundle.putString("BUNDLE_URL",share.getUrl());
                        bundle.putString("BUNDLE_TITLE","专家服务协议");
                        go(WebActivity.class,bundle);
                    }else if ("2".equals(loginBean.getDoctorRole())){
                        bundle.putString("BUNDLE_URL",share.getUrl());
                        bundle.putString("BUNDLE_TITLE","医生服务协议");
                        go(WebActivity.class,bundle);
                    }
                }
                break;
        }
    }
}
