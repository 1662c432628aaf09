/*
 * Stores and restores lists of DrugClassify through AcacheManager, using Gson to rebuild the
 * objects from the stored JSONArray.
 */
package com.obdavia.doctor.greendao.manager;

import android.content.Context;

import com.obdavia.doctor.bean.DrugClassify;
import com.obdavia.uicore.utils.AcacheManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DrugClassifyCache {
    private Context context;

    public DrugClassifyCache (Context context){
        this.context= context;
    }

    public List<DrugClassify> loadDrugClassifies(){
        List<DrugClassify> classifies = new ArrayList<>();
        // The key here is fixed at "drug", while saveCache accepts any key, so data must be saved
        // under "drug" for this method to find it.
        JSONArray classifyArray = AcacheManager.getInstance(context).getJSonArray("drug");
        if (classifyArray != null){
            // Setting the excluded modifiers replaces Gson's default, so only protected fields are
            // skipped; static and transient fields are read.
            Gson gson= new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
            classifies = gson.fromJson(classifyArray.toString(), new TypeToken<ArrayList<DrugClassify>>(){}.getType());

            return classifies;
        }

        return classifies;
    }

    public void saveCache(String key,JSONArray jsonArray){
        AcacheManager.getInstance(context).saveJSonArray(key,jsonArray);
    }
}
