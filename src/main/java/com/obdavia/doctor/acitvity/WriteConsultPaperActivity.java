/*
 * Collects an opinion text and picked images and submits them in two stages. The picker, the grid
 * callbacks and the upload loop all share the images list. total and uploadedCount are reset when
 * the text post succeeds and counted up by each upload's onAfter, so whichever upload ends last
 * dismisses the loading dialog and calls finishLayout. With no images, finishLayout is called at
 * once.
 */
package com.obdavia.doctor.acitvity;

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
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.LoadingDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the opinion on a received consultation (extra "singleId") with images: the text is saved
 * first, its id is the sessionId of the image uploads, and the screen closes after the last one.
 */
public class WriteConsultPaperActivity extends AppActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;
    @BindView(R.id.rv_suggestion)
    RecyclerView rvSuggestion;
    @BindView(R.id.uploadBtn)
    Button uploadBtn;

    /**
     * Read with a default of 0 when the extra is missing, and sent unchanged with the text.
     */
    private int singleId;
    /**
     * Locally picked items: the picker appends, delete removes by position, and the upload walks
     * them in order.
     */
    private List<ImageItem> images = new ArrayList<>();
    private EditablePhotoAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Snapshots images.size() when the upload batch starts, so later edits to the list do not
     * change when the screen closes.
     */
    private int total;
    private int uploadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_consult_paper);
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);
        singleId = getIntent().getIntExtra("singleId", 0);
        loadingDialog = new LoadingDialog(this, "上传中...", true);
        rvSuggestion.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new EditablePhotoAdapter(images, this, true);
        adapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
            @Override
            public void add() {
                AndroidImagePicker.getInstance().pickMulti(WriteConsultPaperActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> items) {
                        // Picked items are appended, so repeated picks accumulate.
                        images.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // The viewer gets the local file paths of all items, rebuilt on each tap so they
                // match the current list.
                ArrayList<String> urls = new ArrayList<>();
                for (ImageItem image : images) {
                    urls.add(image.path);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", urls);
                go(PhotoActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                images.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        rvSuggestion.setAdapter(adapter);
    }

    @OnClick(R.id.uploadBtn)
    public void onClick() {
        // Empty or whitespace-only text is sent as a fixed placeholder label instead of an empty
        // string.
        String text = etSuggestion.getText().toString().trim();
        OkHttpUtils.post()
                .url("https://service.example/doctor/doctorConsultation/consultationAdd")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("singleId", singleId + "")
                .addParams("information", TextUtils.isEmpty(text) ? "未填写" : text)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // Only code "200" starts the uploads; other codes toast the server
                            // message and keep the screen open.
                            if ("200".equals(res.getString("code"))) {
                                int icId = res.getJSONObject("data").getInt("icId");
                                total = images.size();
                                uploadedCount = 0;
                                // Example: with no images total is 0, so the screen finishes right
                                // away and the dialog never shows.
                                if (total == 0) {
                                    finishLayout();
                                    return;
                                }
                                loadingDialog.show();
                                // Every upload is started in this loop without waiting, and their
                                // callbacks can return in any order.
                                for (ImageItem image : images) {
                                    uploadImage(image, icId);
                                }
                            } else {
                                ToastUtils.show(WriteConsultPaperActivity.this, res.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts one image file with icId as sessionId. onAfter counts it whether the request succeeded
     * or failed, so a failed upload still moves the screen toward finishing.
     */
    private void uploadImage(ImageItem image, int icId) {
        OkHttpUtils.post()
                .addFile("file", System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + ".jpg", new File(image.path))
                .url("https://service.example/image/upload")
                .addParams("feature", "interrogationConsultation")
                .addParams("sessionId", icId + "")
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        uploadedCount++;
                        // Example: 3 images give counts 1, 2 and 3; at the third, 3 >= 3 dismisses
                        // the dialog and calls finishLayout.
                        if (uploadedCount >= total) {
                            loadingDialog.dismiss();
                            finishLayout();
                        }
                    }
                });
    }
}
