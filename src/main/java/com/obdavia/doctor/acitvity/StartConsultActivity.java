/*
 * Collects a patient's details for a consultation and submits them. On creation it reads the
 * patient, the doctor and an entry type from the intent extras, fetches any saved record for that
 * patient, and fills the four info rows, the two text fields and two photo grids from it, using
 * the patient's own data when the record has no name. The rows are edited through dialogs that
 * write straight into medicalRecord, while the grids add, preview and delete entries in
 * medicalImages and auxiliaryImages. Pressing the start button validates the form, posts the
 * record, then uploads every image in both lists under the session id returned by that post. Only
 * after the last upload ends with no failure does it open doctor selection or order creation,
 * chosen by the entry type; the record object, both lists and the upload counters are the state
 * these steps share.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ChoiceDialog;
import com.obdavia.uicore.widget.InputDialog;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ZebraLayout's listener so a single onZebraClick serves all four info rows, told apart
 * by view id.
 */
public class StartConsultActivity extends AppActivity implements ZebraLayout.ZebraLayoutListener {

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
    @BindView(R.id.et_bz)
    EditText etBz;
    @BindView(R.id.et_cbhz)
    EditText etCbhz;
    @BindView(R.id.rv_bl)
    RecyclerView rvBl;
    @BindView(R.id.rv_fz)
    RecyclerView rvFz;
    @BindView(R.id.bt_start_consult)
    Button bt_start_consult;

    /**
     * The activity itself; it is set in onCreate before initViews, which needs it to build the
     * loading dialog.
     */
    private Context context;
    private PatientBean patient;
    private Doctor doctor;
    /**
     * Passed to both photo adapters when they are built; it is not reassigned anywhere in this
     * class.
     */
    private boolean editable = true;
    private ACache aCache;
    /**
     * Starts as an empty bean in initViews, is replaced by the parsed record when the load
     * succeeds and again by the server's copy after submit; the dialogs always write into
     * whichever instance is current.
     */
    private MedicalRecordBean medicalRecord;
    private EditablePhotoAdapter imageAdapter;
    private EditablePhotoAdapter auxiliaryAdapter;
    /**
     * Read from FROM_TYPE in the extras; 291 or 292 picks the next screen in navigateNext, and
     * with no extras it stays 0 so nothing is opened.
     */
    private int fromType;
    /**
     * The singleId of the record returned by submitRecord, sent with every image upload.
     */
    private String sessionId;
    /**
     * Set to the size of both lists together just before uploads start; uploadedCount and
     * uploadFailed are reset at the same time and updated by every upload callback.
     */
    private int totalUploads;
    private int uploadedCount;
    private boolean uploadFailed;
    private LoadingDialog loadingDialog;


