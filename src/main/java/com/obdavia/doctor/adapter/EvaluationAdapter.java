/*
 * Renders one evaluation card per EvaluationBean: the reviewer label, date, text, an optional star
 * rating, an icon picked by experience project, the avatar, and a nested three-column grid of
 * attached photos. Tapping a photo opens PhotoActivity with the tapped index and the card's full
 * URL list, which requires context to be an AppActivity. The reply button opens a RevertDialog.
 * Its text goes to submitRevert, which posts it and, on success, writes the reply into the bean
 * that then sits at the same list position. The source value passed to the constructor controls
 * whether unreplied cards show the reply entry.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.PhotoActivity;
import com.obdavia.doctor.bean.EvaluationBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.ToastUtils;
import com.obdavia.doctor.widget.RevertDialog;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.bean.ImageBean;
import com.obdavia.uicore.utils.AcacheManager;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.EvaluationHolder> {

    public class EvaluationHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private XLHRatingBar ratingBar;
        private ImageView typeIcon;
        private RecyclerView imageList;

        private RelativeLayout revertLayout1;
        private RelativeLayout revertLayout2;
        private TextView revertBtn;
        private TextView revertTimeText;
        private TextView revertContentText;

        public EvaluationHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_img);
            ratingBar = (XLHRatingBar) itemView.findViewById(R.id.ratingbar1);
            imageList = (RecyclerView) itemView.findViewById(R.id.rvEv);

            revertLayout1 = (RelativeLayout) itemView.findViewById(R.id.revert_layout1);
            revertLayout2 = (RelativeLayout) itemView.findViewById(R.id.revert_layout2);

            revertTimeText = (TextView) itemView.findViewById(R.id.tv_revert_time);
            revertContentText = (TextView) itemView.findViewById(R.id.tv_revert_content);
            revertBtn = (TextView) itemView.findViewById(R.id.revertBtn);
        }
    }

    /**
     * Held by reference, and submitRevert writes replies back into these same beans.
     */
    private List<EvaluationBean> items;

    private Context context;

    /**
     * Compared only with 292 in onBindViewHolder, to decide whether a card without an audited
     * reply shows the reply entry.
     */
    private int source;

    public EvaluationAdapter(List<EvaluationBean> items, Context context, int source) {
        this.items = items;
        this.context = context;
        this.source = source;
    }

    @Override
    public EvaluationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .evaluation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EvaluationHolder holder, final int position) {
        final EvaluationBean bean = items.get(position);

        // A non-empty mobile number is shown masked by CommonUtils.maskSensitive, and an empty or
        // null one falls back to the fixed anonymous label.
        if (!TextUtils.isEmpty(bean.getMobile())) {
            holder.nameText.setText(CommonUtils.maskSensitive(bean.getMobile()));
        } else {
            holder.nameText.setText("匿名");
        }

        // The creation time goes through CommonUtils.formatTime with a year-month-day pattern.
        holder.timeText.setText(CommonUtils.formatTime(bean.getCreatTime(), "yyyy-MM-dd"));
        holder.contentText.setText(bean.getInfo());

        // The star level must be an integer string, and it sets both the star count and the
        // selected count, so "4" shows four stars with all four selected.
        if (!TextUtils.isEmpty(bean.getDoctorStarLevel())) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setCountNum(Integer.parseInt(bean.getDoctorStarLevel()));
            holder.ratingBar.setCountSelected(Integer.parseInt(bean.getDoctorStarLevel()));
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // Only the values 1, 2, 3, 5 and 6 set an icon; any other value, including null, leaves
        // the icon view unchanged.
        String type = bean.getExperienceProject();
        if ("1".equals(type)) {
            holder.typeIcon.setImageResource(R.drawable.interrogation_bat);
        } else if ("2".equals(type)) {
            holder.typeIcon.setImageResource(R.drawable.consultation_bat);
        } else if ("3".equals(type)) {
            holder.typeIcon.setImageResource(R.drawable.patients_bat);
        } else if ("5".equals(type)) {
            holder.typeIcon.setImageResource(R.drawable.operation_bat);
        } else if ("6".equals(type)) {
            holder.typeIcon.setImageResource(R.drawable.famous_doctor);
        }

        // An audited reply ("1") takes precedence and shows the reply text and time. Otherwise the
        // reply entry appears only when source is 292; other rows show neither.
        if ("1".equals(bean.getAuditRevert())) {
            holder.revertContentText.setText(bean.getRevert());
            holder.revertTimeText.setText(CommonUtils.formatTime(bean.getRevertTime(), "yyyy-MM-dd"));

            holder.revertLayout1.setVisibility(View.GONE);
            holder.revertLayout2.setVisibility(View.VISIBLE);
        } else if (source == 292) {
            holder.revertLayout1.setVisibility(View.VISIBLE);
            holder.revertLayout2.setVisibility(View.GONE);
        } else {
            holder.revertLayout1.setVisibility(View.GONE);
            holder.revertLayout2.setVisibility(View.GONE);
        }

        // The boy portrait is used both while the avatar loads and when loading fails.
        ImageLoader.loadImage(context, bean.getThumbnailIcon(), R.drawable.head_portrait_boy,
                R.drawable.head_portrait_boy,
                holder.avatar);

        // The URLs keep the order of the evaluation's image list, which must not be null here. The
        // list is final so that the click listener below can pass this same list on.
        final ArrayList<String> urls = new ArrayList<>();
        for (ImageBean imageBean : bean.getEvaluationList()) {
            urls.add(imageBean.getAccessUrl());
        }

        // Each bind creates a new PhotoAdapter and a new vertical grid with 3 columns for the
        // nested list.
        PhotoAdapter adapter = new PhotoAdapter(urls, context);
        holder.imageList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager
                .VERTICAL, false));
        // The listener is typed as ImageAdapter.ImageClickListener because PhotoAdapter only adds
        // a constructor and inherits setListener from ImageAdapter.
        adapter.setListener(new ImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(int position) {
                // This position shadows the row position and is the index of the tapped photo. It
                // goes to PhotoActivity under POSITION, together with the URL list under
                // PHOTO_URLS.
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                bundle.putSerializable("PHOTO_URLS", urls);
                ((AppActivity) context).go(PhotoActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        holder.imageList.setAdapter(adapter);

        holder.revertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean and row position are captured at bind time and carried through the
                // dialog into submitRevert.
                showRevertDialog(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 显示回复对话框
     *
     * @param bean
     */
    private void showRevertDialog(final EvaluationBean bean, final int position) {
        // The dialog subclass fixes the title to the reply label and accepts any content as
        // correctly formatted.
        RevertDialog dialog = new RevertDialog(context, R.style.CustomDialog) {
            @Override
            public String getTitle() {
                return "回复";
            }

            @Override
            public boolean isRightFormart(String content) {
                return true;
            }
        };
        dialog.setOnSimpleEditListener(new RevertDialog.OnSimpleEditListener() {
            @Override
            public void onSuccess(String content) {
                // An empty or null evaluation id silently skips the request.
                String id = bean.getEvaluationId();
                if (!TextUtils.isEmpty(id)) submitRevert(content, id, position);
            }
        });
        dialog.show();
    }

    /**
     * Posts the reply with the stored user token. On code "200" the bean gets the reply text and
     * the current time in milliseconds as a string. Any other code toasts the server message, and a
     * failed request toasts that the reply failed.
     */
    private void submitRevert(final String revert, String id, final int position) {
        // Sends three form parameters: the token, the reply text and the evaluation id.
        OkHttpUtils
                .post()
                .url("https://clinic.example/doctor/doctorUser/evaluationRevert")
                .addParams("token", AcacheManager.getInstance(context).getUserToken())
                .addParams("revert", revert)
                .addParams("evaluationId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(context, "回复失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If either code or message is missing, getString throws. That lands
                            // in the catch below, which only prints the stack trace, so no toast
                            // appears.
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if ("200".equals(code)) {
                                // The bean is looked up again by position when the response
                                // arrives, and only the bean is changed; nothing here redraws the
                                // row.
                                EvaluationBean bean = items.get(position);
                                bean.setRevert(revert);
                                bean.setRevertTime(System.currentTimeMillis() + "");
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
