/*
 * Replaces or loads the whole stored banner list through the session's BannerDao, which is fetched
 * from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Banner;
import com.obdavia.doctor.greendao.dao.BannerDao;

import java.util.List;

public class BannerManager {
    private BannerDao bannerDao= MyApplication.getInstance().getDaoSession().getBannerDao();
    public void replaceAll(List<Banner> banners){
        // Null or empty input returns before deleteAll, leaving the current banners in place.
        if (banners==null||banners.size()==0)return;
        bannerDao.deleteAll();
        bannerDao.insertOrReplaceInTx(banners);
    }

    public List<Banner> loadAll(){
        return bannerDao.loadAll();
    }
}
