/*
 * Holds one DAO per entity for a single working session over the shared database. The constructor
 * copies each registered DaoConfig and sets up its identity scope with the requested type. It then
 * builds the DAO on that copy together with this session, and registers it against its entity
 * class so the base session can route generic entity calls to it. The getters expose those same
 * DAO instances for the life of the session.
 */
package com.obdavia.doctor.greendao.dao;

import com.obdavia.doctor.greendao.bean.Area;
import com.obdavia.doctor.greendao.bean.Article;
import com.obdavia.doctor.greendao.bean.Bank;
import com.obdavia.doctor.greendao.bean.Banner;
import com.obdavia.doctor.greendao.bean.DbVersion;
import com.obdavia.doctor.greendao.bean.Department;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.greendao.bean.Position;
import com.obdavia.doctor.greendao.bean.SysNotice;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; cloning keeps this session's identity scope
     * apart from other sessions made by the same DaoMaster.
     */
    private final DaoConfig areaDaoConfig;
    private final DaoConfig dbVersionDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig positionDaoConfig;
    private final DaoConfig sysNoticeDaoConfig;
    private final DaoConfig bankDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig doctorDaoConfig;

    /**
     * Each is created once in the constructor and shared by every caller of the matching getter.
     */
    private final AreaDao areaDao;
    private final DbVersionDao dbVersionDao;
    private final DepartmentDao departmentDao;
    private final PositionDao positionDao;
    private final SysNoticeDao sysNoticeDao;
    private final BankDao bankDao;
    private final BannerDao bannerDao;
    private final ArticleDao articleDao;
    private final DoctorDao doctorDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master did not register, so clone would throw;
        // initIdentityScope then sets up a scope of the given type on this copy only.
        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        dbVersionDaoConfig = daoConfigMap.get(DbVersionDao.class).clone();
        dbVersionDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        positionDaoConfig = daoConfigMap.get(PositionDao.class).clone();
        positionDaoConfig.initIdentityScope(type);

        sysNoticeDaoConfig = daoConfigMap.get(SysNoticeDao.class).clone();
        sysNoticeDaoConfig.initIdentityScope(type);

        bankDaoConfig = daoConfigMap.get(BankDao.class).clone();
        bankDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        doctorDaoConfig = daoConfigMap.get(DoctorDao.class).clone();
        doctorDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, and each receives this session as its
        // owner.
        areaDao = new AreaDao(areaDaoConfig, this);
        dbVersionDao = new DbVersionDao(dbVersionDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        positionDao = new PositionDao(positionDaoConfig, this);
        sysNoticeDao = new SysNoticeDao(sysNoticeDaoConfig, this);
        bankDao = new BankDao(bankDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        doctorDao = new DoctorDao(doctorDaoConfig, this);

        // Registration maps each entity class to its DAO so base-session calls that take a bare
        // entity, such as insert or delete, can find the right DAO; an entity left out here cannot
        // be handled that way.
        registerDao(Area.class, areaDao);
        registerDao(DbVersion.class, dbVersionDao);
        registerDao(Department.class, departmentDao);
        registerDao(Position.class, positionDao);
        registerDao(SysNotice.class, sysNoticeDao);
        registerDao(Bank.class, bankDao);
        registerDao(Banner.class, bannerDao);
        registerDao(Article.class, articleDao);
        registerDao(Doctor.class, doctorDao);
    }

    /**
     * Returns the same instance every time; its identity scope follows the type chosen when this
     * session was created.
     */
    public AreaDao getAreaDao() {
        return areaDao;
    }

    public DbVersionDao getDbVersionDao() {
        return dbVersionDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public PositionDao getPositionDao() {
        return positionDao;
    }

    public SysNoticeDao getSysNoticeDao() {
        return sysNoticeDao;
    }

    public BankDao getBankDao() {
        return bankDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public DoctorDao getDoctorDao() {
        return doctorDao;
    }
}
