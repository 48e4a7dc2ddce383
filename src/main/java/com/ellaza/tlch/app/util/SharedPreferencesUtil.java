/*
 * Stores every setting in one private SharedPreferences file, with write and read pairs for
 * strings, booleans, ints, longs and doubles. writeUser, getUser and clearUser map UserBean fields
 * onto AppConfig keys through those pairs. Every write opens its own editor and commits
 * synchronously on the calling thread. Writes return silently on a null Context, but reads call it
 * directly. A key must be read with the same type it was written with, or SharedPreferences throws
 * ClassCastException.
 */
package com.ellaza.tlch.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.tlch.app.bean.UserBean;
import com.ellaza.tlch.app.constants.AppConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {
    /**
     * Every method opens this same file name; renaming it would leave values already stored out of
     * reach.
     */
    private static final String INFO_NAME = "tlh.cfg";

    /**
     * Unlike the single-key writes, this puts all entries into one editor and commits them once. A
     * null map throws when keySet is called.
     */
    public static void write(Context context, Map<String, String> params) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            Set<String> keys = params.keySet();
            Iterator<String> it = keys.iterator();

            while (it.hasNext()) {
                String key = it.next();
                editor.putString(key, params.get(key));
            }
            // commit writes to disk before returning and returns a success flag, which is ignored
            // here.
            editor.commit();
        }
    }

    /**
     * 保存U客户 消息
     */
    public static void writeUser(Context context, UserBean user) {
        // Each field is a separate call and a separate disk commit, so saving a user costs eight
        // commits.
        SharedPreferencesUtil.write(context, AppConfig.UID, user.getUid()); // 用户ID
        SharedPreferencesUtil.write(context, AppConfig.USER_NAME, user.getUserName()); // 用户名
        SharedPreferencesUtil.write(context, AppConfig.LOGIN_NAME, user.getLoginName()); // 用户登录名
        SharedPreferencesUtil.write(context, AppConfig.PASSWORD, user.getPassword()); // 用户密码
        SharedPreferencesUtil.write(context, AppConfig.CELL_PHONE, user.getCellPhone()); // 手机号码
        SharedPreferencesUtil.write(context, AppConfig.HEAD_ICON, user.getLogo()); // 用户头像，使用路径的形式
        SharedPreferencesUtil.write(context, AppConfig.EMAIL, user.getEmail()); // 电子邮件
        // Gender is stored as an int, so it must be read back with readInt, as getUser does;
        // read() on this key would throw ClassCastException.
        SharedPreferencesUtil.writeInt(context, AppConfig.GENDER, user.getGender()); // 用户性别
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUser(Context context) {
        // getUser never returns null: keys that are missing give null string fields and gender 0,
        // even if no user was ever saved.
        UserBean user = new UserBean();
        user.setUid(SharedPreferencesUtil.read(context, AppConfig.UID)); // 用户ID
        user.setUserName(SharedPreferencesUtil.read(context, AppConfig.USER_NAME)); // 用户名
        user.setLoginName(SharedPreferencesUtil.read(context, AppConfig.LOGIN_NAME)); // 用户登录名
        user.setPassword(SharedPreferencesUtil.read(context, AppConfig.PASSWORD)); // 用户密码
        user.setCellPhone(SharedPreferencesUtil.read(context, AppConfig.CELL_PHONE)); // 手机号码
        user.setLogo(SharedPreferencesUtil.read(context, AppConfig.HEAD_ICON)); // 用户头像，使用路径的形式
        user.setEmail(SharedPreferencesUtil.read(context, AppConfig.EMAIL)); // 电子邮件
        user.setGender(SharedPreferencesUtil.readInt(context, AppConfig.GENDER, 0)); // 用户性别
        return user;
    }
    /**
     * 写入基本类型
     *
     * @param key
     * @param value
     */
    public static void write(Context context, String key, String value) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Passing a null value removes the key, which is what clearUser relies on.
            editor.putString(key, value);
            editor.commit();
        }
    }
    /**
     * 写入基本类型bool
     *
     * @param key
     * @param value
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * 写入基本类型 int
     *
     * @param key
     * @param value
     */
    public static void writeInt(Context context, String key, int value) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * 写入基本类型
     *
     * @param key
     * @param value
     */
    public static void writeLong(Context context, String key, long value) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * 写入基本类型 double
     *
     * @param key
     * @param value
     */
    public static void writeDouble(Context context, String key, double value) {
        if (context == null) {
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The double is narrowed to float, keeping only about seven significant digits, so a
            // coordinate read back by readDouble is close to the value written but not equal to
            // it.
            editor.putFloat(key, (float) value);
            editor.commit();
        }
    }

    /**
     * 读取配置
     *
     * @param context
     * @param key
     * @return
     */
    public static String read(Context context, String key) {
        // Unlike the writers there is no null-Context check, so a null Context throws
        // NullPointerException; a missing key returns null.
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static boolean readBoolean(Context context, String key) {
        // An absent key reads as false.
        return readBoolean(context, key, false);
    }

    /**
     * 读取配置
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean readBoolean(Context context, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    /**
     * 读取配置
     *
     * @param context
     * @param key
     * @return
     */
    public static int readInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 读取配置 double
     *
     * @param context
     * @param key
     * @return
     */
    public static double readDouble(Context context, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        // The stored float is widened to double on return; the float default is what
        // DistanceUtil's -1 check compares against.
        return sp.getFloat(key, defValue);
    }

    /**
     * 读取配置
     *
     * @param context
     * @param key
     * @return
     */
    public static long readLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }


    /**
     * 清空用户信息
     */
    public static void clearUser(Context context) {
        // These null writes remove the keys, so getUser afterwards sees null fields. Gender is
        // reset to 0 rather than removed, which reads the same as a missing gender.
        write(context, AppConfig.UID, null);
        write(context, AppConfig.USER_NAME, null);
        write(context, AppConfig.LOGIN_NAME, null);
        write(context, AppConfig.PASSWORD, null);
        write(context, AppConfig.CELL_PHONE, null);
        write(context, AppConfig.HEAD_ICON, null);
        write(context, AppConfig.EMAIL, null);
        writeInt(context, AppConfig.GENDER, 0);
    }
}
