/*
 * Replaces or loads the whole stored bank list through the session's BankDao, which is fetched
 * from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Bank;
import com.obdavia.doctor.greendao.dao.BankDao;

import java.util.List;

public class BankManager {
    private BankDao bankDao=MyApplication.getInstance().getDaoSession().getBankDao();
    public void replaceAll(List<Bank> banks){
        // Null or empty input returns before deleteAll, so the old rows survive.
        if (banks==null||banks.size()==0)return;
        bankDao.deleteAll();
        bankDao.insertOrReplaceInTx(banks);
    }

    public List<Bank> loadAll(){
        return bankDao.loadAll();
    }

}
