/*
 * Lets a doctor view, edit and submit a consultation opinion (text plus photos) for either an
 * outpatient reservation or a surgery, chosen by the FROMTYPE extra. onCreate binds views,
 * initView wires the photo grid and submit button, and initData reads the extras and calls
 * loadSuggestion, whose response fills opSuggestionBean and lets showSuggestion rebuild mBlList. A
 * submit click runs uploadInfo, which posts the text and, from the id it returns, calls uploadImgs
 * once for each locally picked photo. Those upload callbacks share total, uploadedCount and
 * uploadFailed, and the last one to finish decides whether finishLayout runs.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.bean.OpSuggestionBean;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the submit button registered in initView; onClick never
 * checks which view was clicked.
 */
public class ResConstltSuggestionActivity extends AppActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;
    @BindView(R.id.rv_suggestion)
    RecyclerView rvSuggestion;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private Context mContext;
    private View mBottomView;
    private Button submitBtn;
    /**
     * Only one of rduId and surgeryId is set, depending on fromType; the other stays 0.
     */
    private int rduId;
    private int surgeryId;
    private int fromType;
    private OpSuggestionBean opSuggestionBean;

    private LoadingDialog loadingDialog;
    /**
     * Passed to the adapter at construction, so every grid item shows a delete control; it is
     * never changed afterwards.
     */
    private boolean isShowDelete=true;

    /**
     * Holds both server images, which carry an uploadId, and newly picked images, which do not;
     * uploadInfo uses that difference to decide what to upload.
     */
    private List<ImageItem> mBlList = new ArrayList<>();
    private EditablePhotoAdapter mBlAdapter;
    /**
     * total, uploadedCount and uploadFailed are reset in uploadInfo and then updated by every
     * image-upload callback, so they must not be touched while uploads are running.
     */
    private int total;
    private int uploadedCount;
    private boolean uploadFailed;
    /**
     * Record id returned by the text submission and sent as sessionId with each image upload.
     */
    private int returnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_constlt_suggestion);
        // Binding must happen before initView, which uses the bound titleBar, llWrapper and
        // rvSuggestion.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView(){
        mContext=this;
        titleBar.setOnTitleBarListener(this);
        // Because a non-null root is passed, the layout is attached to llWrapper and the returned
        // view is llWrapper itself, so findViewById below searches the wrapper.
        mBottomView=getLayoutInflater().inflate(R.layout.my_view_submit,llWrapper);
        submitBtn= (Button) mBottomView.findViewById(R.id.bt_submit);
        submitBtn.setOnClickListener(this);

        // Shown only while images are uploading, never during the initial load.
        loadingDialog=new LoadingDialog(this,"上传中...",true);

        // Four-column vertical grid; the adapter's add() callback is what opens the picker.
        rvSuggestion.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        mBlAdapter = new EditablePhotoAdapter(mBlList, this,isShowDelete);
        rvSuggestion.setAdapter(mBlAdapter);
        mBlAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                AndroidImagePicker.getInstance().pickMulti(ResConstltSuggestionActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> images) {
                        // An empty selection leaves the list and grid untouched.
                        if(images.size()>0){
                            mBlList.addAll(images);
                            mBlAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // The viewer gets every item's path in list order plus the tapped index, so the
                // position must index mBlList directly.
                ArrayList<String> urls=new ArrayList<String>();
                for (ImageItem image:mBlList){
                    urls.add(image.path);
                }
                Bundle bundle=new Bundle();
                bundle.putInt("POSITION",position);
                bundle.putSerializable("PHOTO_URLS", urls);
                go(PhotoActivity.class,bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                // Removing a server image here only drops it locally; no delete request is sent.
                mBlList.remove(position);
                mBlAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initData(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // getInt returns 0 for a missing key, which matches neither FROM_OPS nor FROM_OPT, so
            // no id or title is set in that case.
            fromType = bundle.getInt(ResMedicalRecordActivity.FROMTYPE);
            if(fromType==ResMedicalRecordActivity.FROM_OPS){
                rduId = bundle.getInt(ResMedicalRecordActivity.RDUID);
                titleBar.setTitle("诊断意见");

            }else if(fromType==ResMedicalRecordActivity.FROM_OPT) {
                surgeryId = bundle.getInt(ResMedicalRecordActivity.SURGERYID);
                titleBar.setTitle("手术意见");
            }
            loadSuggestion(fromType,rduId,surgeryId);
        }
    }

    /**
     * Sends doctorId and token every time, plus either rduId or surgeryId depending on type; the
     * result arrives asynchronously in onResponse.
     */
    private void loadSuggestion(int type, int rduId, int surgeryId){
        String url="";
        Map<String,String> params=new HashMap<String,String>();
        params.put("doctorId",AcacheManager.getInstance(mContext).getDoctorId());
        params.put("token", AcacheManager.getInstance(mContext).getUserToken());
        if(type==ResMedicalRecordActivity.FROM_OPS){
            url="https://api.example/reservation/consultationDetails";
            params.put("rduId",""+rduId);
        } else if(type==ResMedicalRecordActivity.FROM_OPT){
            url="https://api.example/surgery/consultationDetails";
            params.put("surgeryId",""+surgeryId);
        }
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.debug(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.debug(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    // The code is read as a string and compared with "200"; any other value shows
                    // the server's message as a toast.
                    if (code.equals("200")) {
                        JSONObject data = object.getJSONObject("data");
                        // Fields declared protected in the bean are skipped when mapping the data
                        // object.
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        opSuggestionBean = gson.fromJson(data.toString(), new TypeToken<OpSuggestionBean>(){}.getType());
                        showSuggestion();
                    } else {
                        ToastUtils.show(mContext,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSuggestion(){
        if(opSuggestionBean!=null){
            // isEmpty covers both null and empty, so the editor never receives null.
            etSuggestion.setText(TextUtils.isEmpty(opSuggestionBean.getInformation())?"":opSuggestionBean.getInformation());
            // Clearing first makes a reload replace the grid contents, dropping any picked images
            // that have not been submitted yet.
            mBlList.clear();
            List<ImageBean> consultation=opSuggestionBean.getConsultation();
            if(consultation!=null&&consultation.size()>0){
                for (ImageBean img:consultation){
                    // The server's uploadId is copied into the item so uploadInfo later counts it
                    // as already stored and skips it.
                    ImageItem image=new ImageItem(img.getAccessUrl(),
                            CommonUtils.getFileName(img.getAccessUrl()),
                            System.currentTimeMillis(),
                            img.getUploadId(),
                            img.getBasedUrl());
                    mBlList.add(image);
                }
            }
            mBlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty or whitespace-only text (already trimmed by onClick) is replaced by a fixed
     * placeholder before sending.
     */
    private void uploadInfo(String text){
        String url="";
        if(TextUtils.isEmpty(text)){
            text="未填写";
        }
        Map<String,String> map=new HashMap<>();
        // doctorId is added only for surgeries; token and information are added for both types
        // below.
        if(fromType==ResMedicalRecordActivity.FROM_OPS){
            map.put("rduId",""+rduId);
            url="https://api.example/reservation/consultationAdd";
        }else if(fromType==ResMedicalRecordActivity.FROM_OPT){
            map.put("surgeryId",""+surgeryId);
            map.put("doctorId", AcacheManager.getInstance(mContext).getDoctorId());
            url="https://api.example/surgery/consultationAdd";
        }
        map.put("token", AcacheManager.getInstance(mContext).getUserToken());
        map.put("information",text);
        PostFormBuilder builder= OkHttpUtils.post().url(url);
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    String code=object.getString("code");
                    String message = object.getString("message");
                    if("200".equals(object.getString("code"))){
                        JSONObject data=object.getJSONObject("data");
                        // The new record id comes from rcId for reservations and scId for
                        // surgeries.
                        if(fromType==ResMedicalRecordActivity.FROM_OPS){
                            returnId=data.getInt("rcId");
                        }else if(fromType==ResMedicalRecordActivity.FROM_OPT){
                            returnId=data.getInt("scId");
                        }
                        // images loaded from the server (with an uploadId) are kept there; only picked ones are sent
                        total=0;
                        // Example: three items, one loaded from the server and two freshly picked,
                        // gives total = 2, so two uploads start.
                        for (ImageItem img:mBlList){
                            if(TextUtils.isEmpty(img.uploadId)) total++;
                        }
                        // Resetting here lets a second submit start counting from zero again.
                        uploadedCount=0;
                        uploadFailed=false;
                        if(total>0){
                            loadingDialog.show();
                            // Uploads are issued back to back without waiting, so their
                            // completions can arrive in any order; only the counter in onAfter
                            // tracks progress.
                            for (ImageItem img:mBlList){
                                if(TextUtils.isEmpty(img.uploadId)) uploadImgs(img,returnId);
                            }
                        }else{
                            // With no new images there is nothing to wait for, so the flow
                            // finishes right after the text is saved.
                            finishLayout();
                        }
                    }else{
                        ToastUtils.show(mContext,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImgs(ImageItem image, int id){
        // feature depends on fromType, while sessionId is always the record id returned by
        // uploadInfo.
        Map<String,String> params = new HashMap<String, String>();
        if(fromType==ResMedicalRecordActivity.FROM_OPS){
            params.put("feature","reservationConsultation");
            params.put("sessionId",""+id);
        }else if(fromType==ResMedicalRecordActivity.FROM_OPT){
            params.put("feature","surgeryConsultation");
            params.put("sessionId",""+id);
        }
        params.put("token", AcacheManager.getInstance(mContext).getUserToken());
        // The file name is the current millisecond time, an underscore, a random integer from 0 to
        // 999 and ".jpg", for example 12345_678.jpg, regardless of the picked file's real name.
        OkHttpUtils.post().params(params)
                .addFile("file", System.currentTimeMillis()+"_"+((int)(Math.random() * (1000)))+".jpg", new File(image.path))
                .url("https://api.example/image/upload").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only sets the flag; counting is left to onAfter.
                uploadFailed=true;
                ToastUtils.show(mContext, "图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.debug(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    // A non-200 reply marks the batch as failed and hides the dialog at once,
                    // while the other uploads may still be running.
                    if (!code.equals("200")) {
                        uploadFailed=true;
                        ToastUtils.show(mContext, message);
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                uploadedCount++;
                if(uploadedCount>=total){
                    loadingDialog.dismiss();
                    if(!uploadFailed) finishLayout();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so input made only of spaces is treated as empty and replaced in
        // uploadInfo.
        uploadInfo(etSuggestion.getText().toString().trim());
    }

}
