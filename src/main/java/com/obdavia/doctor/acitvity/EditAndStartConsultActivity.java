/*
 * Lets a doctor review and edit a patient's medical record, then start a consultation from it. On
 * create, the views and two four-column image grids are set up, the doctor and patient are read
 * from intent extras, and the record is fetched. A successful response fills the form from the
 * record, or from the patient when the record's name is empty, and a background thread downloads
 * the record's images and hands them to the handler. Dialogs behind the four rows write name, sex,
 * age and mobile into medicalRecord. The button validates, submits the record, uploads each image
 * under the returned session id and opens the payment order once the counted uploads end with no
 * failure.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.InputDialog;
import com.obdavia.uicore.widget.ChoiceDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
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

public class EditAndStartConsultActivity extends AppActivity implements
        ZebraLayout.ZebraLayoutListener {


    @BindView(R.id.titleBar)
    Titlebar titleBar;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;
    @BindView(R.id.zl_age)
    ZebraLayout zlAge;
    @BindView(R.id.zl_sex)
    ZebraLayout zlSex;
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
     * Passed to both photo adapters when they are built in initViews, so changing it later does
     * not affect grids that already exist.
     */
    private boolean editable = true;
    /**
     * Holds the values the form edits and the validation reads. It starts as an empty bean in
     * initViews. It is replaced by the fetched record and, after submission, by the record the
     * server returns, which goToPayOrder forwards.
     */
    private MedicalRecordBean medicalRecord;
    private ACache cache;
    private Context context;
    private Doctor doctor;
    private PatientBean patient;
    /**
     * Counters for one round of uploads. submitRecord sets totalUploads to the number of queued
     * images and resets finishedUploads, and each request's onAfter raises finishedUploads by one.
     */
    private int finishedUploads, totalUploads;
    /**
     * Set by any failed or rejected upload; once set, the last upload to finish does not open the
     * payment order.
     */
    private boolean uploadFailed;
    /**
     * Taken from the submission response's single id and sent with every image upload, so it must
     * be set before uploadImage runs.
     */
    private String sessionId;

    /**
     * Each adapter draws one of the two image lists below. The activity changes a list and then
     * calls notifyDataSetChanged on the matching adapter.
     */
    private EditablePhotoAdapter medicalImageAdapter, auxImageAdapter;
    private LoadingDialog loadingDialog;
    // 291/292 add the downloaded record images to the image grids, 293/294 show/hide the loading dialog
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                // Inserting at index 0 puts the downloaded record images before any images the
                // user already picked in the meantime.
                medicalImages.addAll(0, (List<ImageItem>) msg.obj);
                medicalImageAdapter.notifyDataSetChanged();
            } else if (msg.what == 292) {
                auxImages.addAll(0, (List<ImageItem>) msg.obj);
                auxImageAdapter.notifyDataSetChanged();
            } else if (msg.what == 293) {
                loadingDialog.show();
            } else if (msg.what == 294) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Local images shown in the first grid and uploaded after submission; validation does not
     * require any.
     */
    private List<ImageItem> medicalImages = new ArrayList<>();
    /**
     * Local images shown in the second grid; validateRecord refuses to submit while this list is
     * empty.
     */
    private List<ImageItem> auxImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_and_start_consult);
        ButterKnife.bind(this);
        // Assigned before initViews because the LoadingDialog built there takes this context.
        context = this;
        // Views, dialog and adapters must exist before the fetch, because its callbacks show the
        // loading dialog and fillForm writes into the views.
        initViews();
        loadMedicalRecord();
    }

    private void loadMedicalRecord() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is fetched and doctor and patient stay null.
        if (bundle != null) {
            doctor = (Doctor) bundle.getSerializable("BUNDEL_DOCTOR");
            patient = (PatientBean) bundle.getSerializable("Patient");
            // Uses the doctor id stored by AcacheManager, not the doctor passed in the extras.
            fetchMedicalRecord(AcacheManager.getInstance(this).getDoctorId(), patient.getUserId());
        }
    }

    private void fetchMedicalRecord(String doctorId, int userId) {
        OkHttpUtils.post()
                .url("https://consult.example//user/userProfile/userMedicalRecordsDetails")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("startDoctorId", doctorId)
                .addParams("userId", userId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter bracket the request, so the loading dialog stays up only
                // while the record is being fetched.
                loadingDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadingDialog.dismiss();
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
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // Only code "200" is handled. For any other code the form keeps the empty bean
                    // from initViews.
                    if ("200".equals(jsonObject.getString("code"))) {
                        // Gson here skips fields declared protected, so such fields of
                        // MedicalRecordBean stay at their defaults after parsing.
                        final Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        medicalRecord = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MedicalRecordBean>() {
                        }.getType());
                        fillForm();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fillForm() {
        // An empty name means the record has not been filled yet, so the rows and the record are
        // seeded from the patient profile; otherwise the record's own values are shown.
        if (TextUtils.isEmpty(medicalRecord.getName())) {
            if (TextUtils.isEmpty(patient.getTrueName())) {
                zlName.setRightInfo("");
            } else {
                zlName.setRightInfo(patient.getTrueName());
                medicalRecord.setName(patient.getTrueName());
            }
            // Patient gender "1" or empty stores "1" in the record, and "2" stores "2". Any other
            // value leaves the record's gender as the server returned it, possibly empty, which
            // validation then rejects.
            if ("1".equals(patient.getGender()) || "".equals(patient.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("1");
            } else if ("2".equals(patient.getGender()) || "".equals(patient.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("2");
            } else {
                zlSex.setRightInfo("");
            }
            // A birthday of 0 counts as unknown and clears the age. Otherwise the millisecond
            // timestamp becomes a Date and CommonUtils.getAge supplies both the shown and the
            // stored age.
            if (patient.getBirthday() != 0L) {
                final Date date = new Date(patient.getBirthday());
                zlAge.setRightInfo(CommonUtils.getAge(date) + "");
                medicalRecord.setAge(CommonUtils.getAge(date) + "");
            } else {
                zlAge.setRightInfo("");
                medicalRecord.setAge("");
            }

            // An empty mobile leaves the record's mobile untouched, so validation asks for it
            // later.
            if (TextUtils.isEmpty(patient.getMobile())) {
                zlMobile.setRightInfo("");
            } else {
                zlMobile.setRightInfo(patient.getMobile());
                medicalRecord.setMobile(patient.getMobile());
            }

        } else {
            zlName.setRightInfo(TextUtils.isEmpty(medicalRecord.getName()) ? "" : medicalRecord.getName());

            // Same mapping as for the patient: "1" or empty becomes "1", "2" stays "2", and any
            // other value is left as it is.
            if ("1".equals(medicalRecord.getGender()) || "".equals(medicalRecord.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("1");
            } else if ("2".equals(medicalRecord.getGender()) || "".equals(medicalRecord.getGender())) {
                zlSex.setRightInfo("");
                medicalRecord.setGender("2");
            } else {
                zlSex.setRightInfo("");
            }
            zlAge.setRightInfo(medicalRecord.getAge());
            zlMobile.setRightInfo(medicalRecord.getMobile() == null ? "" : medicalRecord.getMobile());
        }

        // These two fields are read straight from the EditTexts on submit, so only the shown text
        // counts, not the bean's copies.
        etCbhz.setText(medicalRecord.getPrimaryDiagnosis());
        etBz.setText(medicalRecord.getSymptoms());

        // Download the existing record images so they can be shown and re-uploaded; the handler
        // adds them to the grids' lists on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ImageItem> loadedMedicalImages = new ArrayList<>();
                    List<ImageBean> medical = medicalRecord.getMedicalImagess();
                    if (medical != null && medical.size() > 0) {
                        for (ImageBean bean : medical) {

                            // Glide's downloadOnly(...).get() blocks until the file is in the
                            // cache, which is why this runs on its own thread. The cached file's
                            // path then backs an ImageItem that can be shown and uploaded like a
                            // picked image.
                            File file = Glide.with(EditAndStartConsultActivity.this)
                                    .load(bean.getAccessUrl())
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            ImageItem image = new ImageItem(file
                                    .getAbsolutePath(), file.getName(), System
                                    .currentTimeMillis(), bean.getUploadId(), bean.getBasedUrl());
                            loadedMedicalImages.add(image);

                        }
                    }
                    // Handing the list to the handler lets the main thread change medicalImages
                    // and notify its adapter, since views must not be touched from this thread.
                    handler.obtainMessage(291, loadedMedicalImages).sendToTarget();

                    List<ImageItem> loadedAuxImages = new ArrayList<>();
                    List<ImageBean> aux = medicalRecord.getAuxiliaryImages();
                    if (aux != null && aux.size() > 0) {
                        for (ImageBean bean : aux) {
                            File file = Glide.with(EditAndStartConsultActivity.this)
                                    .load(bean.getAccessUrl())
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            ImageItem image = new ImageItem(file
                                    .getAbsolutePath(), file.getName(), System
                                    .currentTimeMillis(), bean.getUploadId(), bean.getBasedUrl());
                            loadedAuxImages.add(image);
                        }
                    }
                    // This is only reached after every medical download succeeded. An exception
                    // from any download ends the thread, so a list whose message has not been sent
                    // yet stays unchanged.
                    handler.obtainMessage(292, loadedAuxImages).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        cache = ACache.get(this);
        // A blank record is in place from the start, so the rows and validation have an object to
        // work on before the fetch answers.
        medicalRecord = new MedicalRecordBean();
        loadingDialog = new LoadingDialog(context, "", true);
        titleBar.setOnTitleBarListener(this);
        zlName.setOnZebraListener(this);
        zlAge.setOnZebraListener(this);
        zlSex.setOnZebraListener(this);
        zlMobile.setOnZebraListener(this);
        // Four columns, laid out vertically; the second grid below uses the same layout.
        rvBl.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        medicalImageAdapter = new EditablePhotoAdapter(medicalImages, this, editable);
        rvBl.setAdapter(medicalImageAdapter);

        rvFz.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        auxImageAdapter = new EditablePhotoAdapter(auxImages, this, editable);
        rvFz.setAdapter(auxImageAdapter);

        medicalImageAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {

                // Builds the paths of all images in this grid, in order, so the clicked position
                // points into the same list that PhotoActivity pages through.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (ImageItem image : medicalImages) {
                    imageUrls.add(image.path);
                }

                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", imageUrls);
                go(PhotoActivity.class, bundle);


            }

            @Override
            public void onDeleteClick(int position) {
                ImageItem image = medicalImages.get(position);
                // remove(Object) removes the first equal element, which is the one just read at
                // this position.
                medicalImages.remove(image);
                medicalImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void add() {
                AndroidImagePicker.getInstance()
                        .pickMulti(EditAndStartConsultActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {

                            @Override
                            public void onImagePickComplete(List<ImageItem> imageItems) {
                                // An empty pick is ignored. Picked images are appended after the
                                // downloaded ones that the handler inserted at the front.
                                if (imageItems.size() > 0) {
                                    medicalImages.addAll(imageItems);
                                    medicalImageAdapter.notifyDataSetChanged();
                                }
                            }
                        });

            }
        });

        auxImageAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // Same as for the first grid, but the paths come from auxImages.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (ImageItem image : auxImages) {
                    imageUrls.add(image.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", imageUrls);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                ImageItem image = auxImages.get(position);
                auxImages.remove(image);
                auxImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void add() {

                AndroidImagePicker.getInstance()
                        .pickMulti(EditAndStartConsultActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {

                            @Override
                            public void onImagePickComplete(List<ImageItem> imageItems) {
                                // Picks for this grid go only into auxImages, which is the list
                                // validateRecord requires to be non-empty.
                                if (imageItems.size() > 0) {
                                    auxImages.addAll(imageItems);
                                    auxImageAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void onZebraClick(ZebraLayout zebraLayout) {
        // All four rows share this listener, and the clicked view's id decides which editor opens.
        switch (zebraLayout.getId()) {
            case R.id.zl_name:
                editName();
                break;
            case R.id.zl_sex:
                editSex();
                break;
            case R.id.zl_age:
                editAge();
                break;
            case R.id.zl_mobile:
                editMobile();
                break;
        }
    }

    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        // Leaves without saving, since edits live only in memory.
        finish();
    }

    private void editName() {
        final InputDialog editDialog = new InputDialog(this, InputType.TYPE_CLASS_TEXT, 3) {

            @Override
            public String getTitle() {
                return "";
            }
        };
        editDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String input) {

                // The input is stored as entered, and the row shows the same text.
                medicalRecord.setName(input);
                zlName.setRightInfo(input);
            }
        });
    }


    private void editAge() {

        final InputDialog editDialog = new InputDialog(this, InputType.TYPE_CLASS_TEXT, 4) {

            @Override
            public String getTitle() {
                return "";
            }
        };

        editDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String input) {
                try {
                    // The input must parse as an int. The record stores the parsed number, while
                    // the row shows the raw input; for example, "007" is stored as "7" but shown
                    // as "007". Non-numeric input like "abc" throws, shows a toast and closes the
                    // dialog without changing the record.
                    int age = Integer.parseInt(input);
                    medicalRecord.setAge(age + "");
                    zlAge.setRightInfo(input);
                } catch (Exception ex) {
                    EditAndStartConsultActivity.this.toast("");
                    editDialog.dismiss();
                }
            }
        });
    }

    private void editSex() {
        final String items[] = new String[]{"", ""};
        ChoiceDialog choiceDialog = new ChoiceDialog(this) {
            @Override
            public List<String> getItems() {
                return Arrays.asList(items);
            }

        };
        choiceDialog.setOnChoiceListener(new ChoiceDialog.ChoiceDialogListener() {

            @Override
            public void onChoice(int choice) {
                // Choice index plus one gives the stored gender code, so index 0 stores "1" and
                // index 1 stores "2", matching the codes fillForm reads.
                medicalRecord.setGender((choice + 1) + "");
                zlSex.setRightInfo(items[choice]);

            }
        });
    }

    private void editMobile() {

        final InputDialog editDialog = new InputDialog(this, InputType.TYPE_CLASS_TEXT, 4) {

            @Override
            public String getTitle() {
                return "";
            }
        };

        editDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String mobile) {
                try {
                    // An entry longer than 20 characters shows a toast and leaves both the record
                    // and the row unchanged; 20 characters or fewer are stored as entered.
                    if (mobile.length() > 20) {
                        toast("联系电话不能超过20位!");
                    } else {
                        medicalRecord.setMobile(mobile);
                        zlMobile.setRightInfo(mobile);
                    }
                } catch (Exception ex) {
                    EditAndStartConsultActivity.this.toast("");
                    editDialog.dismiss();
                }
            }
        });
    }


    /**
     * Checks run in a fixed order. The first missing item shows a toast and returns false, so the
     * user sees only one message per click.
     */
    private boolean validateRecord(MedicalRecordBean medicalRecord) {
        boolean valid = false;
        if (TextUtils.isEmpty(medicalRecord.getName())) {
            ToastUtils.show(context, "");
            return valid;
        }

        if (TextUtils.isEmpty(medicalRecord.getGender())) {
            ToastUtils.show(context, "");
            return valid;
        }

        if (TextUtils.isEmpty(medicalRecord.getAge())) {
            ToastUtils.show(context, "");
            return valid;
        }

        if (TextUtils.isEmpty(medicalRecord.getMobile())) {
            ToastUtils.show(context, "请填写手机号码");
            return valid;
        }

        // Symptoms come from the EditText and are trimmed, so whitespace-only text fails. The
        // primary diagnosis is never required.
        if (TextUtils.isEmpty(etBz.getText().toString().trim())) {
            ToastUtils.show(context, "请填写病状和病史");
            return valid;
        }

        // At least one auxiliary image is needed, so a submission that passes this check has at
        // least one upload queued at the time of the click.
        if (auxImages.size() == 0) {
            ToastUtils.show(context, "");
            return valid;
        }

        return true;
    }

    private void submitRecord(MedicalRecordBean medicalRecord) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AcacheManager.getInstance(this).getUserToken());
        // Both the start doctor and the token come from AcacheManager, while userId comes from the
        // patient passed in the extras.
        params.put("startDoctorId", AcacheManager.getInstance(this).getDoctorId());
        params.put("name", medicalRecord.getName());
        params.put("gender", medicalRecord.getGender() + "");
        params.put("age", medicalRecord.getAge());
        params.put("mobile", medicalRecord.getMobile());
        params.put("userId", patient.getUserId() + "");
        // Trimmed text from the two EditTexts is sent instead of the bean fields, so typing there
        // is enough without a dialog.
        params.put("symptoms", etBz.getText().toString().trim());
        params.put("primaryDiagnosis", etCbhz.getText().toString().trim());
        params.put("diagnosisType", "1");

        OkHttpUtils.post()
                .url("https://consult.example//user/userProfile/userOrder")
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                LogUtils.log("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(code)) {
                        final Gson gson = new GsonBuilder()
                                .excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                        // The server's record replaces the edited one. Its single id becomes the
                        // session id, and this is the record later passed to the payment order.
                        EditAndStartConsultActivity.this.medicalRecord = gson.fromJson(jsonObject.getJSONObject("data").toString(),
                                new TypeToken<MedicalRecordBean>() {
                                }.getType());

                        sessionId = EditAndStartConsultActivity.this.medicalRecord.getSingleId();
                        // The counters are reset before any upload starts, so a second submission
                        // does not inherit earlier counts. For example, two medical and three
                        // auxiliary images give totalUploads 5.
                        totalUploads = medicalImages.size() + auxImages.size();
                        finishedUploads = 0;
                        uploadFailed = false;

                        // With no images nothing is uploaded, so no onAfter ever calls
                        // goToPayOrder.
                        if (medicalImages.size() > 0 || auxImages.size() > 0) {
                            loadingDialog.setText("");
                            loadingDialog.show();

                            for (ImageItem image : medicalImages) {
                                // Every image is sent in its own request at once, and the requests
                                // may finish in any order; only the shared counter decides when
                                // all are done.
                                uploadImage(image, 295);
                            }
                            for (ImageItem image : auxImages) {
                                uploadImage(image, 296);
                            }
                        }
                    } else {
                        // Non-200 responses show the server's message and start no uploads.
                        ToastUtils.show(EditAndStartConsultActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void uploadImage(ImageItem image, int type) {
        Map<String, File> files = new HashMap<>();
        // Both type values build the same single-entry map, and any other value leaves it empty.
        // The part name is the current milliseconds, an underscore, a random number from 0 to 999,
        // and ".jpg".
        if (type == 295) {
            files.put(System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg",
                    new File(image.path));
        } else if (type == 296) {
            files.put(System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg",
                    new File(image.path));
        }


        OkHttpUtils.post()
                .files("file", files)
                .addParams("feature", "interrogationSingle")
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("sessionId", sessionId)
                .url("https://consult.example/image/upload")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // onError marks the batch as failed but does not count it; onAfter does the
                // counting.
                uploadFailed = true;
                ToastUtils.show(context, "图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // A reply that is not "200" also fails the batch and hides the loading dialog
                    // right away, even though other uploads may still be running.
                    if (!code.equals("200")) {
                        uploadFailed = true;
                        ToastUtils.show(context, message);
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Continue to the payment order once every upload has finished and none failed
                finishedUploads++;
                // The request that brings finishedUploads up to totalUploads closes the dialog.
                // For example, with 5 uploads the fifth onAfter opens the payment order unless one
                // of the five failed.
                if (finishedUploads >= totalUploads) {
                    loadingDialog.dismiss();
                    if (!uploadFailed) goToPayOrder();
                }
            }
        });

    }

    private void goToPayOrder() {
        Bundle bundle = new Bundle();
        // The payment screen receives the patient, the server's record and the doctor, under the
        // same keys this activity reads from its own extras.
        bundle.putSerializable("Patient", patient);
        bundle.putSerializable("MedicalRecord", medicalRecord);
        bundle.putSerializable("BUNDEL_DOCTOR", doctor);
        go(CreatPayOrderActivity.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two text fields are saved; the row values and both image lists are not kept
        // across recreation.
        outState.putString("symptoms", etBz.getText().toString().trim());
        outState.putString("primaryDiagnosis", etCbhz.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String symptoms = savedInstanceState.getString("symptoms");
        String primaryDiagnosis = savedInstanceState.getString("primaryDiagnosis");
        // Empty saved text does not overwrite the fields. If the record response arrives after
        // this, fillForm sets both fields again from the record.
        if (!TextUtils.isEmpty(symptoms)) etBz.setText(symptoms);
        if (!TextUtils.isEmpty(primaryDiagnosis)) etCbhz.setText(primaryDiagnosis);
    }

    @OnClick(R.id.bt_start_consult)
    public void onClick() {
        // Validation reads medicalRecord and the current lists and text, so edits made through the
        // dialogs must be done before the button is pressed.
        if (validateRecord(medicalRecord)) {
            submitRecord(medicalRecord);
        }
    }
}
