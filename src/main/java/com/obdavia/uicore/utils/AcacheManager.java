/*
 * Wraps one ACache rooted in the app's files directory behind a lazily created singleton, storing
 * the login token, a phone number, and per-user models and JSON arrays. Per-user entries are keyed
 * by the current token string followed by a class simple name or caller key, so saveUserToken must
 * run before models are stored or read for that user; changing the token makes earlier entries
 * unreachable under the new prefix.
 */
package com.obdavia.uicore.utils;

import android.content.Context;

import com.obdavia.uicore.bean.LoginBean;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Desc  ACache管理类
 */

public class AcacheManager {
    private ACache mACache;
    private static final String FLAG_TOKEN="FLAG_TOKE";
    private static final String FLAG_PHONE="FLAG_TPHONE";
    private static  AcacheManager instance;
    /**
     * 60 * 60 * 24 * 7 evaluates to 604800.
     */
    public final static int MAX_CACHE_TIME = 60 * 60 * 24 * 7;

    private AcacheManager(Context ctx){
        mACache=ACache.get(ctx.getFilesDir());
    }

    /**
     * The Context only matters on the first call; later calls return the existing instance
     * whatever Context they pass.
     */
    public static  AcacheManager getInstance(Context ctx){
        if(instance==null){
            instance=new AcacheManager(ctx);
        }
        return instance;
    }

    public <T extends Serializable> T getModel(Class<? extends T> modelClass){
        // The key is the token plus the simple name, e.g. token "abc" and LoginBean give
        // "abcLoginBean"; the cast is unchecked.
        return (T) mACache.getAsObject(getUserToken() + modelClass.getSimpleName());
    }

    public <T extends Serializable> void putModel(T model){
        if(model!=null){
            mACache.put(getUserToken()+model.getClass().getSimpleName(),model);
        }
    }

    public <T extends Serializable> void putModel(T model, int maxCacheTime){
        if(model!=null){
            mACache.put(getUserToken()+model.getClass().getSimpleName(), model, maxCacheTime);
        }
    }

    public void saveUserToken(String userToken){
        // Null or empty tokens are ignored, leaving any stored token in place.
        if(userToken!=null && !userToken.equals("")){
            mACache.put(FLAG_TOKEN,userToken);
        }
    }

    public String getUserToken(){
        return mACache.getAsString(FLAG_TOKEN);
    }

    public void clearToken(){
        mACache.put(FLAG_TOKEN,"");
    }

    public void clearCache(){
        mACache.clear();
    }

    /*以下是对于手机号的缓存*/
    public void savePhoneNum(String phoneNum){
        if(phoneNum!=null && !phoneNum.equals("")){
            mACache.put(FLAG_PHONE,phoneNum);
        }
    }

    public String getPhoneNum(){
        return mACache.getAsString(FLAG_PHONE);
    }
    public void clearPhoneNum(){
        mACache.put(FLAG_PHONE,"");
    }

    public String getDoctorId(){
        return getModel(LoginBean.class).getDoctorId();
    }

    /*按用户缓存JSON数组*/
    public void saveJSonArray(String key,JSONArray array){
        mACache.put(getUserToken()+key, array);
    }
    public JSONArray getJSonArray(String key){
        return mACache.getAsJSONArray(getUserToken() + key);
    }

    public void clearJSonArray(String key){
        mACache.remove(getUserToken()+key);
    }
}
