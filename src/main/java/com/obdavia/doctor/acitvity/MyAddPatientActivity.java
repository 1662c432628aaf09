/*
 * Lets a doctor register a new patient, optionally attach a medical record with photos, and then
 * offers to start a consultation. The four ZebraLayout rows open dialogs that write into one
 * shared PatientBean. The submit button validates that bean and posts it; on success,
 * saveMedicalRecord posts the record text and uploadImage sends each picked photo. Counters shared
 * by the upload callbacks detect when every upload has finished. askStartConsult ends the flow by
 * opening StartConsultActivity or calling finishLayout, and the submitted flag makes later taps
 * skip patient creation and retry only the record step.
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
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.AlertDialogBuilder;
import com.obdavia.uicore.widget.ChoiceDialog;
import com.obdavia.uicore.widget.InputDialog;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddPatientActivity extends AppActivity implements ZebraLayout.ZebraLayoutListener {
    @BindView(R.id.titleBar)
    Titlebar titleBar;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;
    @BindView(R.id.zl_sex)
    ZebraLayout zlSex;
    @BindView(R.id.zl_age)
    ZebraLayout zlAge;
    @BindView(R.id.zl_mobile)
    ZebraLayout zlMobile;
    @BindView(R.id.btSubmit)
    Button btSubmit;
    @BindView(R.id.rv_fz)
    RecyclerView rvFz;
    @BindView(R.id.rv_bl)
    RecyclerView rvBl;
    @BindView(R.id.bl_linear)
    LinearLayout blLinear;
    @BindView(R.id.bzLinear)
    LinearLayout bzLinear;
    @BindView(R.id.et_bz)
    EditText etBz;
    @BindView(R.id.fzLinear)
    LinearLayout fzLinear;
    @BindView(R.id.et_cbhz)
    EditText etCbhz;
    /**
     * Filled field by field from the dialogs; its userId comes from the server reply, and the
     * whole bean is passed on to StartConsultActivity.
     */
    private PatientBean patient;
    private ACache cache;
    /**
     * Both photo lists are handed to their adapters in initViews and then changed in place, so
     * every change must be followed by notifyDataSetChanged on the matching adapter.
     */
    private List<ImageItem> blPhotos = new ArrayList<>();
    private List<ImageItem> fzPhotos = new ArrayList<>();
    private EditablePhotoAdapter fzAdapter;
    private EditablePhotoAdapter blAdapter;
    private boolean editable = true;
    /**
     * Becomes true once the server accepts the patient; onClick then goes straight to
     * saveMedicalRecord so the patient is not created a second time.
     */
    private boolean submitted;
    private Context context;
    private Doctor doctor;
    private MedicalRecordBean medicalRecord;
    private LoadingDialog loadingDialog;
    /**
     * Empty until a record save returns an id; after that it is sent with each later record save
     * and as the sessionId of each image upload.
     */
    private String medicalRecordsId;
    /**
     * uploadedImages, totalImages and uploadFailed are reset before each upload batch and updated
     * from the asynchronous upload callbacks.
     */
    private int uploadedImages;
    private int totalImages;
    private boolean uploadFailed;
    /**
     * Read from the "FROM_TYPE" extra; it is 0 when the extra or the whole bundle is absent, and
     * it is forwarded to StartConsultActivity.
     */
    private int fromType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add_patient);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because initViews uses the bound views.
        initViews();
    }

    @Override
    public void onZebraClick(ZebraLayout zl) {
        // Dispatches on the id of the tapped row; an unmatched id does nothing.
        switch (zl.getId()) {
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

    private void showNameInput() {
        // The confirmed text is stored as the name and shown on the row without further checks.
        new InputDialog(this, 1, 3) {

            @Override
            public String getTitle() {
                return "姓名";
            }
        }.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String content) {
                patient.setTrueName(content);
                zlName.setRightInfo(content);
            }
        });
    }

    private void showGenderPicker() {
        // The array index matches the position that onChoice receives, which gives the shown
        // label.
        final String[] genders = {"男", "女"};
        new ChoiceDialog(this) {
            @Override
            public List<String> getItems() {
                return Arrays.asList(genders);
            }
        }.setOnChoiceListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoice(int position) {
                // Gender is stored as position + 1 in text form: picking "女" at position 1 stores
                // "2". validatePatient checks only that it is not empty.
                patient.setGender(position + 1 + "");
                zlSex.setRightInfo(genders[position]);
            }
        });
    }

    private void showMobileInput() {

        final InputDialog inputDialog = new InputDialog(this, 1, 4) {

            @Override
            public String getTitle() {
                return "联系电话";
            }
        };
        inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String content) {
                try {
                    // Length is the only check here; text of 20 characters or fewer is stored and
                    // shown as entered.
                    if (content.length() > 20) {
                        toast("联系电话不能超过20位!");
                    } else {
                        patient.setMobile(content);
                        zlMobile.setRightInfo(content);
                    }
                } catch (Exception e) {
                    toast("请填写数字!");
                    inputDialog.dismiss();
                }
            }
        });
    }

    private void showAgeInput() {
        final InputDialog inputDialog = new InputDialog(this, 1, 4) {

            @Override
            public String getTitle() {
                return "年龄";
            }
        };
        inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String content) {
                try {
                    // Non-numeric input makes parseInt throw; the catch shows a toast and closes
                    // the dialog, leaving the birthday as it was.
                    int age = Integer.parseInt(content);
                    Calendar calendar = Calendar.getInstance();
                    // Age becomes a birthday by moving only the year back: for year Y and input
                    // 30, the result is Y-30 with today's month, day and time. An age of 0 gives
                    // the current time, which counts as filled in validation.
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - age);
                    zlAge.setRightInfo(content + "岁");
                    patient.setBirthday(calendar.getTimeInMillis());
                } catch (Exception e) {
                    toast("请填写数字!");
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * 新增病人
     */
    private void submitNewPatient() {
        // no second tap until the answer: a second request would add the patient twice
        btSubmit.setEnabled(false);
        // Birthday is sent as epoch milliseconds and gender as "1" or "2"; the token and doctorId
        // come from AcacheManager.
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.example/doctor/doctorUser/doctorAddNewUser")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("birthday", patient.getBirthday() + "")
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("gender", patient.getGender() + "")
                .addParams("mobile", patient.getMobile())
                .addParams("name", patient.getTrueName());
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Re-enabled on failure so the same tap can retry the whole patient request.
                btSubmit.setEnabled(true);
                ToastUtils.show(context, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.debug("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server code is compared as a string; on "200", submitted is set before
                    // saveMedicalRecord so a later retry skips creating the patient again.
                    if ("200".equals(code)) {
                        submitted = true;
                        // The new patient's id is read as an int from "data" and is sent as userId
                        // with the record.
                        int userId = jsonObject.getInt("data");
                        patient.setUserId(userId);
                        saveMedicalRecord();
                    } else {
                        btSubmit.setEnabled(true);
                        ToastUtils.show(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证本地病人信息是否完整
     */
    private boolean validatePatient(PatientBean patient) {
        // Checks name, gender, birthday and mobile in that order and reports only the first
        // missing one; it returns true only when all four are present, and a birthday of 0 counts
        // as not entered.
        boolean result = false;
        if (patient.getTrueName() == null || "".equals(patient.getTrueName())) {
            ToastUtils.show(context, "请填写姓名");
        } else {
            if (TextUtils.isEmpty(patient.getGender())) {
                ToastUtils.show(context, "请选择性别");
            } else {
                if (patient.getBirthday() == 0) {
                    ToastUtils.show(context, "请填写年龄");
                } else {
                    if (patient.getMobile() == null || "".equals(patient.getMobile())) {
                        ToastUtils.show(context, "请填写联系电话");
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // A fresh bean is created each time the screen is created, so nothing carries over from an
        // earlier visit.
        patient = new PatientBean();
        cache = ACache.get(this);
        titleBar.setOnTitleBarListener(this);
        context = this;
        zlName.setOnZebraListener(this);
        zlAge.setOnZebraListener(this);
        zlSex.setOnZebraListener(this);
        zlMobile.setOnZebraListener(this);
        // With no extras, doctor stays null and fromType stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            doctor = (Doctor) bundle.getSerializable("BUNDEL_DOCTOR");
            fromType = bundle.getInt("FROM_TYPE");
        }

        // One loading dialog is reused for every upload batch.
        loadingDialog = new LoadingDialog(context, "上传中...", true);
        medicalRecord = new MedicalRecordBean();
        titleBar.setOnTitleBarListener(this);
        // Both photo grids use four columns in vertical rows.
        rvBl.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        blAdapter = new EditablePhotoAdapter(blPhotos, this, editable);
        rvBl.setAdapter(blAdapter);
        rvFz.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        fzAdapter = new EditablePhotoAdapter(fzPhotos, this, editable);
        rvFz.setAdapter(fzAdapter);
        blAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                AndroidImagePicker.getInstance().pickMulti(MyAddPatientActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // New picks are appended, so repeated picks add up; the same image picked
                        // twice appears twice.
                        if (items.size() > 0) {
                            blPhotos.addAll(items);
                            blAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // The path list is rebuilt in the current list order, so the tapped position is
                // also the index into PHOTO_URLS for PhotoActivity.
                List<String> strings = new ArrayList<>();
                for (ImageItem item : blPhotos) {
                    strings.add(item.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", (Serializable) strings);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes by adapter position and refreshes the whole grid so later positions
                // shift down by one.
                blPhotos.remove(position);
                blAdapter.notifyDataSetChanged();
            }
        });
        fzAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                AndroidImagePicker.getInstance().pickMulti(MyAddPatientActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        if (items.size() > 0) {
                            fzPhotos.addAll(items);
                            fzAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                List<String> strings = new ArrayList<String>();
                for (ImageItem item : fzPhotos) {
                    strings.add(item.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", (Serializable) strings);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                fzPhotos.remove(position);
                fzAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 保存病历
     */
    private void saveMedicalRecord() {
        // When both text fields are empty, no record request is sent and the consultation prompt
        // appears at once; any picked photos are not uploaded in that case.
        String symptoms = etBz.getText().toString().trim();
        String primaryDiagnosis = etCbhz.getText().toString().trim();
        if (TextUtils.isEmpty(symptoms) && TextUtils.isEmpty(primaryDiagnosis)) {
            askStartConsult();
        } else {
            // Kept disabled while the request runs; the two fields are read again below for the
            // request itself.
            btSubmit.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("token", AcacheManager.getInstance(context).getUserToken());
            params.put("userId", patient.getUserId() + "");
            params.put("startDoctorId", AcacheManager.getInstance(context).getDoctorId());
            params.put("symptoms", etBz.getText().toString().trim());
            params.put("primaryDiagnosis", etCbhz.getText().toString().trim());
            // The id is sent only once an earlier save has returned one.
            if (!TextUtils.isEmpty(medicalRecordsId))
                params.put("medicalRecordsId", medicalRecordsId);
            params.put("version", "1.6.0");
            PostFormBuilder builder = OkHttpUtils.post()
                    .url("https://api.example/user/userProfile/userMedicalRecordsAddUpdate");
            builder.params(params);
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    btSubmit.setEnabled(true);
                    ToastUtils.show(context, "网络异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.debug("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if ("200".equals(code)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // A null or missing medicalRecordsId in the reply leaves the previous
                            // value in place.
                            if (!data.isNull("medicalRecordsId"))
                                medicalRecordsId = data.getString("medicalRecordsId");
                            // Counters are reset before any upload starts because every callback
                            // updates these same fields. Example: two record photos and one other
                            // photo give totalImages 3, and the batch ends on the third onAfter.
                            totalImages = blPhotos.size() + fzPhotos.size();
                            uploadedImages = 0;
                            uploadFailed = false;
                            if (blPhotos.size() > 0 || fzPhotos.size() > 0) {
                                loadingDialog.show();
                                for (ImageItem item : blPhotos) {
                                    // The type code sets only the file-name prefix in uploadImage:
                                    // 293 for the blPhotos list and 294 for the fzPhotos list.
                                    uploadImage(item, 293);
                                }
                                for (ImageItem item : fzPhotos) {
                                    uploadImage(item, 294);
                                }
                            } else {
                                // With no photos there is nothing to wait for, so the prompt shows
                                // at once.
                                askStartConsult();
                            }
                        } else {
                            btSubmit.setEnabled(true);
                            ToastUtils.show(MyAddPatientActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 上传病历图片
     */
    private void uploadImage(ImageItem item, int photoType) {
        // The file name is prefix, current milliseconds, a random 0–999 and ".jpg", for example
        // "BL_<millis>_417.jpg"; the random part lowers the chance that two uploads started in the
        // same millisecond share a name. Any other photoType leaves the map empty.
        Map<String, File> files = new HashMap<>();
        if (photoType == 293)
            files.put("BL_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + ".jpg", new File(item.path));
        else if (photoType == 294)
            files.put("FZ_" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + ".jpg", new File(item.path));
        PostFormBuilder builder = OkHttpUtils.post().files("file", files)
                .addParams("feature", "medicalRecords")
                .addParams("doctorId", AcacheManager.getInstance(context).getDoctorId())
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("sessionId", medicalRecordsId)
                .url("https://api.example/image/upload");
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only marks the failure; closing the dialog and counting the upload are left to
                // onAfter.
                uploadFailed = true;
                ToastUtils.show(context, "图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // A non-200 reply marks the batch as failed and closes the dialog early; the
                    // remaining uploads still run and are counted.
                    if (!code.equals("200")) {
                        uploadFailed = true;
                        ToastUtils.show(MyAddPatientActivity.this.context, message);
                        loadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                uploadedImages += 1;
                // The prompt appears only if no upload failed; after any failure the user stays on
                // the screen, and tapping submit again (with submitted true) resaves the record
                // and re-uploads every photo in both lists.
                if (uploadedImages >= totalImages) {
                    loadingDialog.dismiss();
                    if (!uploadFailed) askStartConsult();
                }
            }
        });
    }

    /**
     * 提示立即问诊
     */
    private void askStartConsult() {
        // Confirm forwards fromType and the patient, adds the doctor only when fromType is 292,
        // and finishes this screen; cancel calls finishLayout instead.
        new AlertDialogBuilder(this).create().setMessage("是否立即发起问诊?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("FROM_TYPE", fromType);
                        bundle.putSerializable("BUNDLE_PATIENT", patient);
                        if (fromType == 292)
                            bundle.putSerializable("BUNDEL_DOCTOR", doctor);
                        go(StartConsultActivity.class, bundle);
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLayout();
            }
        }).show();
    }

    @OnClick(R.id.btSubmit)
    public void onClick() {
        // Before the patient exists, a tap validates it and creates it; after that, a tap only
        // reruns the record and photo step.
        if (submitted) {
            saveMedicalRecord();
        } else {
            if (validatePatient(patient)) {
                submitNewPatient();
            }
        }
    }
}
