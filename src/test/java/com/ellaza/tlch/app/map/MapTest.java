/*
 * Robolectric tests open the two map screens with a seller position in the intent and read the
 * markers and the line that the activities keep in fields. sellerAt adds the seller's longitude
 * and latitude extras to a given intent. The nav test builds its activity twice, before and after
 * writing a saved position through SharedPreferencesUtil, to cover both the seller-only case and
 * the case with a joining line.
 */
package com.ellaza.tlch.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.app.tlch.R;
import com.ellaza.tlch.app.TestSupport;
import com.ellaza.tlch.app.constants.AppConfig;
import com.ellaza.tlch.app.constants.AppIntent;
import com.ellaza.tlch.app.util.SharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The seller's map and the line from the saved position to it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MapTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static Intent sellerAt(Intent i) {
		// Extras are keyed by name, but LatLng takes latitude first, so the assertions list
		// 39.912449 before 116.461622.
		i.putExtra(MyMapActivity.LON_KEY, 116.461622);
		i.putExtra(MyMapActivity.LAT_KEY, 39.912449);
		return i;
	}

	@Test
	public void mapMarksTheSeller() {
		ActivityController<MyMapActivity> c = Robolectric.buildActivity(MyMapActivity.class,
				sellerAt(AppIntent.getMyMapActivity(RuntimeEnvironment.getApplication()))).setup();
		MyMapActivity a = c.get();
		assertEquals("餐厅位置", ((TextView) a.findViewById(R.id.Nav_title)).getText().toString());
		assertEquals(new LatLng(39.912449, 116.461622), a.sellerMarker.getPosition());
		// Drives the activity through the rest of its lifecycle so its teardown also runs in this
		// test.
		c.pause().stop().destroy();
	}

	@Test
	public void navMapJoinsSavedPositionAndSeller() {
		Intent i = sellerAt(AppIntent.getMyMapNavActivity(RuntimeEnvironment.getApplication()));
		// no saved position yet: only the seller
		MyMapNavActivity a = Robolectric.buildActivity(MyMapNavActivity.class, i).setup().get();
		assertEquals(new LatLng(39.912449, 116.461622), a.sellerMarker.getPosition());
		// With nothing saved there is only a seller marker, and the line field stays null.
		assertNull(a.line);

		SharedPreferencesUtil.writeDouble(a, AppConfig.ADDR_LAT, 39.9);
		SharedPreferencesUtil.writeDouble(a, AppConfig.ADDR_LON, 116.4);
		// A new activity is built after writing; the one already built is not checked again.
		a = Robolectric.buildActivity(MyMapNavActivity.class, i).setup().get();
		LatLng me = a.myMarker.getPosition();
		// Compared with a tolerance rather than exactly, since the value goes through preferences
		// and back.
		assertEquals(39.9, me.latitude, 1e-5);
		assertEquals(116.4, me.longitude, 1e-5);
		// The line runs from the saved position to the seller, in that order, using the markers'
		// own positions.
		assertEquals(Arrays.asList(me, a.sellerMarker.getPosition()), a.line.getPoints());
	}
}
