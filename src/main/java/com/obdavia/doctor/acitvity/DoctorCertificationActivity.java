/*
 * Lets the signed-in doctor view, add and upload up to four certificate images in a four-column
 * grid. On creation it fetches the doctor's stored certificates, downloads each image with Glide
 * on a worker thread, and passes the resulting list to the main thread through the handler, which
 * appends it to selectedImages. The title bar's right button first asks the server for a
 * certificateId, then uploads every image in selectedImages with that id as sessionId. totalCount
 * and uploadedCount track that batch, and the activity finishes when a successful response brings
 * uploadedCount up to totalCount. selectedImages is the one list read by the adapter and changed
 * by the picker, the delete action and the loading flow.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageUploadAdapter;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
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
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：医生认证证书图片上传
 */

public class DoctorCertificationActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    /**
     * Holds this activity so the anonymous callbacks below can pass it where a Context is needed;
     * it is set in initViews.
     */
    private Context context;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ACache cache;
    /**
     * Read from the cache in initViews; every request below calls getDoctorId on it, so a login
     * must have been cached before this screen opens.
     */
    private LoginBean loginBean;
    private LoadingDialog loadingDialog;
    private ImageUploadAdapter adapter;
    /**
     * Mixes previously uploaded images, downloaded to local files, with newly picked local files;
     * submitting uploads every entry in it.
     */
    private List<ImageItem> selectedImages;
    /**
     * Read once, when the adapter is built in initViews, so changing it afterwards does not affect
     * the adapter already created.
     */
    private boolean editable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_certification);
        ButterKnife.bind(this);
        // initViews must run first because loadCertificates reads loginBean and context, which
        // initViews sets.
        initViews();
        loadCertificates();
    }

    private void initViews() {
        context = this;
        cache = ACache.get(this);
        titleBar.setOnTitleBarListener(this);
        loginBean = AcacheManager.getInstance(context).getModel(LoginBean.class);
        loadingDialog = new LoadingDialog(context, "上传中...", true);
        // Lays the grid out four images per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        selectedImages = new ArrayList<>();
        // The code below changes selectedImages and then calls notifyDataSetChanged, so the grid
        // redraws from this list.
        adapter = new ImageUploadAdapter(selectedImages, this, editable);
        rv.setAdapter(adapter);
        adapter.setOnImageActionListener(new ImageUploadAdapter.OnImageActionListener() {
            @Override
            public void onAddClick() {
                AndroidImagePicker.getInstance().pickMulti(DoctorCertificationActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // Counts the images already held plus the new pick: with 3 held and 2
                        // picked, 5 > 4 rejects the whole pick with a toast, and none of the new
                        // images are added.
                        if (selectedImages.size() + items.size() > 4) {
                            toast("最多4张图片");
                        } else if (items.size() > 0) {
                            selectedImages.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onDeleteClick(int position) {
                // Looks the item up by grid position, then removes that object, so the positions
                // of the later images shift down by one.
                ImageItem item = selectedImages.get(position);
                selectedImages.remove(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onImageLongClick(int position) {

            }

            @Override
            public void onImageClick(int position) {
                // Collects the local path of every image in grid order, so the POSITION passed
                // along indexes the same image in PHOTO_URLS.
                ArrayList<String> photoUrls = new ArrayList<String>();
                for (ImageItem item : selectedImages) {
                    photoUrls.add(item.path);
                }
                Bundle bundleIn = new Bundle();
                bundleIn.putInt("POSITION", position);
                bundleIn.putSerializable("PHOTO_URLS", photoUrls);
                go(PhotoActivity.class, bundleIn);
            }
        });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * Set from the submit response and sent as sessionId with each image upload; it is null until
     * a submit succeeds.
     */
    private String certificateId;

    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        submitCertificate();
    }

    /**
     * Works in two steps: this request only obtains a certificateId, and its success handler
     * starts one upload per image. The uploads run concurrently. With an empty list no upload
     * starts, no dialog shows and the activity stays open. Network errors are only logged.
     */
    private void submitCertificate() {
        OkHttpUtils
                .post()
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .url("https://api.example/doctor/doctorProfile/doctorCertificate")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.log(response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // If either "code" or "message" is missing, getString throws, the
                            // catch below only prints the trace, and no upload starts.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("200")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                certificateId = object.getString("certificateId");
                                // The counters are reset before any upload is launched, so each
                                // callback counts toward this batch only.
                                totalCount = selectedImages.size();
                                uploadedCount = 0;
                                for (int i = 0; i < selectedImages.size(); i++) {
                                    // Shows the loading dialog once, just before the first upload,
                                    // rather than once per image.
                                    if (i == 0)
                                        loadingDialog.show();
                                    uploadImage(selectedImages.get(i));
                                }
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
     * Shared by submitCertificate and the upload callbacks; every path in an upload callback
     * raises uploadedCount by exactly one, whether the upload succeeded, failed or returned bad
     * JSON.
     */
    private int totalCount, uploadedCount;

    /**
     * Posts one image as a multipart "file" part, tagged with the feature name, doctor, token and
     * the current certificateId. The part's filename is the current time in milliseconds, an
     * underscore, a random integer from 0 to 999 and ".jpg", for example <millis>_42.jpg, whatever
     * the real image format is.
     */
    private void uploadImage(ImageItem imageItem) {
        File file = new File(imageItem.path);
        OkHttpUtils.post()
                .addFile("file", System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", file)
                .addParams("feature", "certificate")
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("sessionId", certificateId)
                .url("https://api.example/image/upload")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure still counts toward the batch, but it closes the
                        // dialog and does not finish the activity.
                        uploadedCount++;
                        ToastUtils.show(DoctorCertificationActivity.this, "上传失败,请稍后再试");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.log(response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("200")) {
                                uploadedCount++;
                                // Uses >= because every path increments the counter: with 3
                                // images, the finish happens on the response that brings the count
                                // to 3, provided that response is a success.
                                if (uploadedCount >= totalCount) {
                                    loadingDialog.dismiss();
                                    DoctorCertificationActivity.this.finish();
                                }
                            } else {
                                // A server rejection counts the image, shows the server's message
                                // and closes the dialog, while other uploads in the batch
                                // continue.
                                uploadedCount++;
                                ToastUtils.show(DoctorCertificationActivity.this, message);
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadedCount++;
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Built without a Looper, so it binds to the thread constructing the activity, the main
     * thread; loadImages posts message 293 here so the list and adapter change only on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                loadingDialog.show();
            } else if (msg.what == 292) {
                loadingDialog.dismiss();
            } else if (msg.what == 293) {
                // The cast is unchecked; whoever sends this message must put a List<ImageItem> in
                // obj.
                selectedImages.addAll((List<ImageItem>) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Fetches the doctor's stored certificate records and hands them to loadImages; a failure or a
     * non-200 code only logs or toasts, leaving the grid empty.
     */
    private void loadCertificates() {
        OkHttpUtils
                .post()
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .url("https://api.example/doctor/doctorProfile/getDoctorCertificate")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.log(response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("200")) {
                                // excludeFieldsWithModifiers replaces Gson's default modifier
                                // exclusion, so protected fields are skipped while static and
                                // transient fields are no longer excluded.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                List<ImageBean> beans = gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<ImageBean>>() {
                                }.getType());
                                loadImages(beans);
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
     * Runs on a new thread because FutureTarget.get blocks until Glide has downloaded the file.
     * Each image is stored as an original-size local file, wrapped in an ImageItem that keeps its
     * uploadId and basedUrl. A null or empty list still posts an empty result. If any download
     * throws, the loop stops, the exception is only printed, and nothing is posted, so none of the
     * images appear.
     */
    private void loadImages(final List<ImageBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ImageItem> loadedImages = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (ImageBean imageBean : list) {
                            FutureTarget<File> target = Glide.with(context).load(imageBean.getAccessUrl()).downloadOnly(Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL);
                            File file = target.get();
                            ImageItem imageItem = new ImageItem(file.getAbsolutePath(),
                                    file.getName(), System.currentTimeMillis(), imageBean.getUploadId(), imageBean.getBasedUrl());
                            loadedImages.add(imageItem);
                        }
                    }
                    // Hands the list to the main-thread handler instead of touching selectedImages
                    // from this worker thread.
                    handler.obtainMessage(293, loadedImages).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
