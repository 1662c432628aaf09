/*
 * Receives JPush broadcasts and acts on the JSON carried in the notification's extra field. For a
 * received notification, the type field can change the cached login's status and announce it over
 * EventBus, after which the login is written back to the cache. For an opened notification, the
 * type and the whole JSON go to PushMessageHandler. loginBean is reloaded from the cache at the
 * start of every broadcast.
 */
package com.obdavia.doctor.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdavia.doctor.holder.LoginHolder;
import com.obdavia.doctor.utils.PushMessageHandler;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver
{
    private LoginBean loginBean;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        loginBean =  AcacheManager.getInstance(context).getModel(LoginBean.class);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");

            // The loop walks all extras but acts only on the EXTRA_EXTRA key, so other keys pass
            // through and this one is handled at most once.
            for (String key : bundle.keySet())
            {
                if (key.equals(JPushInterface.EXTRA_EXTRA))
                {
                    // An empty extra string has no JSON to parse, so it is logged and skipped.
                    if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty())
                    {
                        Log.i("JPush", "This message has no Extra data");
                        continue;
                    }

                    try
                    {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));

                        // getInt throws JSONException when type is missing or not numeric, which
                        // the catch below logs and drops.
                        int pushType = json.getInt("type");
                        // Without a cached login there is nothing to update, so the push is
                        // ignored.
                        if(loginBean != null){
                            switch (pushType)
                            {
                                // Type 1001 sets status "2" and type 1002 sets "3"; each posts the
                                // updated bean wrapped in a LoginHolder for subscribers.
                                case 1001:
                                    loginBean.setStatus("2");
                                    EventBus.getDefault().post(new LoginHolder(loginBean));
                                    break;
                                case 1002:
                                    loginBean.setStatus("3");
                                    EventBus.getDefault().post(new LoginHolder(loginBean));
                                    break;
                                default:
                                    break;
                            }
                            // Runs for any type once a login is cached, even when the switch
                            // changed nothing.
                            AcacheManager.getInstance(context).putModel(loginBean);
                        }


                    } catch (JSONException e)
                    {
                        Log.e("JPush", "Get message extra JSON error!");
                    }

                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            for (String key : bundle.keySet())
            {
                if (key.equals(JPushInterface.EXTRA_EXTRA))
                {
                    if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty())
                    {
                        Log.i("JPush", "This message has no Extra data");
                        continue;
                    }

                    try
                    {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));

                        int pushType = json.getInt("type");

                        // Parsing matches the received branch, but no cached login is needed here;
                        // PushMessageHandler decides what opening the notification does from
                        // pushType and the full JSON.
                        PushMessageHandler handler = new PushMessageHandler(context, pushType, json);
                        handler.handle();
                    } catch (JSONException e)
                    {
                        Log.e("JPush", "Get message extra JSON error!");
                    }
                }
            }
        }
    }

}
