/*
 * Replaces or loads the whole stored position list through the session's PositionDao, which is
 * fetched from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Position;
import com.obdavia.doctor.greendao.dao.PositionDao;

import java.util.List;

public class PositionManager {
    private PositionDao positionDao=MyApplication.getInstance().getDaoSession().getPositionDao();
    public void replaceAll(List<Position> positions){
        if (positions==null||positions.size()==0)return;
        positionDao.deleteAll();
        positionDao.insertOrReplaceInTx(positions);
        // Key "3" is set false after a non-empty replace; see SyncFlags.
        SyncFlags.flags.put("3",false);
    }

    public List<Position> loadAll(){
        return positionDao.loadAll();
    }
}
