package cn.com.lorravel.common.utils;

import android.content.Context;

import cn.com.lorravel.common.dao.DaoMaster;
import cn.com.lorravel.common.dao.DaoSession;
import cn.com.lorravel.common.dao.HospitalDao;

import de.greenrobot.dao.AbstractDao;

/**
 * The app's database: one greenDAO session over "liver.db".
 */
public class DBUtils {
    private static DaoSession daoSession;

    public static synchronized DaoSession getSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "liver.db", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    public static AbstractDao getDao(Context context, Class<?> entityClass) {
        return getSession(context).getDao(entityClass);
    }

    public static HospitalDao getHospitalDao(Context context) {
        return getSession(context).getHospitalDao();
    }

    /**
     * Rows are keyed by their user id (or id), so a second insert of the same key replaces it.
     */
    public static void insertOrUpdate(Context context, Object entity) {
        getSession(context).insertOrReplace(entity);
    }
}
