/*
 * Collects a doctor's written feedback, an optional phone number and up to four picked photos. It
 * posts the text form first, then uploads the photos one by one against the feedback id the server
 * returns. The photo list is shared between this activity and the grid adapter, so each change to
 * it is followed by a full adapter refresh. totalCount and finishedCount track the uploads started
 * by one submit. The screen closes once the finished count reaches the total on a successful
 * upload, or at once when no photos were picked.
 */
package com.obdavia.doctor.acitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageUploadAdapter;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.rv)
    RecyclerView rv;
    private Context context;
    private ImageUploadAdapter adapter;
    /**
     * Handed to the adapter in onCreate and changed in place by the add and delete callbacks, each
     * of which then calls notifyDataSetChanged.
     */
    private ArrayList<ImageItem> photos;
    /**
     * 当前是否可编辑
     */
    private boolean editable = true;
    /**
     * Set to the number of photos when the feedback post succeeds, before any upload starts.
     */
    private int totalCount;
    /**
     * Rises by one for every upload callback, whether that upload succeeded, was rejected or
     * failed to parse.
     */
    private int finishedCount;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Shown when the first upload starts, and dismissed on the last success or on any failed or
     * rejected upload.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);
        context = this;
        loadingDialog = new LoadingDialog(context, "上传中...", true);
        // A four-column grid, matching the four-photo limit checked in onImagePickComplete.
        rv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        photos = new ArrayList<>();
        adapter = new ImageUploadAdapter(photos, this, editable);
        rv.setAdapter(adapter);
        adapter.setOnImageActionListener(new ImageUploadAdapter.OnImageActionListener() {

            @Override
            public void onAddClick() {
                AndroidImagePicker.getInstance().pickMulti(FeedBackActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // Counts the photos already chosen plus the new pick. With 3 chosen and 2
                        // picked, 3 + 2 = 5 > 4, so the whole pick is rejected and none of it is
                        // added.
                        if (photos.size() + items.size() > 4) {
                            toast("最多4张图片");
                        } else {
                            // An empty pick leaves the list unchanged, so the refresh is skipped.
                            if (items.size() > 0) {
                                photos.addAll(items);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onImageLongClick(int position) {
            }

            @Override
            public void onImageClick(int position) {
                // Paths are copied in list order, so position points at the same photo inside
                // PHOTO_URLS.
                ArrayList<String> urlList = new ArrayList<String>();
                for (ImageItem item : photos) {
                    urlList.add(item.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", urlList);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                // Removing by index shifts later photos down one place; the full refresh keeps the
                // grid positions in step with the list.
                photos.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String feedbackContent = editFeedback.getText().toString().trim();
        String phoneNum = etPhone.getText().toString().trim();
        // Only the content is required. A blank phone number is left out of the form rather than
        // sent empty.
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(context, "请填写反馈意见");
        } else {
            Map<String, String> map = new HashMap<>();
            // Token and doctor id come from the cached login and go into the form with the
            // content.
            String token = AcacheManager.getInstance(this).getUserToken();
            String doctorId = AcacheManager.getInstance(this).getDoctorId();
            map.put("token", token);
            map.put("doctorId", doctorId);
            map.put("content", feedbackContent);
            if (!TextUtils.isEmpty(phoneNum)) {
                map.put("mobile", phoneNum);
            }
            String url = "https://app.example/doctor/doctorUser/feedbackAddUpdate";
            PostFormBuilder builder = OkHttpUtils.post().url(url);
            builder.params(map);
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.debug("反馈", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Both fields are read with getString, so a reply missing either one
                        // throws JSONException and is only logged.
                        String code = object.getString("code");
                        String msg = object.getString("message");
                        if ("200".equals(object.getString("code"))) {
                            JSONObject data = object.getJSONObject("data");
                            String feedbackId = data.getString("feedbackId");
                            // Fixed before the first upload starts, so every upload callback
                            // compares against the full target.
                            totalCount = photos.size();
                            for (int i = 0; i < photos.size(); i++) {
                                //如果有图片上传，则弹出提示框
                                if (i == 0) {
                                    loadingDialog.show();
                                }
                                uploadImage(feedbackId, photos.get(i));
                            }
                            // With no photos there is nothing to wait for, so the screen closes as
                            // soon as the text is saved.
                            if (totalCount == 0) {
                                finish();
                            }
                        } else {
                            ToastUtils.show(context, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts one photo as multipart field "file" under feature "feedback", tagged with feedbackId
     * so the server links it to the saved text. The loop in submitFeedback starts one call per
     * photo without waiting, so several can be in flight at once, and the shared counters decide
     * when all are done.
     */
    private void uploadImage(String feedbackId, ImageItem image) {
        // The file name sent with the part is the last segment of the picked path.
        File file = new File(image.path);
        PostFormBuilder builder = OkHttpUtils.post().addFile("file", file.getName(), file);
        String url = "https://app.example/image/upload";
        String doctorId = AcacheManager.getInstance(this).getDoctorId();
        String token = AcacheManager.getInstance(this).getUserToken();
        String feature = "feedback";

        builder.addParams("feature", feature)
                .addParams("doctorId", doctorId)
                .addParams("token", token)
                .addParams("feedbackId", feedbackId)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error still counts as finished and hides the dialog, but the
                        // screen stays open.
                        LogUtils.error(e.getMessage());
                        finishedCount++;
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.error(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("message");
                            if (code.equals("200")){
                                finishedCount++;
                                // With 3 photos, the third successful reply makes finishedCount 3
                                // >= totalCount 3, which closes the screen. Using >= also closes
                                // it when earlier failures already pushed the count up to the
                                // target.
                                if (finishedCount >= totalCount) {
                                    loadingDialog.dismiss();
                                    finish();
                                }
                            } else {
                                finishedCount++;
                                ToastUtils.show(FeedBackActivity.this, msg);
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finishedCount++;
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Each tap on the submit button posts a new feedback form.
     */
    @OnClick(R.id.bt_submit)
    public void onClick() {
        submitFeedback();
    }

}
