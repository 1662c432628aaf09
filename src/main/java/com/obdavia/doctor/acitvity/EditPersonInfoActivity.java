/*
 * Lets a doctor view and edit their own profile on one screen. At creation it binds the views,
 * reads the saved LoginBean from AcacheManager, sets up the birthday, job-title and department
 * pickers, and fills each row from that record. Job-title and department lists come from the local
 * ACache when present, otherwise from a server request whose callback caches them and builds the
 * picker. Each edit posts a form carrying doctorId and the user token. On a "200" reply the
 * callback updates the row and the shared loginBean, then writes the bean back to the cache, so
 * the bean stays the single profile record for this screen and its successors.
 */
package com.obdavia.doctor.acitvity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.DepartmentBean;
import com.obdavia.doctor.bean.PositionalTitleBean;
import com.obdavia.doctor.bean.QrBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.ACache;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.ChoiceDialog;
import com.obdavia.uicore.widget.InputDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works as its own title-bar listener: initListener registers this activity, and the left-button
 * override closes it.
 */
public class EditPersonInfoActivity extends AppActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so no method may touch them before
     * that call; each ZebraLayout row shows its current value through setRightInfo.
     */
    @BindView(R.id.titleBar)
    Titlebar titleBar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.rl_portrait)
    RelativeLayout rlPortrait;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;
    @BindView(R.id.zl_gender)
    ZebraLayout zlGender;
    @BindView(R.id.zl_birthday)
    ZebraLayout zlBirthday;
    @BindView(R.id.zl_address)
    ZebraLayout zlAddress;
    @BindView(R.id.zl_Doctor_certification)
    ZebraLayout zlDoctorCertification;
    @BindView(R.id.zl_hospital)
    ZebraLayout zlHospital;
    @BindView(R.id.zl_departments)
    ZebraLayout zlDepartments;
    @BindView(R.id.zl_positional_titles)
    ZebraLayout zlPositionalTitles;
    /**
     * Tapping this row fetches QR data from the server and shows it in a dialog; nothing about the
     * code is stored locally.
     */
    @BindView(R.id.my_qrcode)
    ZebraLayout myQrcode;


    /**
     * 头像文件
     */
    private File imageFile;
    /**
     * Single-column picker for job titles; its items are set only once positionalTitles has been
     * filled from the cache or the network.
     */
    private OptionsPickerView positionalTitlePicker;
    private OptionsPickerView departmentPicker;
    /**
     * Year-month-day picker; its range and starting date are set in initBirthdayPicker.
     */
    private TimePickerView birthdayPicker;
    /**
     * Stays null until parsed from the cache or the server reply; the picker listener indexes
     * straight into it with the chosen position.
     */
    private ArrayList<PositionalTitleBean> positionalTitles;//存放职称
    /**
     * Entry i holds the sub-departments of departments.get(i), so the two lists must grow together
     * and stay index-aligned for the linked two-column picker.
     */
    private ArrayList<ArrayList<DepartmentBean>> departmentGroups = new ArrayList<>();//存放科室
    /**
     * The saved profile, read once in initData; every successful update mutates it and saves it
     * again with putModel, so the fields shown here and the cache stay in step.
     */
    private LoginBean loginBean;
    /**
     * Top-level departments, the first picker column, in the same order as departmentGroups.
     */
    private ArrayList<DepartmentBean> departments = new ArrayList<>();
    /**
     * Raw store holding the job-title and department JSON arrays under "positionalTitle" and
     * "department".
     */
    private ACache cache;
    /**
     * Set to this activity in initData and used for toasts, caches and dialogs throughout.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before showUserInfo and initListener use them, and
        // initData must run before showUserInfo because it loads loginBean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        ButterKnife.bind(this);
        initData();
        initListener();
        showUserInfo();

    }

    /**
     * Prepares shared state: caches, the profile bean, the three pickers and their option lists,
     * either from cached JSON or through asynchronous requests.
     */
    private void initData() {
        // Assigned first because the AcacheManager lookup on the next lines passes this context.
        context = this;
        cache = ACache.get(this);
        // Every later handler reads this bean without re-reading the cache, so the screen expects
        // a profile to have been saved before it opens.
        loginBean = AcacheManager.getInstance(context).getModel(LoginBean.class);
        positionalTitlePicker = new OptionsPickerView(this);
        departmentPicker = new OptionsPickerView(this);
        // The pickers are created empty here; data and listeners are attached by the init methods
        // once their lists are ready.
        birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // A null array means no earlier fetch has cached the list; the matching request then
        // parses, caches and builds the picker in its callback instead.
        JSONArray positional = cache.getAsJSONArray("positionalTitle");
        JSONArray department = cache.getAsJSONArray("department");
        // Needs loginBean from above, because the starting date comes from the stored birthday.
        initBirthdayPicker();

        if (positional == null) {
            requestPositionalTitles();
        } else {
            // Protected fields are excluded, and all the parsing in this class uses the same Gson
            // setup so cached and fresh data map to the beans in the same way.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                    .create();
            positionalTitles =
                    gson.fromJson(positional.toString(), new TypeToken<ArrayList<PositionalTitleBean>>() {
                    }.getType());
            initPositionalTitlePicker();
        }

        if (department == null) {
            requestDepartments();
        } else {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                    .create();
            ArrayList<DepartmentBean> departmentBeans =
                    gson.fromJson(department.toString(), new TypeToken<ArrayList<DepartmentBean>>() {
                    }.getType());
            // Flattens the tree into the two picker columns: parents A with three children and B
            // with none give departments [A, B] and departmentGroups [[a1, a2, a3], []].
            for (DepartmentBean departmentBean : departmentBeans) {
                ArrayList<DepartmentBean> children = new ArrayList<>();
                departments.add(departmentBean);
                for (DepartmentBean child : departmentBean.getList()) {
                    children.add(child);
                }
                departmentGroups.add(children);
            }
            initDepartmentPicker();
        }
    }

    /**
     * Binds the aligned parent and child lists to the linked picker and sends the chosen
     * department to the server.
     */
    private void initDepartmentPicker() {
        departmentPicker.setPicker(departments, departmentGroups, true);
        departmentPicker.setTitle("选择科室");
        departmentPicker.setCyclic(false);
        // Preselects index 1 in both columns, meaning the second entry in each.
        departmentPicker.setSelectOptions(1, 1);
        departmentPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //没有二级科室时提交一级科室
                if (departmentGroups.get(options1).size() == 0) {
                    updateSelection("departmentsId", departments.get(options1));
                } else {
                    updateSelection("departmentsId", departmentGroups.get(options1).get(option2));
                }
            }

        });
    }

    private void initBirthdayPicker() {
        // Date.getYear counts years since 1900, so adding 1900 gives the calendar year used as the
        // upper bound of the range.
        int currentYear = new Date().getYear() + 1900;
        birthdayPicker.setRange(1900, currentYear);

        // The birthday is stored as a string of epoch milliseconds; if it is missing or empty, the
        // picker opens on today instead of parsing.
        if (loginBean.getBirthday() == null || "".equals(loginBean.getBirthday())) {
            birthdayPicker.setTime(new Date());
        } else {
            birthdayPicker.setTime(new Date(Long.parseLong(loginBean.getBirthday())));
        }
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Sends the choice in the same epoch-millisecond string form that
                // initBirthdayPicker parses back, so the stored value round-trips.
                updateInfo("birthday", date.getTime() + "");
            }
        });
    }

    /**
     * Copies the saved profile into the rows; a row whose value is null, empty or an unknown code
     * keeps whatever text the layout already shows.
     */
    private void showUserInfo() {
        if (loginBean.getThumbnailIcon() != null) {
            //头像图片
            loadPortrait(loginBean.getThumbnailIcon());
        }
        if (loginBean.getTrueName() != null) {
            //名字
            zlName.setRightInfo(loginBean.getTrueName());
        }
        // Gender is a code string, "1" for male and "2" for female, the same codes
        // showGenderDialog sends.
        if (loginBean.getGender() != null) {
            //性别
            if ("1".equals(loginBean.getGender())) {
                zlGender.setRightInfo("男");
            } else if ("2".equals(loginBean.getGender())) {
                zlGender.setRightInfo("女");
            }
        }

        if (loginBean.getBirthday() != null && !"".equals(loginBean.getBirthday())) {
            //生日
            zlBirthday.setRightInfo(CommonUtils.formatChineseDate(loginBean.getBirthday()));
        }

        if (loginBean.getAddress() != null && !"".equals(loginBean.getAddress())) {
            //地址
            zlAddress.setRightInfo(loginBean.getAddress());
        }
        // Certification status codes "1", "2" and "3" map to the not-certified, certified and
        // rejected labels; only the certified label is recoloured to the primary colour.
        if (loginBean.getStatus() != null && !"".equals(loginBean.getStatus())) {
            //认证状态
            if ("1".equals(loginBean.getStatus())) {
                zlDoctorCertification.setRightInfo("未认证");
            } else if ("2".equals(loginBean.getStatus())) {
                zlDoctorCertification.setRightInfo("已认证");
                zlDoctorCertification.setRightTextColor(getResources().getColor(R.color.colorPrimary));
            } else if ("3".equals(loginBean.getStatus())) {
                zlDoctorCertification.setRightInfo("已拒绝");
            }
        }

        if (loginBean.getHospitalName() != null && !"".equals(loginBean.getHospitalName())) {
            //医院
            zlHospital.setRightInfo(loginBean.getHospitalName());
        }

        if (loginBean.getPositionalTitlesName() != null && !"".equals(loginBean.getPositionalTitlesName())) {
            //职位
            zlPositionalTitles.setRightInfo(loginBean.getPositionalTitlesName());
        }

        if (loginBean.getDepartmentsName() != null && !"".equals(loginBean.getDepartmentsName())) {
            //科室
            zlDepartments.setRightInfo(loginBean.getDepartmentsName());
        }
    }

    /**
     * Loads the image into the round avatar with the default portrait as placeholder and error
     * image. A non-empty URL is then posted on the default EventBus so any subscriber to String
     * events can refresh its own copy; this runs both at start-up and after an upload.
     */
    protected void loadPortrait(String thumbnailIcon) {
        ImageLoader.loadImage(
                MyApplication.getInstance().getApplicationContext(),
                thumbnailIcon,
                R.drawable.head_portrait_boy100,
                R.drawable.head_portrait_boy100,
                ivPortrait
        );
        // 更新界面
        if (thumbnailIcon != null && !"".equals(thumbnailIcon)) {
            EventBus.getDefault().post(thumbnailIcon);
        }
    }

    private void initListener() {
        titleBar.setOnTitleBarListener(this);
    }

    /**
     * Hands the parsed titles to the picker and submits the chosen one through updateSelection.
     */
    private void initPositionalTitlePicker() {
        positionalTitlePicker.setPicker(positionalTitles);
        positionalTitlePicker.setTitle("选择职称");
        positionalTitlePicker.setCyclic(false);
        // Preselects index 1, the second title in the list.
        positionalTitlePicker.setSelectOptions(1);
        positionalTitlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the position in positionalTitles, so the chosen bean is passed on
                // with the server field name used by updateSelection.
                updateSelection("positionalTitlesId", positionalTitles.get(options1));
            }
        });
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();
        finish();
    }

    /**
     * A single handler for every tappable row, dispatched by view id.
     */
    @OnClick({R.id.zl_address, R.id.zl_name, R.id.zl_hospital, R.id.zl_departments, R.id.rl_portrait,
            R.id.my_qrcode, R.id.zl_gender, R.id.zl_birthday, R.id.zl_positional_titles, R.id.zl_Doctor_certification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zl_Doctor_certification:
                // The certification screen opens only when every field that checkInfoComplete
                // requires is filled; otherwise a toast names the first missing one.
                if (checkInfoComplete(loginBean)) {
                    go(DoctorCertificationActivity.class);
                }
                break;
            case R.id.zl_positional_titles:
                positionalTitlePicker.show();
                break;
            case R.id.zl_birthday:
                birthdayPicker.show();
                break;
            case R.id.zl_gender:
                showGenderDialog();
                break;
            case R.id.my_qrcode:
                requestQrCode();
                break;
            case R.id.rl_portrait:
                // Opens the picker for a single image; the first returned item's path becomes the
                // upload file, and an empty or null result does nothing.
                AndroidImagePicker.getInstance().pickSingle(EditPersonInfoActivity.this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(List<ImageItem> images) {
                        if (images != null && images.size() > 0) {
                            imageFile = new File(images.get(0).path);
                            uploadPortrait(imageFile);
                        }
                    }
                });
                break;
            case R.id.zl_departments:
                departmentPicker.show();
                break;
            case R.id.zl_hospital:
                // The hospital is edited on another screen, starting from the province list.
                go(ProvinceActivity.class);
                break;
            case R.id.zl_address:
                showAddressDialog();
                break;
            case R.id.zl_name:
                // The name is locked once status is "2", the certified state; the tap is then
                // ignored silently.
                if (!"2".equals(loginBean.getStatus())) {
                    showNameDialog();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first empty one only. For
     * example, a filled name but empty gender shows the gender toast and returns false without
     * checking birthday or the later fields.
     */
    private boolean checkInfoComplete(LoginBean loginBean) {
        boolean can = false;
        if (TextUtils.isEmpty(loginBean.getTrueName())) {
            Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginBean.getGender())) {
            Toast.makeText(context, "请填写性别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginBean.getBirthday())) {
            Toast.makeText(context, "请填写生日", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginBean.getHospitalName())) {
            Toast.makeText(context, "请填写医院", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginBean.getDepartmentsName())) {
            Toast.makeText(context, "请填写科室", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginBean.getPositionalTitlesName())) {
            Toast.makeText(context, "请填写职称", Toast.LENGTH_SHORT).show();
        } else {
            can = true;
        }

        return can;
    }

    private void showNameDialog() {
        // Prefilled with the current name; the subclass only supplies the dialog title, and the
        // integer argument is passed through to InputDialog.
        InputDialog nameDialog = new InputDialog(this, R.style.CustomDialog, 1, loginBean.getTrueName()) {
            @Override
            public String getTitle() {
                return "修改姓名";
            }
        };
        nameDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String content) {
                // Blank or whitespace-only input sends nothing; otherwise the trimmed text is sent
                // under the server field "trueName".
                if (content.trim() != null && !content.trim().equals("")) {
                    updateInfo("trueName", content.trim());
                }
            }
        });
        nameDialog.show();
    }

    private void showAddressDialog() {
        // Same flow as the name dialog, prefilled with the stored address and sending the trimmed
        // text as "address".
        InputDialog addressDialog = new InputDialog(this, R.style.CustomDialog, 2, loginBean.getAddress()) {
            @Override
            public String getTitle() {
                return "修改详细地址";
            }
        };
        addressDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm(String content) {
                if (content.trim() != null && !content.trim().equals("")) {
                    updateInfo("address", content.trim());
                }
            }
        });
        addressDialog.show();
    }

    private void showGenderDialog() {
        // The item order defines the positions handled in onChoice, so reordering this list
        // changes which code is sent.
        ChoiceDialog choiceDialog = new ChoiceDialog(this) {
            @Override
            public List<String> getItems() {
                return Arrays.asList("男", "女");
            }
        };

        // ChoiceDialog shows itself when built; only its listener is set here.
        choiceDialog.setOnChoiceListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onChoice(int position) {
                // Position 0 sends gender code "1" and position 1 sends "2"; any other position
                // sends nothing.
                switch (position) {
                    case 0:
                        updateInfo("gender", "1");//1是男，2是女
                        break;
                    case 1:
                        updateInfo("gender", "2");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Uploads a new avatar as a multipart form along with doctorId, imUserId and token. On success
     * it stores both image URLs in the bean, saves it and reloads the avatar; a null file only
     * shows a toast.
     */
    public void uploadPortrait(final File file) {
        if (file == null) {
            ToastUtils.show(context, "头像文件不存在！");
            return;
        }

        // Plain form fields sent alongside the file parts.
        Map<String, String> maps = new HashMap<>();
        maps.put("doctorId", loginBean.getDoctorId());
        maps.put("imUserId", loginBean.getImUserId());
        maps.put("token", AcacheManager.getInstance(context).getUserToken());

        // The file part is named "file" and given a generated name made of the current
        // milliseconds, an underscore and a random number from 0 to 999, plus ".jpg", so the
        // original file name is never sent.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()

                .addFile("file", System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", file)
                .addFile("file", System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg", file)
                .url("https://app-server.example/doctor/doctorProfile/doctorIcon");

        // Network errors land in the empty onError, so a failed upload leaves the avatar and the
        // cache unchanged without any message.
        postFormBuilder.params(maps).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }

            // Reads "code" and "message"; if either is missing, JSONObject.getString throws, and
            // the exception is printed, leaving the state as it was.
            public void handleResponse(String response, int id) {
                LogUtils.d(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        // The server returns both a full-size and a thumbnail URL; both are kept
                        // in the bean, but only the thumbnail is displayed.
                        loginBean.setUserIcon(jsonObject.getJSONObject("data").getString("doctorIcon"));
                        loginBean.setThumbnailIcon(jsonObject.getJSONObject("data").getString("thumbnailIcon"));
                        // Saved before reloading, so the cache already holds the new icon when the
                        // EventBus event goes out.
                        AcacheManager.getInstance(context).putModel(loginBean);
                        loadPortrait(loginBean.getThumbnailIcon());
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
     * 修改个人信息
     *
     * @param content
     */
    public void updateInfo(final String key, final String content) {
        // Posts one profile field, where key is the server's field name and content its value,
        // together with the identity and token fields; the row updates only after the server
        // confirms.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://app-server.example/doctor/doctorProfile/doctorUpdateInfo ")
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("imUserId", loginBean.getImUserId())
                .addParams("token", AcacheManager.getInstance(EditPersonInfoActivity.this).getUserToken())
                .addParams(key, content);

        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d("修改个人信息", e.getMessage());
            }

            // Same reply format as the other requests: "code" equal to "200" means success, and
            // anything else is shown to the user as the server's message.
            public void handleResponse(String response, int id) {
                LogUtils.d("修改个人信息", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("200".equals(jsonObject.getString("code"))) {
                        // Only trueName, gender, birthday and address change a row and the bean;
                        // any other key still reaches the putModel below, which saves the bean
                        // unchanged.
                        if (key.equals("trueName")) {
                            zlName.setRightInfo(content);
                            loginBean.setTrueName(content);
                        } else if (key.equals("gender")) {
                            if (content.equals("1")) {
                                zlGender.setRightInfo("男");
                            } else if (content.equals("2")) {
                                zlGender.setRightInfo("女");
                            }
                            loginBean.setGender(content);
                        } else if (key.equals("birthday")) {
                            // The birthday value is the epoch-millisecond string from the picker,
                            // formatted for display here just as in showUserInfo.
                            zlBirthday.setRightInfo(CommonUtils.formatChineseDate(content));
                            loginBean.setBirthday(content);
                        } else if (key.equals("address")) {
                            zlAddress.setRightInfo(content);
                            loginBean.setAddress(content);
                        }

                        // Persisting after each successful edit keeps the cached profile in step
                        // with what this screen shows.
                        AcacheManager.getInstance(context).putModel(loginBean);
                    } else {
                        ToastUtils.show(EditPersonInfoActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 更新科室和职位
     *
     * @param typeKey
     * @param item
     */
    public void updateSelection(final String typeKey, final Object item) {
        // Sends a chosen job title or department by id, while the UI and the bean store its name.
        // The runtime type of item must match typeKey, because both the request and the reply
        // handler cast it.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://app-server.example/doctor/doctorProfile/doctorUpdateInfo ")
                .addParams("doctorId", loginBean.getDoctorId())
                .addParams("token", AcacheManager.getInstance(EditPersonInfoActivity.this).getUserToken());
        // Any other typeKey adds no field, so only the identity and token would be posted.
        if ("positionalTitlesId".equals(typeKey)) {
            PositionalTitleBean ptb = (PositionalTitleBean) item;
            postFormBuilder.addParams(typeKey, ptb.getPositionaltitlesId());
        } else if ("departmentsId".equals(typeKey)) {
            DepartmentBean dtb = (DepartmentBean) item;
            postFormBuilder.addParams(typeKey, dtb.getDepartmentsId());
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d("提交职称", e.getMessage());
            }

            public void handleResponse(String response, int id) {
                LogUtils.d("提交职称", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // On success the selected bean's display name, not its id, goes into the row
                    // and the profile bean.
                    if ("200".equals(jsonObject.getString("code"))) {
                        if ("positionalTitlesId".equals(typeKey)) {
                            zlPositionalTitles.setRightInfo(((PositionalTitleBean) item).getName());
                            loginBean.setPositionalTitlesName(((PositionalTitleBean) item).getName());
                        } else if ("departmentsId".equals(typeKey)) {
                            zlDepartments.setRightInfo(((DepartmentBean) item).getName());
                            loginBean.setDepartmentsName(((DepartmentBean) item).getName());
                        }

                        AcacheManager.getInstance(context).putModel(loginBean);
                    } else {
                        ToastUtils.show(EditPersonInfoActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 请求科室
     */
    public void requestDepartments() {

        // Fetches the department tree when no cached copy exists, then caches it and builds the
        // two picker columns in the callback.
        OkHttpUtils.post()
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .url("https://app-server.example/user/userFind/departmentsProfile")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.d("科室请求", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                ArrayList<DepartmentBean> departmentBeans =
                                        gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<DepartmentBean>>() {
                                        }.getType());
                                // The raw array is cached before the lists are built, so the next
                                // launch takes the cached path in initData.
                                cache.put("department", jsonObject.getJSONArray("data"));
                                // Same flattening as initData: departments and departmentGroups
                                // are appended one-for-one to keep their indices aligned.
                                for (DepartmentBean departmentBean : departmentBeans) {
                                    ArrayList<DepartmentBean> children = new ArrayList<>();
                                    departments.add(departmentBean);
                                    for (DepartmentBean child : departmentBean.getList()) {
                                        children.add(child);
                                    }
                                    departmentGroups.add(children);
                                }
                                // The picker is built only here on this path, so showing it before
                                // the reply arrives shows no department data.
                                initDepartmentPicker();
                            } else {
                                ToastUtils.show(context, "" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 请求职称
     */
    public void requestPositionalTitles() {

        // Fetches job titles when none are cached; on success it fills positionalTitles, caches
        // the raw array and then builds the picker.
        OkHttpUtils.post()
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .url("https://app-server.example/user/userFind/positionalTitlesProfile")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.d("职称请求", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                positionalTitles =
                                        gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<PositionalTitleBean>>() {
                                        }.getType());
                                // Stored under the same key that initData reads, so later launches
                                // skip this request.
                                cache.put("positionalTitle", jsonObject.getJSONArray("data"));
                                initPositionalTitlePicker();
                            } else {
                                ToastUtils.show(context, "" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (positionalTitlePicker.isShowing()) {
                positionalTitlePicker.dismiss();
                return true;
            }
            if (departmentPicker.isShowing()) {
                departmentPicker.dismiss();
                return true;
            }
            if (birthdayPicker.isShowing()) {
                birthdayPicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //二维码请求
    private void requestQrCode() {
        // Requests the doctor's card and QR data; a success opens the dialog, while errors are
        // only logged or shown as a toast.
        OkHttpUtils.post()
                .url("https://app-server.example/qrCode/doctorUserInfo")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("doctorId", loginBean.getDoctorId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.d(e.getMessage() + "");
                    }

                    public void handleResponse(String response, int id) {

                        LogUtils.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                // "data" must be an object here; Gson maps it to QrBean with the
                                // same field exclusions used elsewhere.
                                JSONObject datas = jsonObject.getJSONObject("data");
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                QrBean qrBean =
                                        gson.fromJson(datas.toString(), new TypeToken<QrBean>() {
                                        }.getType());
                                showQrDialog(qrBean);
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showQrDialog(QrBean qrBean) {
        // Builds the card dialog from its own layout: the text fields, the avatar and a QR bitmap
        // made from the returned URL.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.qr_dialog_view, null);
        TextView qrName = ((TextView) view.findViewById(R.id.qr_doctorName));
        TextView qrPositionalTitle = ((TextView) view.findViewById(R.id.qr_positionalTitle));
        TextView qrHospital = ((TextView) view.findViewById(R.id.qr_hospital));
        TextView qrDepartment = ((TextView) view.findViewById(R.id.qr_department));
        ImageView qrImage = ((ImageView) view.findViewById(R.id.qr_image));
        CircleImageView qrHeader = ((CircleImageView) view.findViewById(R.id.qr_header));

        // A null field shows a fixed placeholder label; an empty string would be shown as is.
        qrName.setText(qrBean.getTrueName() == null ? "未填写" : qrBean.getTrueName());
        qrPositionalTitle.setText(qrBean.getPositionalTitlesName() == null ? "未填写" :qrBean.getPositionalTitlesName());
        qrHospital.setText(qrBean.getHospitalName() == null ? "未填写":qrBean.getHospitalName());
        qrDepartment.setText(qrBean.getDepartmentsName() == null ? "未填写":qrBean.getDepartmentsName());

        ImageLoader.loadImage(context, qrBean.getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, qrHeader);
        //将二维码转成图片
        if (qrBean.getUrl() != null) {
            // Encodes the URL string into a 280 by 280 pixel QR bitmap with no centre logo; with
            // no URL, the image view keeps its layout default.
            qrImage.setImageBitmap(CodeUtils.createImage(qrBean.getUrl(), 280, 280, null));
        }
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        //将布局设置给Dialog
        dialog.setContentView(view);

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获取屏幕的宽和高
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        // Dialog size and position are fractions of the full display size read here.
        int width = display.getWidth();
        int height = display.getHeight();
        //设置dialog在左边的位置,高度的顶部位置
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // With left-top gravity, x and y are offsets from the screen's top-left corner. On a 1080
        // by 1920 display that gives x 108, y 384, width 864 and height 1056, so the dialog is
        // centred horizontally with 10% margins on each side.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        params.x = (int) (width * 0.1);
        params.y = (int) (height * 0.2);
        params.width = (int) (width * 0.8);
        params.height = (int) (height * 0.55);
        dialogWindow.setAttributes(params);
        dialog.show();
    }


}
