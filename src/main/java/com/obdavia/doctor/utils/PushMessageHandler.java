/*
 * Routes a push message to a screen by its numeric type. Types 1000 to 1002 open the alert message
 * screen, 3000 opens the new patient screen, and 5000 opens the re-evaluation screen with an order
 * number taken from the payload. Other types are ignored. Every launch sets NEW_TASK so it can
 * start from a non-Activity context, and CLEAR_TOP so an instance already in the task is brought
 * forward and the screens above it are closed.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdavia.doctor.acitvity.NewPatientActivity;
import com.obdavia.doctor.acitvity.ReEvaluationActivity;
import com.obdavia.doctor.msg.AlertMsgActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    private Context context;
    private int msgType;
    /**
     * Only read for type 5000, so it can be null for the other types.
     */
    private JSONObject json;


    public PushMessageHandler(Context context, int msgType, JSONObject json) {
        this.context = context;
        this.json = json;
        this.msgType = msgType;
    }

    public void handle() {
        switch (msgType) {
            case 1000:
            case 1001:
            case 1002:
                Intent intent = new Intent(context, AlertMsgActivity.class);
                intent.putExtra("SYSTEM_MSG", 291);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 3000:
                Intent patientIntent = new Intent(context, NewPatientActivity.class);
                patientIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(patientIntent);
                break;
            case 5000:
                String orderNumber = null;
                try {
                    // The order number is read from the payload's "json" key. If that key is
                    // missing, getString throws, the error is logged and no screen is opened.
                    orderNumber = json.getString("json");
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", orderNumber);
                    Intent evaluationIntent = new Intent(context, ReEvaluationActivity.class);
                    evaluationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    evaluationIntent.putExtras(bundle);
                    context.startActivity(evaluationIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }


    }
}
