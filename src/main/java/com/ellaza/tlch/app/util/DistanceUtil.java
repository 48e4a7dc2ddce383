/*
 * Computes the straight-line distance in kilometres between a "longitude,latitude" string and the
 * address coordinates stored through SharedPreferencesUtil, using AMapUtils and rounding to one
 * decimal. It returns -1 when no coordinates have been stored.
 */
package com.ellaza.tlch.app.util;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ellaza.tlch.app.constants.AppConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DistanceUtil
{

    //创建单例对象
    public DistanceUtil getInstance(String LongAlt){
       if(instance == null){
           instance = new DistanceUtil();
       }
        return instance;
    }
    private DistanceUtil() {}
    private DistanceUtil instance;

    /**
     * 获取两点之间的距离(公里)
     */
    public static float getDistance(String startLonLat, Context context)
    {
        float dis = -1;
        //使用分隔符将经纬度分离
            String[] lonLat = startLonLat.split(",");
            double long1 = Double.parseDouble(lonLat[0]);
            double lat1 = Double.parseDouble(lonLat[1]);
            double latitude = SharedPreferencesUtil.readDouble(context, AppConfig.ADDR_LAT, -1);  // 维度
            double longitude = SharedPreferencesUtil.readDouble(context, AppConfig.ADDR_LON, -1); // 经度
            // -1 is the default that readDouble returns when a key was never written, so either
            // coordinate being missing skips the calculation.
            if (latitude != -1 && longitude != -1) {
                //保留一位小数
                DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                String disText = df.format(AMapUtils.calculateLineDistance(
                        new LatLng(lat1, long1), new LatLng(latitude, longitude)) / 1000);
                dis = Float.valueOf(disText);
            }
        return dis;
    }

}
