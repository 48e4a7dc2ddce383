/*
 * Draws the restaurant pin from the MyMapActivity extras and, when a saved location exists, a "me"
 * marker joined to it by a straight line. The line is a direct segment, not a computed route. The
 * camera is centred on the restaurant at zoom 14. As in MyMapActivity, lifecycle calls are
 * forwarded to the MapView, and mapView.onCreate precedes getMap.
 */
package com.ellaza.tlch.app.map;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;

/**
 * 到餐厅的路线：我的位置与餐厅位置之间连线（不含导航）
 */
public class MyMapNavActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;
	Marker sellerMarker, myMarker;
	Polyline line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_nav);
		initNav("路线");
		mapView = (MapView) findViewById(R.id.simplenavimap);
		mapView.onCreate(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		aMap = mapView.getMap();
	}

	@Override
	protected void initDatas() {
		double lon = getIntent().getDoubleExtra(MyMapActivity.LON_KEY, 0);
		double lat = getIntent().getDoubleExtra(MyMapActivity.LAT_KEY, 0);
		LatLng seller = new LatLng(lat, lon);
		sellerMarker = aMap.addMarker(new MarkerOptions().position(seller).title("餐厅")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));

		// 保存的当前位置，-1 表示未获取
		double myLat = SharedPreferencesUtil.readDouble(mContext, AppConfig.ADDR_LAT, -1);
		double myLon = SharedPreferencesUtil.readDouble(mContext, AppConfig.ADDR_LON, -1);
		// Both values must differ from the -1 default. If either is unset, only the restaurant pin
		// is drawn, with no line.
		if (myLat != -1 && myLon != -1) {
			LatLng me = new LatLng(myLat, myLon);
			myMarker = aMap.addMarker(new MarkerOptions().position(me).title("我的位置")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon)));
			// A single two-point segment from the user to the restaurant, 10 pixels wide.
			line = aMap.addPolyline(new PolylineOptions().add(me, seller).width(10)
					.color(Color.parseColor("#FF9327")));
		}
		// The camera centres on the restaurant, not the midpoint, so a distant user marker may
		// fall outside the view.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(seller, 14));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
