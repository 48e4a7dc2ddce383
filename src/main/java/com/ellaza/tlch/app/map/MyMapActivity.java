/*
 * Shows one pin at coordinates passed as double extras under LON_KEY and LAT_KEY, with the camera
 * centred there at zoom 16. The MapView is driven by hand: each activity lifecycle callback
 * forwards to the matching mapView method. mapView.onCreate must run before initViews asks it for
 * the map.
 */
package com.ellaza.tlch.app.map;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;

/**
 * 餐厅位置
 */
public class MyMapActivity extends BaseActivity {

	/**
	 * MyMapNavActivity reads its restaurant position with these same keys.
	 */
	public static final String LON_KEY = "LON_KEY"; // 经度
	public static final String LAT_KEY = "LAT_KEY"; // 纬度

	private MapView mapView;
	private AMap aMap;
	Marker sellerMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_my);
		initNav("餐厅位置");
		mapView = (MapView) findViewById(R.id.simple_route_map);
		// Must come before initViews, which calls getMap on this view.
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
		// Missing extras default to 0, which puts the pin at latitude 0, longitude 0.
		double lon = getIntent().getDoubleExtra(LON_KEY, 0);
		double lat = getIntent().getDoubleExtra(LAT_KEY, 0);
		// LatLng takes latitude first, the reverse of the order in which the extras were read.
		LatLng seller = new LatLng(lat, lon);
		sellerMarker = aMap.addMarker(new MarkerOptions().position(seller)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(seller, 16));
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
