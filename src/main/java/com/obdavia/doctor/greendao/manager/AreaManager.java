/*
 * Wraps the session's AreaDao to replace the stored area list and to query it by code or by parent
 * id. The DAO is fetched from the application singleton when an AreaManager is constructed, so the
 * database session must be ready by then.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.greendao.dao.AreaDao;
import com.obdavia.doctor.utils.LogUtils;

import java.util.List;

public class AreaManager {
    private AreaDao areaDao=MyApplication.getInstance().getDaoSession().getAreaDao();
    public void replaceAll(List<Area> areas){
        // A null or empty list returns before deleteAll, so existing rows stay as they are.
        if (areas==null||areas.isEmpty())return;
        areaDao.deleteAll();
        LogUtils.log("删除全部","删除全部");
        areaDao.insertOrReplaceInTx(areas);
        // Key "4" is set false only after a non-empty replace; see SyncFlags.
        SyncFlags.flags.put("4",false);
    }

    public void insert(Area area){
        if (area!=null){
            areaDao.insertOrReplaceInTx(area);
        }
    }

      public List<Area> loadProvinces(){
          // distinct() collapses rows that are equal in every column, which the keyless AREA table
          // can hold.
          return areaDao.queryBuilder().where(AreaDao.Properties.AreaCode.eq("430000"  )).distinct().list();
      }
    public List<Area> loadByParentId(int parentId){
        return areaDao.queryBuilder().where(AreaDao.Properties.ParentId.eq(parentId+"")).distinct().list();
    }
}