    /**
     * Only the two free-text fields are saved; the rows and photo grids are rebuilt by the record
     * reload that onCreate starts again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("symptoms", etBz.getText().toString().trim());
        outState.putString("primaryDiagnosis", etCbhz.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String symptoms = savedInstanceState.getString("symptoms");
        String primaryDiagnosis = savedInstanceState.getString("primaryDiagnosis");
        if (!TextUtils.isEmpty(symptoms)) {
            etBz.setText(symptoms);
        }
        if (!TextUtils.isEmpty(primaryDiagnosis)) {
            etCbhz.setText(primaryDiagnosis);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_consult);
        // Binding must come before initViews, which calls methods on the bound views.
        ButterKnife.bind(this);
        context = this;
        initViews();
        initData();
    }

    /**
     * Without extras nothing is fetched, patient stays null and the form keeps the empty record
     * built in initViews.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            patient = (PatientBean) bundle.getSerializable("BUNDLE_PATIENT");
            // The doctor is read under this key spelling and passed on under the same key in
            // navigateNext.
            doctor = (Doctor) bundle.getSerializable("BUNDEL_DOCTOR");
            fromType = bundle.getInt("FROM_TYPE");
            loadMedicalRecord(patient.getUserId());
        }
    }

    /**
     * Posts the stored token, the doctor id and the patient's user id; the loading dialog covers
     * the request from onBefore to onAfter. Only a response whose code is "200" replaces
     * medicalRecord and fills the form; other codes, request errors and malformed JSON leave the
     * form empty.
     */
    private void loadMedicalRecord(int userId) {
        OkHttpUtils
                .post()
                .url("https://api.example//user/userProfile/userMedicalRecordsDetails")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("startDoctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("userId", userId + "")
                .build()
                .execute(new StringCallback() {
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
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            if ("200".equals(json.getString("code"))) {
                                // Gson skips protected fields when mapping the data object, and
                                // the TypeToken supplies MedicalRecordBean as the target type.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                medicalRecord = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<MedicalRecordBean>() {
                                }.getType());
                                fillForm();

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
     * An empty name in the loaded record is taken as "nothing saved yet", so the rows are filled
     * from the patient and those values copied into medicalRecord; otherwise the record's own
     * values are shown. In both branches gender is normalised: "1" and empty both become "1", "2"
     * stays "2", and any other value is left untouched. Example: a patient with gender "" and no
     * saved record ends with gender "1".
     */
    private void fillForm() {
        if (TextUtils.isEmpty(medicalRecord.getName())) {
            if (TextUtils.isEmpty(patient.getTrueName())) zlName.setRightInfo("");
            else {
                zlName.setRightInfo(patient.getTrueName());
                medicalRecord.setName(patient.getTrueName());
            }
            if ("1".equals(patient.getGender()) || "".equals(patient.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("1");
            } else if ("2".equals(patient.getGender()) || "".equals(patient.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("2");
            } else {
                zlSex.setRightInfo("");
            }
            // A birthday of 0 means unknown; otherwise the value is read as epoch milliseconds by
            // Date, turned into an age by CommonUtils.getAge, and stored as text in both the row
            // and the record.
            if (patient.getBirthday() != 0) {
                Date birthday = new Date(patient.getBirthday());
                zlAge.setRightInfo(CommonUtils.getAge(birthday) + "");
                medicalRecord.setAge(CommonUtils.getAge(birthday) + "");
            } else {
                zlAge.setRightInfo("");
                medicalRecord.setAge("");
            }
            if (TextUtils.isEmpty(patient.getMobile())) zlMobile.setRightInfo("");
            else {
                zlMobile.setRightInfo(patient.getMobile());
                medicalRecord.setMobile(patient.getMobile());
            }
        } else {
            zlName.setRightInfo(TextUtils.isEmpty(medicalRecord.getName()) ? "" : medicalRecord.getName());
            if ("1".equals(medicalRecord.getGender()) || "".equals(medicalRecord.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("1");
            } else if ("2".equals(medicalRecord.getGender()) || "".equals(medicalRecord.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("2");
            } else {
                zlSex.setRightInfo("");
            }
            // The age is shown exactly as stored in the record, as a string.
            zlAge.setRightInfo(medicalRecord.getAge());
            zlMobile.setRightInfo(medicalRecord.getMobile() == null ? "" : medicalRecord.getMobile());
        }
        // text restored after a restart (rotation) is the user's and stays
        if (TextUtils.isEmpty(etCbhz.getText())) etCbhz.setText(medicalRecord.getPrimaryDiagnosis());
        if (TextUtils.isEmpty(etBz.getText())) etBz.setText(medicalRecord.getSymptoms());
        // Download the record's images to local files so they can be shown and re-uploaded; the
        // handler adds them to the grids' lists on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's downloadOnly(...).get() blocks until each file is cached, which is why
                // this runs on its own thread; the record images are posted before the auxiliary
                // downloads begin, so the first grid can fill while the second is still loading.
                try {
                    List<ImageItem> loadedMedicalImages = new ArrayList<>();
                    List<ImageBean> list = medicalRecord.getMedicalImagess();
                    if (list != null && list.size() > 0) {
                        for (ImageBean bean : list) {
                            // an image that fails to download is skipped, the others still come
                            try {
                                File file = Glide.with(StartConsultActivity.this).load(bean.getAccessUrl())
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                // Built from the cached file's path and name, the current time,
                                // and the upload id and base url of the record's image.
                                ImageItem image =
                                        new ImageItem(file.getAbsolutePath(),file.getName(), System.currentTimeMillis(),bean.getUploadId(),bean.getBasedUrl());
                                loadedMedicalImages.add(image);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Message 291 carries the record images to the handler; an empty list simply
                    // adds nothing.
                    handler.obtainMessage(291, loadedMedicalImages).sendToTarget();

                    List<ImageItem> loadedAuxiliaryImages = new ArrayList<>();
                    List<ImageBean> fzlist = medicalRecord.getAuxiliaryImages();
                    if (fzlist != null && fzlist.size() > 0) {
                        for (ImageBean bean : fzlist) {
                            try {
                                File file = Glide.with(StartConsultActivity.this).load(bean.getAccessUrl())
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                ImageItem image =
                                        new ImageItem(file.getAbsolutePath(),file.getName(), System.currentTimeMillis(),bean.getUploadId(),bean.getBasedUrl());
                                loadedAuxiliaryImages.add(image);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Message 292 carries the auxiliary images the same way.
                    handler.obtainMessage(292, loadedAuxiliaryImages).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates the empty record and the loading dialog before any request can run, and hands each
     * adapter its own list, so the lists must be changed in place and followed by
     * notifyDataSetChanged for the grid to show the change.
     */
    private void initViews() {
        aCache = ACache.get(this);
        medicalRecord = new MedicalRecordBean();
        loadingDialog = new LoadingDialog(context,"",true);

        titleBar.setOnTitleBarListener(this);
        zlName.setOnZebraListener(this);
        zlAge.setOnZebraListener(this);
        zlSex.setOnZebraListener(this);
        zlMobile.setOnZebraListener(this);

        // Both grids lay out four photos per row, scrolling vertically.
        rvBl.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        imageAdapter = new EditablePhotoAdapter(medicalImages, this, editable);
        rvBl.setAdapter(imageAdapter);

        rvFz.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        auxiliaryAdapter = new EditablePhotoAdapter(auxiliaryImages, this, editable);
        rvFz.setAdapter(auxiliaryAdapter);

        imageAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                // Picked images are appended after those already in the grid; an empty pick
                // changes nothing.
                AndroidImagePicker.getInstance().pickMulti(StartConsultActivity.this, true,new AndroidImagePicker.OnImagePickCompleteListener(){
                    @Override
                    public void onImagePickComplete(List<ImageItem> images) {
                        if(images.size()>0) {
                            medicalImages.addAll(images);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                // The viewer gets every path in this grid plus the tapped position, so the
                // position must index this same list.
                ArrayList<String> strings = new ArrayList<String>();
                for (ImageItem image : medicalImages) {
                    strings.add(image.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", strings);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                // position indexes medicalImages directly, because that list is the adapter's
                // data.
                medicalImages.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Mirrors the record grid's listener, but every action works on auxiliaryImages and its
        // adapter.
        auxiliaryAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                AndroidImagePicker.getInstance().pickMulti(StartConsultActivity.this, true,new AndroidImagePicker.OnImagePickCompleteListener(){
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        if(items.size()>0) {
                            auxiliaryImages.addAll(items);
                            auxiliaryAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                ArrayList<String> strings = new ArrayList<String>();
                for (ImageItem image : auxiliaryImages) {
                    strings.add(image.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", strings);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                auxiliaryImages.remove(position);
                auxiliaryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    public void onZebraClick(ZebraLayout view) {
        switch (view.getId()) {
            case R.id.zl_name:
                showNameInput();
                break;
            case R.id.zl_sex:
                showGenderPicker();
                break;
            case R.id.zl_age:
                showAgeInput();
                break;
            case R.id.zl_mobile:
                showMobileInput();
                break;
        }
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * The confirmed text is stored with no check, both in the record and in patient.trueName, so
     * the patient passed on in navigateNext carries the same name.
     */
    private void showNameInput() {
        new InputDialog(this, 1, 3) {
            @Override
            public String getTitle() {
                return "";
            }
        }.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String result) {
                medicalRecord.setName(result);
                zlName.setRightInfo(result);
                patient.setTrueName(result);
            }
        });
    }

    /**
     * Only text that parses as an int is kept; the record stores the parsed form while the row
     * shows what was typed, so "007" stores "7" and displays "007". Text such as "7a" shows a
     * toast and closes the dialog instead.
     */
    private void showAgeInput() {
        final InputDialog dialog=new InputDialog(this, 1, 4) {
            @Override
            public String getTitle() {
                return "";
            }
        };
        dialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String result) {
                try {
                    int age = Integer.parseInt(result);
                    medicalRecord.setAge(age + "");
                    zlAge.setRightInfo(result);
                }catch (Exception e){
                    toast("");
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The chosen index maps to a gender code by adding one: index 0 gives "1" and index 1 gives
     * "2", the same codes fillForm normalises to.
     */
    private void showGenderPicker() {
        final String[] options = {"", ""};
        new ChoiceDialog(this) {
            @Override
            public List<String> getItems() {
                return Arrays.asList(options);
            }
        }.setOnChoiceListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoice(int position) {
                medicalRecord.setGender((position + 1) + "");
                zlSex.setRightInfo(options[position]);
            }
        });
    }

    /**
     * Input longer than 20 characters is rejected with a toast; anything up to 20 characters is
     * stored and shown exactly as typed, with no format check.
     */
    private void showMobileInput() {
        final InputDialog dialog=new InputDialog(this, 1, 4) {
            @Override
            public String getTitle() {
                return "";
            }
        };
        dialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String result) {
                try {
                    if (result.length() > 20) {
                        toast("联系电话不能超过20位!");
                    } else {
                        medicalRecord.setMobile(result);
                        zlMobile.setRightInfo(result);
                    }
                }catch (Exception e){
                    toast("");
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks in a fixed order and stops at the first gap, showing one toast and returning false.
     * Name, gender, age and mobile are read from the record, symptoms from the text field, and at
     * least one auxiliary image is required; the diagnosis field and the record images may be
     * empty.
     */
    private boolean validateRecord(MedicalRecordBean medicalRecord) {
        if (TextUtils.isEmpty(medicalRecord.getName())) {
            ToastUtils.show(context,"");
        } else if (TextUtils.isEmpty(medicalRecord.getGender())) {
            ToastUtils.show(context,"");
        } else if (TextUtils.isEmpty(medicalRecord.getAge())) {
            ToastUtils.show(context,"");
        } else if (TextUtils.isEmpty(medicalRecord.getMobile())) {
            ToastUtils.show(context,"请填写手机号码");
        } else if (TextUtils.isEmpty(etBz.getText().toString().trim())) {
            ToastUtils.show(context,"请填写病状和病史");
        } else if (auxiliaryImages.size() == 0) {
            ToastUtils.show(context,"");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the row values from recordBean with the trimmed text fields, the patient's user id,
     * the stored token and doctor id, and a fixed diagnosisType of "1".
     */
    private void submitRecord(MedicalRecordBean recordBean) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(context).getUserToken());
        params.put("name", recordBean.getName());
        params.put("gender", recordBean.getGender() + "");
        params.put("age", recordBean.getAge());
        params.put("mobile", recordBean.getMobile());
        params.put("userId",patient.getUserId()+"");
        params.put("startDoctorId",AcacheManager.getInstance(context).getDoctorId());
        params.put("symptoms", etBz.getText().toString().trim());
        params.put("primaryDiagnosis", etCbhz.getText().toString().trim());
        params.put("diagnosisType","1");
        PostFormBuilder post = OkHttpUtils.post().url("https://api.example//user/userProfile/userOrder");
        post.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                LogUtils.debug("response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // On success the server's record replaces medicalRecord and its singleId
                    // becomes the session for every upload; totalUploads is fixed before any
                    // upload starts so the last one to finish can be detected. Example: 2 record
                    // images and 1 report give a total of 3, and the third onAfter decides whether
                    // to navigate.
                    if ("200".equals(code) ){
                        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        medicalRecord = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<MedicalRecordBean>() {
                        }.getType());
                        sessionId = medicalRecord.getSingleId();
                        totalUploads=medicalImages.size()+auxiliaryImages.size();
                        uploadedCount=0;
                        uploadFailed=false;
                        // With both lists empty no upload starts, and since navigateNext is only
                        // called from an upload's onAfter, the screen then stays where it is.
                        if (medicalImages.size() > 0 || auxiliaryImages.size() > 0) {
                            loadingDialog.setText("");
                            loadingDialog.show();
                            for (ImageItem photo : medicalImages) {
                                uploadImage(photo,295);
                            }
                            for (ImageItem photo : auxiliaryImages) {
                                uploadImage(photo,296);
                            }
                        }
                    }else{
                        // A non-200 code shows the server's message and starts no upload.
                        ToastUtils.show(StartConsultActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    // 295 uploads a medical record image, 296 an auxiliary report image
    private void uploadImage(ImageItem image,int imageType) {
        // The part name is the current time in milliseconds, an underscore, a random number from 0
        // to 999 and ".jpg", for example "<millis>_417.jpg"; any imageType other than 295 or 296
        // adds no file.
        Map<String, File> files = new HashMap<>();
        if(imageType==295) {
            files.put((System.currentTimeMillis()) + "_" + (int) (Math.random() * 1000) + ".jpg", new File(image.path));
        }else if(imageType==296){
            files.put((System.currentTimeMillis()) + "_" + (int) (Math.random() * 1000) + ".jpg", new File(image.path));
        }
        // Each upload is tagged with sessionId from the submit response, so it has to run after
        // that response has been handled.
        OkHttpUtils
                .post()
                .files("file", files)
                .addParams("feature", "interrogationSingle")
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("sessionId", sessionId)
                .url("https://api.example/image/upload")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Marking the failure is what stops navigation once the last upload
                        // finishes.
                        uploadFailed = true;
                        ToastUtils.show(context,"图片上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            // A non-200 code also marks failure and hides the dialog at once,
                            // while the other uploads keep running.
                            if (!code.equals("200")) {
                                uploadFailed = true;
                                ToastUtils.show(context,message);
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
                        if (uploadedCount >= totalUploads) {
                            loadingDialog.dismiss();
                            if (!uploadFailed) navigateNext();
                        }
                    }

                });
    }

    /**
     * Invoked through the listener set up in StartConsultActivity_ViewBinding; nothing is posted
     * unless validation passes.
     */
    @OnClick(R.id.bt_start_consult)
    public void onClick() {
        if (validateRecord(medicalRecord)) {
            submitRecord(medicalRecord);
        }
    }

    /**
     * 291 opens doctor selection with the record and patient; 292 opens order creation only when a
     * doctor came in the extras. Any other value, or 292 without a doctor, opens nothing.
     */
    private void navigateNext() {
        Bundle bundle = new Bundle();
        if (fromType == 291) {
            bundle.putSerializable("MedicalRecord", medicalRecord);
            bundle.putSerializable("Patient", patient);
            go(SelectDoctorActivity.class, bundle);
        } else if (fromType == 292){
            if (null != doctor) {
                bundle.putSerializable("Patient", patient);
                bundle.putSerializable("MedicalRecord", medicalRecord);
                bundle.putSerializable("BUNDEL_DOCTOR", doctor);
                go(CreatPayOrderActivity.class, bundle);
            }
        }
    }


    // 291/292 add the downloaded record images to the photo grids, 293/294 show/hide the loading dialog
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                // Downloaded images are inserted at index 0, ahead of any the user picked while
                // the downloads were running.
                medicalImages.addAll(0, (List<ImageItem>) msg.obj);
                imageAdapter.notifyDataSetChanged();
            }else if(msg.what == 292){
                auxiliaryImages.addAll(0, (List<ImageItem>) msg.obj);
                auxiliaryAdapter.notifyDataSetChanged();
            }else if(msg.what==293){
                loadingDialog.show();
            }else if(msg.what==294){
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Back the two photo grids and are created at construction, so initViews can hand them to the
     * adapters; each list is shared by its adapter, picker callback, delete handler, handler
     * message and upload loop.
     */
    private List<ImageItem> medicalImages = new ArrayList<>();
    private List<ImageItem> auxiliaryImages = new ArrayList<>();

}
