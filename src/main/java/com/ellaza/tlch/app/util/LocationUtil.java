/*
 * A process-wide singleton around LocationManager. getLocation registers one listener with both
 * the network and GPS providers, and each fix is forwarded to the single OnLocationChangeListener,
 * if one is set. stopLocation unregisters the listener and drops the manager, and the next
 * getLocation fetches it again, so start and stop may alternate. isGpsOpen is a standalone static
 * check that does not touch the singleton.
 */
package com.ellaza.tlch.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtil
{

    private Context mContext;

    /**
     * The instance keeps the Context from the first getInstance call; contexts passed on later
     * calls are ignored.
     */
    private static LocationUtil instance;

    private LocationManager locationManager;

    // 判断GPS是否打开
    public static boolean isGpsOpen(Context context)
    {
        // 获取GPS信息
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static LocationUtil getInstance(Context context)
    {
        if (instance == null)
            instance = new LocationUtil(context);
        return instance;
    }

    private LocationUtil(Context context)
    {
        mContext = context;
        this.locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }


    public void getLocation()
    {
        // The manager is null after stopLocation, so it is fetched again here before
        // re-registering.
        if (locationManager == null)
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 该位置提供者需要清单文件声明权限
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        // With minTime 0 and minDistance 0 every update is delivered, and fixes from both
        // providers arrive on the same listener, interleaved. This overload delivers callbacks on
        // the calling thread's Looper, so getLocation must be called from a Looper thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    public void stopLocation()
    {
        if (locationManager != null)
        {
            locationManager.removeUpdates(locationListener);
            // Nulling the manager makes a second stopLocation do nothing.
            locationManager = null;
        }
    }

    private LocationListener locationListener = new LocationListener()
    {

        @Override
        public void onLocationChanged(Location location)
        {
            // Fixes that arrive before a listener is set are dropped.
            if (mListener != null)
                mListener.onLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
    };

    public interface OnLocationChangeListener
    {
        public void onLocation(Location location);
    }

    private OnLocationChangeListener mListener;

    /**
     * Only one listener is kept: a new one replaces the old one, and null stops forwarding.
     */
    public void setOnLocationChangeListener(OnLocationChangeListener mListener)
    {
        this.mListener = mListener;
    }

}
