/*
 * Shows one consultation in one of two modes chosen by an int extra. onCreate takes the matching
 * bean from the extras, keeps its chat peer, and posts its single id to the detail endpoint. The
 * parsed ConsultDetailBean is stored in detail, fills the form and both photo grids, and decides
 * which of the four buttons show. Clicks then read detail and the kept bean, so they depend on the
 * response having arrived and on the mode.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageAdapter;
import com.obdavia.doctor.adapter.PhotoAdapter;
import com.obdavia.doctor.bean.ConsultBean;
import com.obdavia.doctor.bean.ConsultDetailBean;
import com.obdavia.doctor.bean.OrderBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consultation detail. Type 1 (my order, OrderBean): pay while unpaid (state 1), evaluate the
 * doctor once the consultation has ended. Type 2 (received, ConsultBean): write the opinion until
 * it has ended. Paid consultations can be chatted about.
 */
public class WaitConsultActivity extends AppActivity implements View.OnClickListener {
    /**
     * 1 selects the OrderBean mode; every other value selects the ConsultBean mode.
     */
    private int consultType;
    private OrderBean orderBean;
    private ConsultBean consultBean;
    private ConsultDetailBean detail;
    /**
     * Chat peer id and display name, taken from whichever bean was passed so the chat click needs
     * no branch.
     */
    private String imUserId, imName;
    /**
     * ArrayList so that putSerializable can carry them to the viewer; they are refilled in place,
     * so the click handlers that captured them see the current contents.
     */
    private ArrayList<String> blUrls = new ArrayList<>();
    private ArrayList<String> fzUrls = new ArrayList<>();
    private PhotoAdapter blAdapter, fzAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_consult);
        ((Titlebar) findViewById(R.id.title_bar)).setOnTitleBarListener(this);
        blAdapter = setupImages(R.id.rv_bl, blUrls);
        fzAdapter = setupImages(R.id.rv_fz, fzUrls);
        int[] buttons = {R.id.btn_pay, R.id.btn_chat, R.id.btn_evaluate, R.id.btn_write_paper};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // The extras must be present and hold the bean under the key for the mode; a missing bean
        // makes the getter calls below throw.
        Bundle extras = getIntent().getExtras();
        consultType = extras.getInt("BUNDEL_CONSULT_TYPE");
        int singleId;
        if (consultType == 1) {
            orderBean = (OrderBean) extras.getSerializable("OrderBean");
            singleId = orderBean.getSingleId();
            imUserId = orderBean.getImUserId();
            imName = orderBean.getDoctorName();
        } else {
            consultBean = (ConsultBean) extras.getSerializable("ConsultBean");
            singleId = consultBean.getSingleId();
            imUserId = consultBean.getDoctorImUserId();
            imName = consultBean.getTrueName();
        }
        // The request is asynchronous, so the buttons and fields keep their layout state until
        // showDetail runs.
        loadDetail(singleId);
    }

    /**
     * Builds a 4-column grid over urls; tapping item n opens PhotoActivity at position n with the
     * whole list.
     */
    private PhotoAdapter setupImages(int rvId, final ArrayList<String> urls) {
        RecyclerView rv = (RecyclerView) findViewById(rvId);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        PhotoAdapter adapter = new PhotoAdapter(urls, this);
        adapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", urls);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        rv.setAdapter(adapter);
        return adapter;
    }

    /**
     * Posts token and singleId. On code "200" the data object becomes detail and is shown, other
     * codes toast the server message, and network errors leave the screen as it is.
     */
    private void loadDetail(int singleId) {
        OkHttpUtils.post().url("https://service.example/doctor/doctorConsultation/singleDetails")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("singleId", singleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // message is read before the code check, so both keys must exist even
                            // on success; otherwise the JSONException branch runs and nothing is
                            // shown.
                            String message = object.getString("message");
                            if ("200".equals(object.getString("code"))) {
                                // Passing modifiers replaces Gson's default skipping of transient
                                // and static fields, so only protected fields are left out of the
                                // mapping.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                detail = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<ConsultDetailBean>() {
                                }.getType());
                                showDetail();
                            } else {
                                ToastUtils.show(WaitConsultActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the views from detail. Gender "1" and "2" pick the first two labels, and any other
     * value, null included, picks the third, because equals is called on the literals.
     */
    private void showDetail() {
        ((ZebraLayout) findViewById(R.id.zl_name)).setRightInfo(detail.getName());
        ((ZebraLayout) findViewById(R.id.zl_sex)).setRightInfo("1".equals(detail.getGender()) ? "男" : "2".equals(detail.getGender()) ? "女" : "未填写");
        ((ZebraLayout) findViewById(R.id.zl_age)).setRightInfo(detail.getAge() + "");
        ((ZebraLayout) findViewById(R.id.zl_mobile)).setRightInfo(detail.getMobile());
        ((ZebraLayout) findViewById(R.id.zl_doctor)).setRightInfo(detail.getDoctorName());
        ((TextView) findViewById(R.id.tv_symptoms)).setText(detail.getSymptoms());
        ((TextView) findViewById(R.id.tv_diagnosis)).setText(detail.getPrimaryDiagnosis());
        showImages(detail.getMedicalImagess(), blUrls, blAdapter);
        showImages(detail.getAuxiliaryImages(), fzUrls, fzAdapter);

        // ended requires the string "1"; null or any other value counts as ongoing. unpaid can
        // only be true in order mode, the only mode with orderBean.
        boolean ended = "1".equals(detail.getIsEndConsultation());
        boolean unpaid = consultType == 1 && orderBean.getState() == 1;
        // Example: order mode with state 1 and not ended shows pay alone. Consultation mode not
        // ended shows chat and write paper, and once ended shows chat alone. Chat shows exactly
        // when pay is hidden.
        findViewById(R.id.btn_pay).setVisibility(unpaid ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_chat).setVisibility(!unpaid ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_evaluate).setVisibility(consultType == 1 && ended ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_write_paper).setVisibility(consultType == 2 && !ended ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears before adding, so a repeat load replaces the list rather than doubling it; a null
     * images list leaves the grid empty.
     */
    private void showImages(List<ImageBean> images, List<String> urls, PhotoAdapter adapter) {
        urls.clear();
        if (images != null) {
            for (ImageBean image : images) {
                urls.add(image.getAccessUrl());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each branch reads fields of one mode only and relies on its button being visible only in
        // that mode, such as orderBean for evaluate and consultBean for write paper.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_pay:
                bundle.putInt("PAY_FROM_TYPE", 2);
                bundle.putSerializable("BUNDLE_ORDER", orderBean);
                bundle.putSerializable("ConsultDetailBean", detail);
                go(OrderPayingActivity.class, bundle);
                break;
            case R.id.btn_chat:
                LoginBean loginBean = AcacheManager.getInstance(this).getModel(LoginBean.class);
                // The chat opens only if the cached login model has isConnectedRong set; otherwise
                // only a toast appears.
                if (loginBean.isConnectedRong) {
                    RongIM.getInstance().startPrivateChat(this, imUserId, imName);
                } else {
                    toast("暂未连接到融云服务器...");
                }
                break;
            case R.id.btn_evaluate:
                bundle.putInt("evaluateDoctorId", detail.getDoctorId());
                bundle.putString("orderNumber", orderBean.getOrderNumber());
                go(EvaluationActivity.class, bundle);
                break;
            case R.id.btn_write_paper:
                bundle.putInt("singleId", consultBean.getSingleId());
                go(WriteConsultPaperActivity.class, bundle);
                break;
        }
    }
}
