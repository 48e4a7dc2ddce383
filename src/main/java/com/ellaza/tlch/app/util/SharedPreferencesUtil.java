package com.ellaza.tlch.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.tlch.app.bean.UserBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {
    private static final String INFO_NAME = "tlh.cfg";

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
            editor.commit();
        }
    }

    /**
     * 保存U客户 消息
     */
    public static void writeUser(Context convtext, UserBean d) {
        SharedPreferencesUtil.write(convtext, "UID", d.getUid()); // 用户ID
        SharedPreferencesUtil.write(convtext, "USER_NAME", d.getUserName()); // 用户名
        SharedPreferencesUtil.write(convtext, "LOGIN_NAME", d.getLoginName()); // 用户登录名
        SharedPreferencesUtil.write(convtext, "PASSWORD", d.getPassword()); // 用户密码
        SharedPreferencesUtil.write(convtext, "CELL_PHONE", d.getCellPhone()); // 手机号码
        SharedPreferencesUtil.write(convtext, "HEAD_ICON", d.getLogo()); // 用户头像，使用路径的形式
        SharedPreferencesUtil.write(convtext, "EMAIL", d.getEmail()); // 电子邮件
        SharedPreferencesUtil.writeInt(convtext, "GENDER", d.getGender()); // 用户性别
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUser(Context context) {
        UserBean d = new UserBean();
        d.setUid(SharedPreferencesUtil.read(context, "UID")); // 用户ID
        d.setUserName(SharedPreferencesUtil.read(context, "USER_NAME")); // 用户名
        d.setLoginName(SharedPreferencesUtil.read(context, "LOGIN_NAME")); // 用户登录名
        d.setPassword(SharedPreferencesUtil.read(context, "PASSWORD")); // 用户密码
        d.setCellPhone(SharedPreferencesUtil.read(context, "CELL_PHONE")); // 手机号码
        d.setLogo(SharedPreferencesUtil.read(context, "HEAD_ICON")); // 用户头像，使用路径的形式
        d.setEmail(SharedPreferencesUtil.read(context, "EMAIL")); // 电子邮件
        d.setGender(SharedPreferencesUtil.readInt(context, "GENDER", 0)); // 用户性别
        return d;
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
        SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static boolean readBoolean(Context context, String key) {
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
        write(context, "UID", null);
        write(context, "USER_NAME", null);
        write(context, "LOGIN_NAME", null);
        write(context, "PASSWORD", null);
        write(context, "CELL_PHONE", null);
        write(context, "HEAD_ICON", null);
        write(context, "EMAIL", null);
        writeInt(context, "GENDER", 0);
    }
}
