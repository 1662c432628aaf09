/*
 * Replaces or loads the whole stored article list through the session's ArticleDao, which is
 * fetched from the application singleton when the manager is constructed.
 */
package com.obdavia.doctor.greendao.manager;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.greendao.bean.Article;
import com.obdavia.doctor.greendao.dao.ArticleDao;

import java.util.List;

public class ArticleManager {
    private ArticleDao articleDao=MyApplication.getInstance().getDaoSession().getArticleDao();
    public void replaceAll(List<Article> articles){
        // Null or empty input returns early and keeps the old articles.
        if (articles==null||articles.size()==0)return;
        articleDao.deleteAll();
        articleDao.insertOrReplaceInTx(articles);
    }

    public List<Article> loadAll(){
        return articleDao.loadAll();
    }

}
