package com.ellaza.tlch.app.util;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DistanceUtil
{

    //创建单例对象
    public DistanceUtil getInstance(String LongAlt){
       if(DistanceUtil == null){
           DistanceUtil = new DistanceUtil();
       }
        return DistanceUtil;
    }
    private DistanceUtil() {}
    private DistanceUtil DistanceUtil;

    /**
     * 获取两点之间的距离(公里)
     */
    public static float getDistance(String StartLongAlt, Context mContext)
    {
        float dis = -1;
        //使用分隔符将经纬度分离
            String[] Dis = StartLongAlt.split(",");
            double long1 = Double.parseDouble(Dis[0]);
            double lat1 = Double.parseDouble(Dis[1]);
            double latitude = SharedPreferencesUtil.readDouble(mContext, "ADDR_LAT", -1);  // 维度
            double longitude = SharedPreferencesUtil.readDouble(mContext, "ADDR_LON", -1); // 经度
            if (latitude != -1 && longitude != -1) {
                //保留一位小数
                DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                String dis1 = df.format(AMapUtils.calculateLineDistance(
                        new LatLng(lat1, long1), new LatLng(latitude, longitude)) / 1000);
                dis = Float.valueOf(dis1);
            }
        return dis;
    }

}
