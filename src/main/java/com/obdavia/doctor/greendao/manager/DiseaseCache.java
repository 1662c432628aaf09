/*
 * Stores and restores lists of Disease through AcacheManager under a key the caller chooses.
 * saveCache hands over a JSONArray, and loadCache turns the stored array back into Disease objects
 * with Gson.
 */
package com.obdavia.doctor.greendao.manager;

import android.content.Context;

import com.obdavia.doctor.bean.Disease;
import com.obdavia.uicore.utils.AcacheManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DiseaseCache {
    private Context context;

    public DiseaseCache (Context context){
        this.context = context;
    }

    public List<Disease> loadCache(String key){
        List<Disease> diseases = new ArrayList<>();

        // When this gives null for the key, the empty list created above is returned, so callers
        // get a list rather than null.
        JSONArray diseaseArray = AcacheManager.getInstance(context).getJSonArray(key);
        if (diseaseArray != null){
            // excludeFieldsWithModifiers replaces Gson's default exclusion, so only protected
            // fields are skipped while static and transient fields are read.
            Gson gson= new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
            diseases=gson.fromJson(diseaseArray.toString(), new TypeToken<ArrayList<Disease>>(){}.getType());
        }

        return diseases;
    }

    public void saveCache(String key,JSONArray jsonArray){
        AcacheManager.getInstance(context).saveJSonArray(key, jsonArray);
    }

}
