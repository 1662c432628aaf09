/*
 * Shows and submits a rating of a doctor for one order: two star ratings, free text and up to four
 * images. onCreate binds the views and reads doctorId and orderNumber from the intent extras. It
 * then sets up the image grid and listeners and posts a request for the existing evaluation. A
 * reply with code "200" replaces the evaluation bean and fills in the ratings, text and submit
 * button. A background thread downloads the stored images with Glide and passes them through the
 * handler to the adapter's list on the main thread. Submitting posts the ratings and text first,
 * then uploads each image under the returned evaluationId, using uploadedCount against totalCount
 * to decide when to finish. The rating listeners write into the evaluation bean, and onClick and
 * submitEvaluation read from it.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ImageUploadAdapter;
import com.obdavia.doctor.bean.EvaluationBean;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.LoadingDialog;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends AppActivity implements View.OnClickListener {

  @BindView(R.id.title_bar)
  Titlebar titleBar;

  @BindView(R.id.rv)
  RecyclerView rv;

  @BindView(R.id.ll_wrapper)
  LinearLayout llWrapper;

  @BindView(R.id.ll_bottom)
  LinearLayout llBottom;

  private View bottomView;//底部View

  @BindView(R.id.ratingbar1)
  XLHRatingBar ratingbar1;

  @BindView(R.id.ratingbar2)
  XLHRatingBar ratingbar2;

  @BindView(R.id.et)
  EditText etEvaluation;


  /**
   * Found inside the inflated bottom layout rather than bound by ButterKnife. showEvaluation
   * changes its text and background when auditInfo is "1".
   */
  private Button submitButton;

  /**
   * Backing list shared with imageAdapter. Picked images are appended, downloaded ones are
   * inserted at the front and deletes remove in place, each followed by notifyDataSetChanged.
   * submitEvaluation uploads from this same list.
   */
  private List<ImageItem> images;

  private ImageUploadAdapter imageAdapter;

  /**
   * Assigned only here and passed to the adapter once, so the grid is always built in editable
   * mode.
   */
  private boolean editable = true;

  /**
   * Read from the "evaluateDoctorId" extra. It stays 0 when the intent carries no extras.
   */
  private int doctorId;

  private String orderNumber;

  /**
   * Starts as an empty bean in initViews, so the rating listeners have somewhere to write before
   * any reply arrives. A successful reply replaces the whole bean with the parsed one.
   */
  private EvaluationBean evaluation;

  private LoadingDialog loadingDialog;

  private int totalCount;//共要上传的图片数量

  private int uploadedCount;//已处理完的图片数量

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation);
    ButterKnife.bind(this);
    initViews();
    requestEvaluation();
  }

  /**
   * Fetches the existing evaluation for orderNumber. It sends the user token and logged-in doctor
   * id from AcacheManager, with experienceProject fixed at "1".
   */
  private void requestEvaluation() {
    OkHttpUtils.post().url("https://api.clinic.example/doctor/doctorUser/evaluationDetails")
        .addParams("token", AcacheManager.getInstance(this).getUserToken())
        .addParams("orderNumber", orderNumber)
        .addParams("experienceProject", "1")
        .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
        .build()
        .execute(new StringCallback() {
          @Override
          public void onResponse(String response, int id) {
            parseResponse(response, id);
          }

          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // The dialog shown here is dismissed on every path through parseResponse and onError.
            loadingDialog.show();
          }


          @Override
          public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
          }


          public void parseResponse(String response, int id) {
            try {
              JSONObject json = new JSONObject(response);
              // getString throws JSONException if "code" or "message" is absent; the catch below
              // then only dismisses the dialog.
              String code = json.getString("code");
              String message = json.getString("message");
              loadingDialog.dismiss();
              if ("200".equals(code)) {
                JSONObject data = json.getJSONObject("data");
                // Protected fields of EvaluationBean are skipped when the data object is mapped
                // onto it.
                Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PROTECTED)
                    .create();
                evaluation = gson.fromJson(data.toString(), new TypeToken<EvaluationBean>() {
                }.getType());
                showEvaluation();
              } else {
                ToastUtils.show(EvaluationActivity.this, message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              loadingDialog.dismiss();

            }
          }
        });
  }

  /**
   * Does nothing when no bean is present.
   */
  private void showEvaluation() {
    if (evaluation != null) {
      if (!TextUtils.isEmpty(evaluation.getDoctorStarLevel())) {
        // Star levels arrive as strings holding integer text; for example, "4" selects four stars.
        ratingbar1.setCountSelected(Integer.parseInt(evaluation.getDoctorStarLevel()));
      }
      if (!TextUtils.isEmpty(evaluation.getDxyyStarLevel())) {
        ratingbar2.setCountSelected(Integer.parseInt(evaluation.getDxyyStarLevel()));
      }
      // An auditInfo of "1" marks the order as already rated. onClick uses the same test to refuse
      // a second submit.
      if ("1".equals(evaluation.getAuditInfo())) {
        submitButton.setText("已评价");
        submitButton.setBackgroundResource(R.drawable.consult_paper_gray);
      }

      etEvaluation.setText(evaluation.getInfo());

      // Glide's get() blocks until the file is ready, so the downloads run on a separate thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            // The downloads are collected here; the handler adds them to the adapter's list on the
            // main thread after all downloads end.
            List<ImageItem> downloadedImages = new ArrayList<>();
            List<ImageBean> evaluationImages = evaluation.getEvaluationList();
            if (evaluationImages != null && evaluationImages.size() > 0){
              for (ImageBean bean : evaluationImages) {
                // Integer.MIN_VALUE for both dimensions asks Glide for the image at its original
                // size.
                File imgFile = Glide.with(EvaluationActivity.this).load(
                    bean.getAccessUrl()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                //将下载下来的图片添加到images
                ImageItem downloaded = new ImageItem(imgFile.getAbsolutePath(), imgFile.getName(),
                    System.currentTimeMillis(),bean.getUploadId(),bean.getBasedUrl());
                downloadedImages.add(downloaded);
              }
            }
            // If a download throws InterruptedException or ExecutionException, the loop stops and
            // this message is never sent. In that case none of the downloaded images reach the
            // list.
            handler.obtainMessage(IMAGES_DOWNLOADED, downloadedImages).sendToTarget();
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (ExecutionException e) {
            e.printStackTrace();
          }
        }
      }).start();
    }

  }

  /**
   * Message code that handleMessage checks for, so it ignores any other messages.
   */
  private static final int IMAGES_DOWNLOADED = 291;
  /**
   * Created without a Looper while the activity is being constructed, so it uses the main thread's
   * looper. The adapter list is therefore only changed on the UI thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == IMAGES_DOWNLOADED) {//刷新图片
        // Inserted at index 0, so downloaded images come before any the user picked while the
        // downloads were running. The cast relies on obj being the list sent by the download
        // thread.
        images.addAll(0, (List<ImageItem>) msg.obj);
        imageAdapter.notifyDataSetChanged();
      }
    }
  };



  /**
   * With no extras, doctorId stays 0 and orderNumber stays null, and both are still sent in the
   * requests.
   */
  private void initViews() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      doctorId = bundle.getInt("evaluateDoctorId");
      orderNumber = bundle.getString("orderNumber");
    }
    evaluation = new EvaluationBean();
    titleBar.setOnTitleBarListener(this);
    loadingDialog = new LoadingDialog(this, "加载中...", true);
    // With llWrapper as root, inflate attaches the bottom layout to llWrapper and returns
    // llWrapper itself. findViewById then searches the whole wrapper.
    bottomView = getLayoutInflater().inflate(R.layout.view_disscuss_bottom, llWrapper);
    submitButton = (Button) bottomView.findViewById(R.id.btn_submit);
    submitButton.setOnClickListener(this);

    images = new ArrayList<>();
    imageAdapter = new ImageUploadAdapter(images, this, editable);
    // Grid of four columns, matching the four-image cap.
    rv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
    imageAdapter.setOnImageActionListener(new ImageUploadAdapter.OnImageActionListener() {

      @Override
      public void onAddClick() {
        AndroidImagePicker.getInstance().pickMulti(EvaluationActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
          @Override
          public void onImagePickComplete(List<ImageItem> paths) {
            // The whole pick is rejected if it would go over four images. For example, 3 held plus
            // 2 picked is 5, so a toast is shown and neither is added. 2 held plus 2 picked is 4,
            // so both are added.
            if (images.size() + paths.size() > 4) {
              toast("最多4张图片");
            } else {
              if (paths.size() > 0) {
                images.addAll(paths);
                imageAdapter.notifyDataSetChanged();
              }
            }
          }
        });
      }

      @Override
      public void onDeleteClick(int position) {
        // position is an index into images, so the adapter's positions must line up with this
        // list.
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
      }

      @Override
      public void onImageLongClick(int position) {
      }

      @Override
      public void onImageClick(int position) {
        //放大 显示图片
        List<String> urls = new ArrayList<>();
        for (ImageItem image : images) {
          // The path of each picked image is used as its local path, as in uploadImage.
          urls.add(image.path);
        }
        // Opens PhotoActivity at the clicked position. The path list is an ArrayList, which is why
        // the Serializable cast holds.
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        bundle.putSerializable("PHOTO_URLS", (Serializable) urls);
        go(PhotoActivity.class, bundle);
      }
    });
    rv.setAdapter(imageAdapter);
    // Counts are stored as strings; for example, selecting 3 stars stores "3".
    ratingbar1.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
      @Override
      public void onChange(int countSelected) {
        //1. 医生评分
        evaluation.setDoctorStarLevel("" + countSelected);
      }
    });

    ratingbar2.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
      @Override
      public void onChange(int countSelected) {
        evaluation.setDxyyStarLevel("" + countSelected);
      }
    });

  }

  @Override
  public void onClick(View v) {
    // Only the submit button is handled. The title bar also uses this listener but falls through
    // the switch.
    switch (v.getId()) {
      case R.id.btn_submit:
        if (!"1".equals(evaluation.getAuditInfo())) {//判断当前订单是否已经评价过
          // A submit is blocked only when a rating is missing and the text and image list are both
          // empty. For example, no ratings with the text "ok" still submits, and both ratings with
          // no text also submits.
          if (TextUtils.isEmpty(evaluation.getDoctorStarLevel()) ||
              TextUtils.isEmpty(evaluation.getDxyyStarLevel())) {//评分判空
            if (TextUtils.isEmpty(etEvaluation.getText().toString().trim()) &&
                images.size() <= 0) {//是否有评价和评价图片
              toast("请完善评价信息");
              break;
            }
          }
          submitEvaluation();
        }
        break;
    }
  }


  /**
   * Posts the evaluation as form parameters. The ratings are sent only as a pair, and evaluationId
   * is added only when the loaded bean has one.
   */
  private void submitEvaluation() {
    String info = etEvaluation.getText().toString().trim();//评价内容
    Map<String, String> params = new HashMap<>();
    params.put("token", AcacheManager.getInstance(this).getUserToken());
    params.put("doctorId", doctorId + "");//被评价的医生Id,即 Intent得来的doctorId
    params.put("evaluateDoctorId", AcacheManager.getInstance(this).getDoctorId());//当前登陆医生Id
    if (!TextUtils.isEmpty(info)) {
      params.put("info", info);
    }
    if (!TextUtils.isEmpty(evaluation.getDoctorStarLevel()) &&
        !TextUtils.isEmpty(evaluation.getDxyyStarLevel())) {
      params.put("doctorStarLevel", evaluation.getDoctorStarLevel());//医生评分
      params.put("dxyyStarLevel", evaluation.getDxyyStarLevel());
    }
    params.put("experienceProject", "1");
    params.put("orderNumber", orderNumber);//订单号
    if (!TextUtils.isEmpty(evaluation.getEvaluationId())) {
      params.put("evaluationId", evaluation.getEvaluationId());//评价Id
    }
    OkHttpUtils.post().url("https://api.clinic.example/doctor/doctorUser/evaluationAdd")
        .params(params)
        .build()
        .execute(new StringCallback() {
          @Override
          public void onResponse(String response, int id) {
            parseResponse(response, id);
          }

          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            loadingDialog.setText("上传中...");
            loadingDialog.show();
          }


          @Override
          public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();

          }

          public void parseResponse(String response, int id) {
            try {
              JSONObject json = new JSONObject(response);
              String code = json.getString("code");
              String message = json.getString("message");
              if ("200".equals(code)) {
                JSONObject data = json.getJSONObject("data");
                // A missing evaluationId throws JSONException, which the catch below handles by
                // dismissing the dialog.
                int evaluationId = data.getInt("evaluationId");
                //上传图片
                totalCount = images.size();
                if (totalCount > 0) {
                  // Every image starts uploading at once, and each upload reports back through its
                  // own callback.
                  for (int i = 0; i < images.size(); i++) {
                    uploadImage(images.get(i), evaluationId);
                  }
                } else {
                  // With no images, the dialog closes and finishLayout runs straight after the
                  // text and ratings are saved.
                  loadingDialog.dismiss();
                  finishLayout();
                }
              } else {
                loadingDialog.dismiss();
                ToastUtils.show(EvaluationActivity.this, message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              loadingDialog.dismiss();
            }
          }
        });
  }

  /**
   * sessionId carries the evaluationId returned by the save. The file is sent as
   * "<millis>_<0-999>.jpg", built from the current time plus a random number below 1000.
   */
  private void uploadImage(ImageItem image, int sessionId) {
    File file = new File(image.path);
    OkHttpUtils.post().addFile("file", System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", file)
        .addParams("feature", "evaluation") //添加 评价feature
        .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
        .addParams("token", AcacheManager.getInstance(this).getUserToken())
        .addParams("sessionId", sessionId + "")
        .url("https://api.clinic.example/image/upload")
        .build()
        .execute(new StringCallback() {
          @Override
          public void onResponse(String response, int id) {
            parseResponse(response, id);
          }


          @Override
          public void onError(Call call, Exception e, int id) {
            uploadedCount++;
            loadingDialog.dismiss();
          }

          public void parseResponse(String response, int id) {
            try {
              JSONObject json = new JSONObject(response);
              String code = json.getString("code");
              String message = json.getString("message");
              if (code.equals("200")) {
                uploadedCount++;
                // For example, with totalCount 3 the third counted callback ends the screen if it
                // is a success. Failures also raise uploadedCount, but only this branch calls
                // finish.
                if (uploadedCount >= totalCount) {
                  loadingDialog.dismiss();
                  finish();
                }
              } else {
                uploadedCount++;
                ToastUtils.show(EvaluationActivity.this, message);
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


}
