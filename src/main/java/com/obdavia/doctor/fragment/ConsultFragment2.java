/*
 * Lists either the doctor's orders or their consultations. The choice comes from a type in the
 * fragment arguments, and a state from the same arguments filters the list. onViewCreated reads
 * both values and binds the matching adapter to a list that it shares with the loader. onResume,
 * and setUserVisibleHint once views exist, call reloadConsults, which wires swipe-to-refresh to
 * loadConsults, shows the spinner and starts a request at once. loadConsults posts the doctor id,
 * state and token, parses the JSON envelope and refills the shared list in place. Tapping a row
 * opens WaitConsultActivity with the type, the state and the tapped bean.
 */
package com.obdavia.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.WaitConsultActivity;
import com.obdavia.doctor.adapter.ConsultAdapter;
import com.obdavia.doctor.adapter.OrderAdapter;
import com.obdavia.doctor.bean.ConsultBean;
import com.obdavia.doctor.bean.OrderBean;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.uicore.BaseFragment;
import com.obdavia.uicore.utils.AcacheManager;
import com.obdavia.uicore.widget.RefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultFragment2 extends BaseFragment {
    private Context             context;
    private SwipeRefreshLayout  refreshLayout;
    private RefreshRecyclerView consultList;
    private OrderAdapter        orderAdapter;
    private ConsultAdapter      consultAdapter;
    /**
     * State filter that loadConsults maps before sending; it stays 1 when the fragment has no
     * arguments.
     */
    private int  consultState = 1;
    /**
     * Type 1 shows orders and type 2 consultations; the type picks the adapter, the endpoint and
     * the bean class used to parse the response.
     */
    private int  consultType = 1;
    /**
     * Both lists are handed to their adapters once and afterwards only cleared and refilled, so
     * the adapters keep seeing the data that loadConsults delivers.
     */
    private List<ConsultBean> consults = new ArrayList<>();
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * Set at the end of onViewCreated; setUserVisibleHint checks it because it can be called
     * before the views exist, while refreshLayout is still null.
     */
    private boolean loaded;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_type_consult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt yields 0 for a missing key, so a bundle without these keys sets both
            // values to 0 instead of keeping the field defaults.
            consultType = bundle.getInt("BUNDEL_CONSULT_TYPE");
            consultState = bundle.getInt("BUNDEL_CONSULT_STATE");
        }
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        consultList = (RefreshRecyclerView) view.findViewById(R.id.rv);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        consultList.setLayoutManager(new LinearLayoutManager(context));
        // Only types 1 and 2 get an adapter and a click listener.
        if (consultType == 1) {
            orderAdapter = new OrderAdapter(context, orders);
            consultList.setAdapter(orderAdapter);
            orderAdapter.setListener(new OrderAdapter.OrderClickListener() {
                @Override
                public void onOrderClick(View view, int postion) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDEL_CONSULT_STATE", consultState);
                    bundle.putInt("BUNDEL_CONSULT_TYPE", consultType);
                    // postion indexes the shared orders list, so the bean passed on is the row
                    // currently shown.
                    bundle.putSerializable("OrderBean", orders.get(postion));
                    go(WaitConsultActivity.class, bundle);
                }

                @Override
                public void onOrderLongClick(View view, int postion) {
                }
            });
        } else if (consultType == 2) {
            consultAdapter = new ConsultAdapter(context, consults);
            consultList.setAdapter(consultAdapter);
            consultAdapter.setListener(new ConsultAdapter.ConsultClickListener() {
                @Override
                public void onConsultClick(View view, int postion) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDEL_CONSULT_STATE", consultState);
                    bundle.putInt("BUNDEL_CONSULT_TYPE", consultType);
                    bundle.putSerializable("ConsultBean", consults.get(postion));
                    go(WaitConsultActivity.class, bundle);
                }

                @Override
                public void onConsultLongClick(View view, int position) {
                }
            });
        }
        loaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from WaitConsultActivity fetches the list again.
        reloadConsults(consultState, consultType);
    }
    //不可见且视图已创建时重新加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!getUserVisibleHint()&&loaded){
            reloadConsults(consultState,consultType);
        }
    }

    /**
     * Picks the endpoint from the type and the state parameter from consultState, then posts the
     * request. The result lands in the anonymous callback, which updates whichever list matches
     * the fragment's type field.
     */
    private void loadConsults(int consultState, int consultType) {
        String url = "";
        int state = 1;
        if (consultType == 1) {
            url = "https://service.example/doctor/doctorConsultation/doctorOrderList";
        } else if (consultType == 2) {
            url = "https://service.example/doctor/doctorProfile/doctorDHZ";
        }
        // States 1 to 4 pass through unchanged, and any other value is sent as 0; for example,
        // consultState 5 posts state "0".
        switch (consultState) {
            case 1:
                state = 1;
                break;
            case 2:
                state = 2;
                break;
            case 3:
                state = 3;
                break;
            case 4:
                state = 4;
                break;
            default:
                state = 0;
                break;
        }
        OkHttpUtils
                .post()
                .url(url)
                .addParams("doctorId", AcacheManager.getInstance(mActivity).getDoctorId())
                .addParams("state", state + "")
                .addParams("token", AcacheManager.getInstance(mActivity).getUserToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops the spinner; the list keeps its previous
                        // rows.
                        refreshLayout.setRefreshing(false);
                    }

                    //解析
                    public void parseResponse(String response, int id) {
                        LogUtils.log("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when code or message is missing, and
                            // the catch below turns that into stopping the spinner.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                // Gson skips protected fields here; setting exclusion modifiers
                                // this way replaces Gson's default of skipping static and
                                // transient fields.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                // The field is read through ConsultFragment2.this because the
                                // enclosing method's consultType parameter would otherwise shadow
                                // it.
                                if (ConsultFragment2.this.consultType == 2) {
                                    List<ConsultBean> datas = gson.fromJson
                                            (jsonObject
                                                    .getJSONArray
                                                            ("data")
                                                    .toString
                                                            (),
                                                    new
                                                            TypeToken<ArrayList<ConsultBean>
                                                                    >() {
                                                            }
                                                            .getType());
                                    // clear plus addAll keeps the list object the adapter holds;
                                    // an empty data array leaves the list empty.
                                    consults.clear();
                                    consults.addAll(datas);
                                    consultList.notifyData();
                                } else if (ConsultFragment2.this.consultType == 1) {
                                    List<OrderBean> datas = gson.fromJson
                                            (jsonObject
                                                            .getJSONArray("data")
                                                            .toString(),
                                                    new
                                                            TypeToken<ArrayList<OrderBean>
                                                                    >() {
                                                            }
                                                            .getType());
                                    orders.clear();
                                    orders.addAll(datas);
                                    consultList.notifyData();
                                }
                                // The spinner is stopped here for code "200"; for other codes the
                                // branch below shows the server's message in a toast.
                                refreshLayout.setRefreshing(false);
                            } else {
                                ToastUtils.show(mActivity, msg);
                            }
                        } catch (JSONException e) {
                            refreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameters are final so the listener can capture them, and every later swipe repeats the
     * load with these same values. Each call replaces the previously set listener.
     */
    private void reloadConsults(final int consultState, final int consultType) {
        final SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadConsults(consultState, consultType);
            }
        };
        refreshLayout.setOnRefreshListener(listener);
        // setRefreshing(true) is posted so it runs once the view is attached. Calling it from code
        // does not fire OnRefreshListener, hence the direct onRefresh call after it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // The request starts here, before the posted spinner change runs.
        listener.onRefresh();
    }
}
