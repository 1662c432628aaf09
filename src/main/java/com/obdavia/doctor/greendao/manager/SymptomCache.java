/*
 * Stores and restores lists of Symptom through AcacheManager, using Gson to rebuild the objects
 * from the stored JSONArray.
 */
package com.obdavia.doctor.greendao.manager;

import android.content.Context;

import com.obdavia.doctor.bean.Symptom;
import com.obdavia.uicore.utils.AcacheManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SymptomCache {
    private Context context;

    public SymptomCache(Context context){
        this.context=context;
    }

    public List<Symptom> loadSymptoms(){
        List<Symptom> symptoms=new ArrayList<>();
        // The key is fixed at "symptom", but saveCache takes any key, so callers must save under
        // "symptom" for this to load it.
        JSONArray symptomArray = AcacheManager.getInstance(context).getJSonArray("symptom");
        if (symptomArray != null){
            // Only protected fields are excluded, because this call replaces Gson's default
            // skipping of static and transient fields.
            Gson gson= new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
            symptoms = gson.fromJson(symptomArray.toString(),new TypeToken<ArrayList<Symptom>>(){}.getType());
        }
        return symptoms;
    }

    public void saveCache(String key,JSONArray jsonArray){
        AcacheManager.getInstance(context).saveJSonArray(key, jsonArray);
    }
}
