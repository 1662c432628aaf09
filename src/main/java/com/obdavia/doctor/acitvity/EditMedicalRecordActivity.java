/*
 * Lets a doctor edit a patient's medical record, made of two text fields and two image grids whose
 * images upload under imageType 295 and 296. onCreate builds the grids and then posts a request
 * for the existing record. Its response fills the text fields and grid lists and keeps the
 * record's id. Saving first validates the input, then posts the text with that id. Only after a
 * 200 answer does it upload each newly picked image as its own request, and it calls finishLayout
 * once all uploads complete with none failing. Images already on the server are removed through a
 * delete request, unsaved picks only locally, and unsaved text and pick paths survive a restart
 * through the instance state.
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
import com.obdavia.doctor.adapter.EditablePhotoAdapter;
import com.obdavia.doctor.bean.MedicalRecordBean;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMedicalRecordActivity extends AppActivity {
	@BindView(R.id.title_bar)
	Titlebar titleBar;

	@BindView(R.id.et_bz)
	EditText etBz;

	@BindView(R.id.et_cbhz)
	EditText etCbhz;

	@BindView(R.id.rv_bl)
	RecyclerView rvBl;

	@BindView(R.id.rv_fz)
	RecyclerView rvFz;

	@BindView(R.id.bt_save)
	Button btSave;

	/**
	 * Passed to both adapters. It is only set here, so the grids are always built editable.
	 */
	private boolean editable = true;
	private EditablePhotoAdapter blAdapter;
	private EditablePhotoAdapter fzAdapter;
	/**
	 * blAllImages holds the images loaded from the server. blNewImages holds images picked since
	 * then and not yet uploaded. blImages is the list the grid shows, built in showRecord as the
	 * server images followed by the new ones. The three fz lists play the same roles for the
	 * second grid.
	 */
	private List<ImageItem> blAllImages = new ArrayList<>();
	private List<ImageItem> blNewImages = new ArrayList<>();
	private List<ImageItem> blImages = new ArrayList<>();

	private List<ImageItem> fzAllImages = new ArrayList<>();
	private List<ImageItem> fzNewImages = new ArrayList<>();
	private List<ImageItem> fzImages = new ArrayList<>();
	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Starts as an empty bean from initViews and is replaced by the fetched record. Its own fields
	 * are only read in showRecord; the save sends the text fields instead.
	 */
	private MedicalRecordBean medicalRecord;
	/**
	 * Upload bookkeeping, reset in saveRecord's success path. Each upload's onAfter increments
	 * completedUploads until it reaches pendingUploads. Example: 2 bl picks and 1 fz pick give
	 * pendingUploads 3, and the third onAfter closes the dialog.
	 */
	private int pendingUploads;
	private int completedUploads;
	private boolean uploadFailed;
	/**
	 * The record id from the fetch, replaced by the id a save returns. It is sent with the save
	 * and as sessionId with each upload.
	 */
	private String medicalRecordsId;
	private PatientBean patient;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_medical_record);
		ButterKnife.bind(this);
		this.context = this;
		// initViews must come first: the fetch callbacks use loadingDialog, and showRecord
		// notifies the adapters created there.
		initViews();

		loadPatientRecord();
	}

	private void loadPatientRecord() {

		// With no extras, nothing is fetched and the screen keeps the empty bean from initViews.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			patient = (PatientBean) extras.getSerializable("BUNDLE_PATIENT");

			fetchMedicalRecord(AcacheManager.getInstance(this).getDoctorId(), patient.getUserId());

		}

	}

	/**
	 * Any code other than "200" leaves the screen unchanged. Malformed JSON is only logged.
	 */
	private void fetchMedicalRecord(String doctorId,int userId) {
		OkHttpUtils.post()
				.url("https://service.example//user/userProfile/userMedicalRecordsDetails")
				.addParams("token", AcacheManager.getInstance(this).getUserToken())
				.addParams("startDoctorId", doctorId)
				.addParams("userId", userId + "")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if ("200".equals(jsonObject.getString("code"))) {
								// Protected fields of the bean are skipped while deserializing.
								Gson gson = new GsonBuilder()
										.excludeFieldsWithModifiers(Modifier.PROTECTED)
										.create();
								// The response reaches the main thread after
								// onRestoreInstanceState has already refilled the text and
								// new-image lists, which is why showRecord keeps both.
								medicalRecord = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MedicalRecordBean>() {
								}.getType());

								medicalRecordsId = medicalRecord.getMedicalRecordsId();
								showRecord();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtils.show(context, "获取病历失败,请稍后再试");
						// without the record's id a save would make a second record
						btSave.setEnabled(false);
					}

					// The loading dialog covers the request; onAfter dismisses it after either
					// success or error.
					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						loadingDialog.show();
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						loadingDialog.dismiss();
					}
				});
	}

	private void showRecord() {
		// text restored after a restart (rotation) is the user's and stays
		if (TextUtils.isEmpty(etCbhz.getText()))
			etCbhz.setText(medicalRecord.getPrimaryDiagnosis());
		if (TextUtils.isEmpty(etBz.getText()))
			etBz.setText(medicalRecord.getSymptoms());
		// Both lists are cleared before refilling so a repeated call does not duplicate server
		// images. The new-image lists are not cleared, so restored picks are appended after the
		// server images. Example: 2 server images and 1 restored pick give blImages [s1, s2, p1]
		// and blAllImages [s1, s2].
		blAllImages.clear();
		blImages.clear();
		List<ImageBean> blImagess = medicalRecord.getMedicalImagess();
		if (blImagess != null && blImagess.size() > 0) {
			for (ImageBean bl : blImagess) {
				// The uploadId and basedUrl carried here are what onDeleteClick uses to send a
				// server-side delete. The timestamp is just the current time.
				ImageItem image = new ImageItem(bl.getAccessUrl(), CommonUtils.getFileName(bl.getAccessUrl()), System.currentTimeMillis(), bl.getUploadId(), bl.getBasedUrl());
				blAllImages.add(image);
				blImages.add(image);
			}
		}
		blImages.addAll(blNewImages);
		blAdapter.notifyDataSetChanged();
		fzAllImages.clear();
		fzImages.clear();
		List<ImageBean> fzImagess = medicalRecord.getAuxiliaryImages();
		if (fzImagess != null && fzImagess.size() > 0) {
			for (ImageBean fz : fzImagess) {
				ImageItem image = new ImageItem(fz.getAccessUrl(), CommonUtils.getFileName(fz.getAccessUrl()), System.currentTimeMillis(), fz.getUploadId(), fz.getBasedUrl());
				fzAllImages.add(image);
				fzImages.add(image);
			}
		}
		fzImages.addAll(fzNewImages);

		fzAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(context, "加载中...", true);
		medicalRecord = new MedicalRecordBean();
		titleBar.setOnTitleBarListener(this);
		// Four columns, scrolling vertically.
		rvBl.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
		// The adapter is given blImages itself, so every change elsewhere mutates that list in
		// place (clear, add, remove) rather than replacing it.
		blAdapter = new EditablePhotoAdapter(blImages, this, editable);
		rvBl.setAdapter(blAdapter);

		rvFz.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
		fzAdapter = new EditablePhotoAdapter(fzImages, this, editable);
		rvFz.setAdapter(fzAdapter);

		blAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
			@Override
			public void add() {
				AndroidImagePicker.getInstance().pickMulti(EditMedicalRecordActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
					@Override
					public void onImagePickComplete(List<ImageItem> items) {
						if (items.size() > 0) {

							// Picks go to the new list, which saveRecord uploads, and to the
							// display list, which the grid shows.
							blNewImages.addAll(items);
							blImages.addAll(items);

							blAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onItemLongClick(int pos) {

			}

			@Override
			public void onItemClick(int pos) {
				// PhotoActivity receives every path in this grid plus the tapped position.
				ArrayList<String> urls = new ArrayList<String>();
				for (ImageItem img : blImages) {
					urls.add(img.path);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("POSITION", pos);
				bundle.putSerializable("PHOTO_URLS", urls);
				go(PhotoActivity.class, bundle);
			}

			@Override
			public void onDeleteClick(int position) {


				// An image without an uploadId was never uploaded, so it is only removed locally;
				// removing the same instance takes it out of both lists. Otherwise deleteImage
				// runs, and the lists change only after the server confirms.
				if (blImages.get(position).uploadId == null || "".equals(blImages.get(position).uploadId)) {

					ImageItem image = blImages.get(position);
					blImages.remove(image);
					blNewImages.remove(image);
					blAdapter.notifyDataSetChanged();
				} else {

					//delete the img
					deleteImage(blImages.get(position).uploadId, blImages.get(position).basedUrl, 295, position);

				}

			}
		});
		fzAdapter.setListener(new EditablePhotoAdapter.ImageGridListener() {
			@Override
			public void add() {
				AndroidImagePicker.getInstance().pickMulti(EditMedicalRecordActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
					@Override
					public void onImagePickComplete(List<ImageItem> items) {
						if (items.size() > 0) {
							fzNewImages.addAll(items);
							fzImages.addAll(items);
							fzAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onItemLongClick(int pos) {

			}

			@Override
			public void onItemClick(int pos) {
				ArrayList<String> urls = new ArrayList<String>();
				for (ImageItem img : fzImages) {
					urls.add(img.path);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("POSITION", pos);
				bundle.putSerializable("PHOTO_URLS", urls);
				go(PhotoActivity.class, bundle);
			}

			@Override
			public void onDeleteClick(int position) {
				// Same rule as the first grid, using the fz lists and imageType 296.
				if (fzImages.get(position).uploadId == null || "".equals(fzImages.get(position).uploadId)) {
					ImageItem image = fzImages.get(position);
					fzImages.remove(image);
					fzNewImages.remove(image);
					fzAdapter.notifyDataSetChanged();
				} else {
					//delete the img
					deleteImage(fzImages.get(position).uploadId, fzImages.get(position).basedUrl, 296, position);
				}
			}
		});
	}


	@Override
	public void onTitleBarLeftClick() {
		super.onTitleBarLeftClick();
		// Leaves through finishLayout without saving.
		finishLayout();
	}

	@OnClick(R.id.bt_save)
	public void onClick() {

		if (validateInput(medicalRecord)) {
			saveRecord(medicalRecord);
		}
	}

	/**
	 * Requires non-blank symptom text (etBz) and at least one image in fzImages, counting both
	 * server images and picks. etCbhz may stay empty.
	 */
	private boolean validateInput(MedicalRecordBean medicalRecord) {

		if (TextUtils.isEmpty(etBz.getText().toString().trim())) {
			ToastUtils.show(context, "请填写病状和病史");
			return false;
		}
		if (fzImages.size() == 0) {
			ToastUtils.show(context, "请添加辅助检查图片");
			return false;
		}
		return true;
	}

	private void saveRecord(final MedicalRecordBean medicalRecord) {
		// Text is trimmed before sending. medicalRecordsId is added only when it is neither empty
		// nor "0".
		Map params = new HashMap<String, String>();
		params.put("token", AcacheManager.getInstance(this).getUserToken());
		params.put("userId", patient.getUserId() + "");
		params.put("startDoctorId", AcacheManager.getInstance(this).getDoctorId());
		params.put("symptoms", etBz.getText().toString().trim());
		params.put("primaryDiagnosis", etCbhz.getText().toString().trim());
		if (!"0".equals(medicalRecordsId) && !TextUtils.isEmpty(medicalRecordsId)) {
			params.put("medicalRecordsId", medicalRecordsId);
		}
		params.put("version", "1.6.0");
		OkHttpUtils.post().
				url("https://service.example/user/userProfile/userMedicalRecordsAddUpdate")
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						LogUtils.debug("response", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if ("200".equals(code)) {
								JSONObject data = jsonObject.getJSONObject("data");
								// When the response carries an id, it replaces the current one so
								// the uploads that follow use the saved record's id as sessionId.
								if (!data.isNull("medicalRecordsId"))
									medicalRecordsId = data.getString("medicalRecordsId");

								// The counters are reset before any upload starts because every
								// upload callback counts against them.
								pendingUploads = blNewImages.size() + fzNewImages.size();
								completedUploads = 0;
								uploadFailed = false;

								// With no new images, finishLayout runs straight after the text
								// save.
								if (blNewImages.size() > 0 || fzNewImages.size() > 0) {
									loadingDialog.setText("上传中....");
									loadingDialog.show();
									for (ImageItem bl : blNewImages) {
										uploadImage(bl, 295, medicalRecord);
									}
									for (ImageItem fz : fzNewImages) {
										uploadImage(fz, 296, medicalRecord);
									}
								} else {
									finishLayout();
								}
							} else {
								ToastUtils.show(EditMedicalRecordActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {

					}
				});
	}


	// imageType 295 uploads a medical record image, 296 an auxiliary examination image
	private void uploadImage(ImageItem image, int imageType, MedicalRecordBean medicalRecord) {
		// Each file is named with a prefix that follows imageType, the current millis and a random
		// number from 0 to 999, e.g. "BL_<millis>_417.jpg". Any other imageType leaves the map
		// empty.
		Map files = new HashMap<String, File>();
		if (imageType == 295) {
			files.put("BL_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", new File(image.path));
		} else if (imageType == 296) {
			files.put("FZ_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", new File(image.path));
		}
		OkHttpUtils.post().files("file", files)

				.addParams("feature", "medicalRecords")
				.addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
				.addParams("token", AcacheManager.getInstance(this).getUserToken())
				.addParams("sessionId", medicalRecordsId)
				.url("https://service.example/image/upload")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							// A non-200 answer marks the batch as failed, so the final onAfter
							// dismisses the dialog without calling finishLayout.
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
					public void onError(Call call, Exception e, int id) {
						uploadFailed = true;
						ToastUtils.show(context, "图片上传失败");
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						// onAfter runs after either onResponse or onError, so each upload counts
						// exactly once. Example: with pendingUploads 3 and one network error, the
						// third onAfter dismisses the dialog and the screen stays open.
						completedUploads++;
						if (completedUploads >= pendingUploads) {
							loadingDialog.dismiss();
							if (!uploadFailed) finishLayout();
						}
					}
				});
	}


	/**
	 * position is the display index captured at tap time. On a 200 answer that index is removed
	 * from the All list and the display list of the grid chosen by type. Any other code shows the
	 * server message, and a network error is only logged, leaving the image in place.
	 */
	private void deleteImage(String uploadId, String basedUrl, final int type, final int position) {
		OkHttpUtils.post()
				.url("https://service.example//image/delete")
				.addParams("token", AcacheManager.getInstance(this).getUserToken())
				.addParams("basedUrl", basedUrl)
				.addParams("uploadId", uploadId)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						LogUtils.info(response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if ("200".equals(code)) {
								if (type == 295) {
									blAllImages.remove(position);
									blImages.remove(position);
									blAdapter.notifyDataSetChanged();
								} else if (type == 296) {
									fzAllImages.remove(position);
									fzImages.remove(position);
									fzAdapter.notifyDataSetChanged();
								}
							} else {
								ToastUtils.show(context, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.debug(e.getMessage() + "");
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only text and the paths of unsaved picks are kept; the fetch in onCreate reloads the
		// server images.
		outState.putString("symptoms", etBz.getText().toString().trim());
		outState.putString("primaryDiagnosis", etCbhz.getText().toString().trim());
		// picked images not saved yet, by path
		ArrayList<String> blPaths = new ArrayList<>();
		for (ImageItem image : blNewImages) {
			blPaths.add(image.path);
		}
		outState.putStringArrayList("blNewImages", blPaths);
		ArrayList<String> fzPaths = new ArrayList<>();
		for (ImageItem image : fzNewImages) {
			fzPaths.add(image.path);
		}
		outState.putStringArrayList("fzNewImages", fzPaths);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String symptoms = savedInstanceState.getString("symptoms");
		String primaryDiagnosis = savedInstanceState.getString("primaryDiagnosis");
		// Empty saved values are skipped, so the fields keep whatever they already hold.
		if (!TextUtils.isEmpty(symptoms)) {
			etBz.setText(symptoms);
		}
		if (!TextUtils.isEmpty(primaryDiagnosis)) {
			etCbhz.setText(primaryDiagnosis);
		}
		// Rebuilt picks have a null uploadId, so deleting one stays local and a later save uploads
		// it. Only the new-image lists are filled here; showRecord appends them to the display
		// lists when the fetch returns.
		for (String path : savedInstanceState.getStringArrayList("blNewImages")) {
			blNewImages.add(new ImageItem(path, new File(path).getName(), System.currentTimeMillis(), null, null));
		}
		for (String path : savedInstanceState.getStringArrayList("fzNewImages")) {
			fzNewImages.add(new ImageItem(path, new File(path).getName(), System.currentTimeMillis(), null, null));
		}

	}
}
