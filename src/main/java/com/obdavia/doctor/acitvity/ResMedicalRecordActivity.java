/*
 * Shows one patient's medical record for a reservation or a surgery, chosen by the FROMTYPE extra
 * and the matching id extra. initData picks the id and calls loadMedicalRecord, which posts to the
 * matching details endpoint and hands the parsed bean to showRecord. showRecord fills the text
 * rows and refills two image lists in place, each shared with its grid adapter and with the photo
 * viewer. The two buttons forward the same type and id to the data-request and opinion screens,
 * using the public key and type constants that ResConstltSuggestionActivity also reads.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageAdapter;
import com.obdavia.doctor.adapter.PhotoAdapter;
import com.obdavia.doctor.bean.ResMedicalRecordBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.obdavia.uicore.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约手术/门诊 患者病历
 */
public class ResMedicalRecordActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;
    @BindView(R.id.zl_sex)
    ZebraLayout zlSex;
    @BindView(R.id.zl_age)
    ZebraLayout zlAge;
    @BindView(R.id.zl_mobile)
    ZebraLayout zlMobile;
    @BindView(R.id.tv_bz)
    TextView tvBz;
    @BindView(R.id.bl_linear)
    LinearLayout blLinear;
    @BindView(R.id.rv_bl)
    RecyclerView rvBl;
    @BindView(R.id.tv_cbhz)
    TextView tvCbhz;
    @BindView(R.id.bz_linear)
    LinearLayout bzLinear;
    @BindView(R.id.rv_fz)
    RecyclerView rvFz;
    @BindView(R.id.fz_linear)
    LinearLayout fzLinear;
    @BindView(R.id.btn_need_data)
    Button btnNeedData;
    @BindView(R.id.btn_write_paper)
    Button btnWritePaper;


    /**
     * Only the id that matches fromType is set; the other stays 0.
     */
    private Context mContext;
    private int rduId;
    private int surgeryId;
    private int fromType;

    private LoadingDialog loadingDialog;

    private ArrayList<String> medicalImageUrls;// 病历图
    private PhotoAdapter medicalImageAdapter;
    private ArrayList<String> auxiliaryImageUrls;// 辅助图
    private PhotoAdapter auxiliaryImageAdapter;

    /**
     * Extra keys shared with the screens this one opens; senders and receivers must use these same
     * constants.
     */
    public static final String FROMTYPE = "FROMTYPE";
    public static final String RDUID = "RDUID";
    public static final String SURGERYID = "SURGERYID";
    /**
     * Type codes; a missing FROMTYPE extra reads as 0 and matches neither value.
     */
    public static final int FROM_OPS = 291;
    public static final int FROM_OPT = 292;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_medical_record);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        titleBar.setOnTitleBarListener(this);

        loadingDialog = new LoadingDialog(mContext, "加载中...", true);

        // These same list instances go to the adapters and to PhotoActivity, so showRecord clears
        // and refills them rather than replacing them.
        auxiliaryImageUrls = new ArrayList<String>();
        medicalImageUrls = new ArrayList<String>();

        // Both grids use four columns.
        rvBl.setLayoutManager(new GridLayoutManager(this, 4));
        rvFz.setLayoutManager(new GridLayoutManager(this, 4));

        //病历
        medicalImageAdapter = new PhotoAdapter(medicalImageUrls, this);
        // Tapping an image opens the viewer with the whole medical-image list and the tapped
        // index.
        medicalImageAdapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", medicalImageUrls);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        rvBl.setAdapter(medicalImageAdapter);


        auxiliaryImageAdapter = new PhotoAdapter(auxiliaryImageUrls, this);
        auxiliaryImageAdapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", auxiliaryImageUrls);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        rvFz.setAdapter(auxiliaryImageAdapter);
    }

    /**
     * No request is made unless FROMTYPE is one of the two known types.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            fromType =bundle.getInt(FROMTYPE);
            if(fromType==FROM_OPS){
                rduId = bundle.getInt(RDUID);
                loadMedicalRecord(fromType,rduId);
            }else if(fromType==FROM_OPT){
                surgeryId = bundle.getInt(SURGERYID);
                loadMedicalRecord(fromType,surgeryId);
            }
        }
    }

    /**
     * 获取病历
     */
    private void loadMedicalRecord(int type, int id){
        // type decides both the id parameter name and the endpoint; token is added in either case.
        String url="";
        Map<String, String> params = new HashMap<>();
        if(type==FROM_OPS){
           params.put("rduId", "" + id);
            url="https://api.example/reservation/singleDetails";
        }else if(type==FROM_OPT){
            params.put("surgeryId", "" +id);
            url="https://api.example/surgery/singleDetails";
        }
        params.put("token", AcacheManager.getInstance(mContext).getUserToken());
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadingDialog.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // The code is compared as a string; on any other value the server's
                        // message is shown instead.
                        if ("200".equals(object.getString("code"))) {
                        JSONObject data = object.getJSONObject("data");
                        // Protected fields in the bean are not filled from the JSON.
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        ResMedicalRecordBean resMedicalRecordBean = gson.fromJson(data.toString(), new TypeToken<ResMedicalRecordBean>() {
                        }.getType());
                        showRecord(resMedicalRecordBean);
                    } else {
                        ToastUtils.show(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置界面
     */
    private void showRecord(ResMedicalRecordBean data) {
        // Each empty or null text field shows the same placeholder instead of a blank row.
        zlName.setRightInfo(TextUtils.isEmpty(data.getName()) ? "未填写" : data.getName());
        // Gender accepts the numeric codes "1" and "2" or the matching character; any other value,
        // including null, shows the placeholder.
        if ("1".equals(data.getGender()) || "男".equals(data.getGender())) {
            zlSex.setRightInfo("男");
        } else if ("2".equals(data.getGender()) || "女".equals(data.getGender())) {
            zlSex.setRightInfo("女");
        } else {
            zlSex.setRightInfo("未填写");
        }
        zlAge.setRightInfo(TextUtils.isEmpty(data.getAge()) ? "未填写" : data.getAge());
        zlMobile.setRightInfo(TextUtils.isEmpty(data.getMobile()) ? "未填写" : data.getMobile());
        tvBz.setText(TextUtils.isEmpty(data.getSymptoms()) ? "未填写" : data.getSymptoms());
        tvCbhz.setText(TextUtils.isEmpty(data.getPrimaryDiagnosis()) ? "未填写" : data.getPrimaryDiagnosis());

        // 病历图
        medicalImageUrls.clear();
        // A lone entry with an empty accessUrl counts as no images: a list holding just "" is
        // cleared, so the grid shows nothing.
        if (data.getMedicalImagess() != null && data.getMedicalImagess().size() != 0) {
            for (ImageBean bean : data.getMedicalImagess()) {
                medicalImageUrls.add(bean.getAccessUrl());
            }
            if(data.getMedicalImagess().size()==1&&"".equals(data.getMedicalImagess().get(0).getAccessUrl())){
                medicalImageUrls.clear();
            }
        }
        medicalImageAdapter.notifyDataSetChanged();

        // 辅助图
        auxiliaryImageUrls.clear();
        // Auxiliary image URLs are copied as they arrive, without the empty-entry check used
        // above.
        if (data.getAuxiliaryImages() != null && data.getAuxiliaryImages().size() != 0) {
            for (ImageBean bean : data.getAuxiliaryImages()) {
                auxiliaryImageUrls.add(bean.getAccessUrl());
            }
        }
        auxiliaryImageAdapter.notifyDataSetChanged();
    }

    /**
     * Both buttons build the same bundle of type and id, e.g. fromType 291 with rduId 5 sends
     * RDUID=5 and FROMTYPE=291, and differ only in the screen they open.
     */
    @OnClick({R.id.btn_need_data, R.id.btn_write_paper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_need_data:
                Bundle bundle=new Bundle();
                if(fromType==FROM_OPS){
                    bundle.putInt(RDUID,rduId);
                    bundle.putInt(FROMTYPE, FROM_OPS);
                }else if(fromType==FROM_OPT){
                    bundle.putInt(SURGERYID,surgeryId);
                    bundle.putInt(FROMTYPE, FROM_OPT);
                }
                go(SupplyMedRecordActivity.class, bundle);
                break;
            case R.id.btn_write_paper:
                Bundle bundle1=new Bundle();
                if(fromType==FROM_OPS){
                    bundle1.putInt(RDUID,rduId);
                    bundle1.putInt(FROMTYPE, FROM_OPS);
                }else if(fromType==FROM_OPT){
                    bundle1.putInt(SURGERYID,surgeryId);
                    bundle1.putInt(FROMTYPE, FROM_OPT);
                }
                // ResConstltSuggestionActivity reads exactly these keys in its initData.
                go(ResConstltSuggestionActivity.class, bundle1);
                break;
        }
    }

}
