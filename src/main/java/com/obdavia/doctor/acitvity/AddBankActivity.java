/*
 * Screen for viewing and editing the doctor's bank card. onCreate first shows the PatientBankInfo
 * cached in AcacheManager, or an empty one, then asks the server for its copy; a non-null "data"
 * replaces the local copy, is cached again and is shown. The bank row opens BankListActivity, and
 * the other rows open InputDialogs; each confirmed value updates both the row and bankInfo. The
 * title bar's right button validates bankInfo and posts it to the add-or-update endpoint, and on
 * success the returned record replaces, caches and redisplays it. bankInfo is the state shared by
 * every handler.
 */
package com.obdavia.doctor.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.PatientBankInfo;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.InputDialog;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行信息
 */
public class AddBankActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.activity_add_bank)
    LinearLayout activityAddBank;
    @BindView(R.id.zl_bank)
    ZebraLayout zlBank;
    @BindView(R.id.zl_address)
    ZebraLayout zlAddress;
    @BindView(R.id.zl_card_no)
    ZebraLayout zlCardNo;
    @BindView(R.id.zl_name)
    ZebraLayout zlName;


    /**
     * Never null after onCreate. Dialogs and onActivityResult edit this object in place, while
     * server responses replace it whole, so a load reply that arrives after an edit overwrites
     * that edit.
     */
    private PatientBankInfo bankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        // The cached copy is shown right away, so the rows have content before the network reply.
        bankInfo = AcacheManager.getInstance(this).getModel(PatientBankInfo.class);
        if (bankInfo == null) {
            bankInfo = new PatientBankInfo();
        }

        titleBar.setOnTitleBarListener(this);
        if (bankInfo != null) {
            showBankInfo(bankInfo);
        }
        // Runs on every creation, so the server copy always replaces the cached one when it
        // returns data.
        loadBankInfo();
    }

    private void loadBankInfo() {
        OkHttpUtils
                .post()
                .url("https://api.clinic.example/doctor/doctorUser/bankInfo")
                .addParams("token", AcacheManager.getInstance(this).getUserToken())
                .addParams("doctorId", AcacheManager.getInstance(this).getDoctorId())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("搜索患者", e.getMessage());

                    }

                    public void handleResponse(String response, int id) {
                        LogUtils.log("搜索患者", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(jsonObject.getString("code"))) {
                                // A null "data" leaves the cached or empty bankInfo in place, and
                                // nothing is shown.
                                if (!jsonObject.isNull("data")) {
                                    Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                    Type type = new TypeToken<PatientBankInfo>() {
                                    }.getType();
                                    bankInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), type);
                                    // The fresh copy is cached so the next visit can show it
                                    // before its own request returns.
                                    AcacheManager.getInstance(AddBankActivity.this).putModel(bankInfo);
                                    showBankInfo(bankInfo);
                                }
                            } else {
                                ToastUtils.show(AddBankActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showBankInfo(PatientBankInfo bankInfo) {
        // Null fields show as "", so a new, empty PatientBankInfo yields four blank rows.
        zlBank.setRightInfo(bankInfo.getOpenBankName() != null ? bankInfo.getOpenBankName() : "");
        zlAddress.setRightInfo(bankInfo.getAddress() != null ? bankInfo.getAddress() : "");
        zlCardNo.setRightInfo(bankInfo.getCardNumber() != null ? bankInfo.getCardNumber() : "");
        zlName.setRightInfo(bankInfo.getOpenName() != null ? bankInfo.getOpenName() : "");
    }

    @OnClick({R.id.zl_bank, R.id.zl_address, R.id.zl_card_no, R.id.zl_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zl_bank:
                // Request code 1 is the only one onActivityResult accepts.
                goForResult(BankListActivity.class, 1);
                break;
            case R.id.zl_address://开户所在地
                // The anonymous subclass supplies only the dialog title; confirming writes the
                // text to the row and to bankInfo.
                InputDialog inputDialog = new InputDialog(this, 2, 3) {
                    @Override
                    public String getTitle() {
                        return "开户所在地";
                    }
                };
                inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm(String input) {
                        zlAddress.setRightInfo(input);
                        bankInfo.setAddress(input);
                    }
                });
                inputDialog.show();
                break;
            case R.id.zl_card_no://储蓄卡号
                final InputDialog cardNumberDialog = new InputDialog(this, 2, 4) {
                    @Override
                    public String getTitle() {
                        return "储蓄卡号";
                    }
                };
                cardNumberDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm(String input) {
                        // Accepts exactly 19 digits and nothing else: "1234567890123456789" is
                        // stored, while a 16-digit number or one with spaces gets the format toast
                        // and leaves bankInfo unchanged.
                        if (input.matches("^\\d{19}$")) {
                            zlCardNo.setRightInfo(input);
                            bankInfo.setCardNumber(input);
                        } else {
                            AddBankActivity.this.toast("储蓄卡号格式错误");
                        }
                    }
                });
                cardNumberDialog.show();
                break;
            case R.id.zl_name://开户人姓名
                // All cases of a Java switch share one scope, so this reuses the inputDialog
                // variable declared under zl_address instead of declaring a new one.
                inputDialog = new InputDialog(this, 2, 3) {
                    @Override
                    public String getTitle() {
                        return "开户人姓名";
                    }
                };
                inputDialog.setOnConfirmListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm(String input) {
                        zlName.setRightInfo(input);
                        bankInfo.setOpenName(input);
                    }
                });
                inputDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * 保存提交银行信息
     */
    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        // Nothing is posted unless validateBankInfo passes; it shows its own toast when it fails.
        submitBankInfo();
    }

    private void submitBankInfo() {
        if (validateBankInfo(bankInfo)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", AcacheManager.getInstance(this).getUserToken());
            params.put("doctorId", AcacheManager.getInstance(this).getDoctorId());
            params.put("address", bankInfo.getAddress());
            // The numeric ids are sent as strings by concatenation.
            params.put("bankId", bankInfo.getBankId() + "");
            params.put("cardNumber", bankInfo.getCardNumber());
            params.put("openName", bankInfo.getOpenName());
            params.put("openBankName", bankInfo.getOpenBankName());
            // cardId goes along only when it is non-zero, so one request both adds a new card and
            // updates an existing one.
            if (bankInfo.getCardId() != 0) {
                params.put("cardId", bankInfo.getCardId() + "");
            }
            //添加或更新加银行信息
            PostFormBuilder builder = OkHttpUtils.post()
                    .url("https://api.clinic.example/doctor/doctorUser/bankAddUpdate");
            builder.params(params).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }


                        public void handleResponse(String response, int id) {
                            LogUtils.log("搜索患者", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                if ("200".equals(jsonObject.getString("code"))) {
                                    Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                    Type type = new TypeToken<PatientBankInfo>() {
                                    }.getType();
                                    // The server's record replaces the local one; if "data" is
                                    // missing, getJSONObject throws, the catch only prints it, and
                                    // no toast or refresh happens.
                                    bankInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), type);
                                    AcacheManager.getInstance(AddBankActivity.this).putModel(bankInfo);
                                    ToastUtils.show(AddBankActivity.this, message);
                                    showBankInfo(bankInfo);
                                } else {
                                    ToastUtils.show(AddBankActivity.this, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Checks run in row order (bank, address, card number, name), and the first one missing shows
     * its toast and stops. A bank id of 0 counts as no bank chosen.
     */
    private boolean validateBankInfo(PatientBankInfo bankInfo) {
        if (bankInfo.getBankId() == 0) {
            ToastUtils.show(this, "请填写开户银行行");
            return false;
        }
        if (bankInfo.getAddress() == null) {
            ToastUtils.show(this, "请填写开户所在地");
            return false;
        }
        if (bankInfo.getCardNumber() == null) {
            ToastUtils.show(this, "请填写储蓄卡号");
            return false;
        }
        if (bankInfo.getOpenName() == null) {
            ToastUtils.show(this, "请填写开户人姓名");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bank list with request code 1 counts. A missing id
        // extra reads as 0, which validation then rejects as no bank chosen.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String bankName = data.getStringExtra("BUNDLE_BANK_NAME");
            int bankId = data.getIntExtra("BUNDLE_BANK_ID", 0);
            if (bankInfo != null) {
                bankInfo.setOpenBankName(bankName);
                bankInfo.setBankId(bankId);
                zlBank.setRightInfo(bankName);
            }
        }
    }
}
