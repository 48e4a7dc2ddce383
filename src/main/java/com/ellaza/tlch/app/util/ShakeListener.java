/*
 * Registers for accelerometer events when constructed. It compares each kept sample with the
 * previous one and calls OnShakeListener when the change per time passes a threshold. hasLast and
 * the last* fields form the state between events. start resets hasLast so the first sample after
 * registration is only recorded, and stop unregisters. setOnShakeListener can be called at any
 * time; until it is, shakes are detected but ignored.
 */
package com.ellaza.tlch.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器两次采样间的变化速度超过阈值即算一次摇动
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，摇动速度达到该值后触发
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的时间间隔(毫秒)
	private static final int UPDATE_INTERVAL_TIME = 70;

	private Context mContext;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;

	// 上次采样的加速度和时间(毫秒，取自传感器事件的时间戳)
	private boolean hasLast;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	/**
	 * 开始检测
	 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// On devices with no accelerometer, nothing is registered and the listener stays silent.
		if (sensor != null) {
			// Resetting hasLast stops a stale last sample from a previous start being compared
			// with the first new reading.
			hasLast = false;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止检测
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
		long currentUpdateTime = event.timestamp / 1000000;
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Samples closer than 70 ms to the last kept one are dropped, so timeInterval is at least
		// 70 when the speed is computed.
		if (hasLast && timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean first = !hasLast;
		hasLast = true;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return; // 第一次采样只做记录
		}
		// The speed is the size of the change across x, y and z, divided by the elapsed
		// milliseconds, times 10000. At the minimum 70 ms, a change of 21 gives 21 / 70 × 10000 =
		// 3000, just reaching the threshold. A change of 5 gives about 714.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		// Fires on every kept sample over the threshold, so one long shake can trigger several
		// callbacks about 70 ms apart.
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇动回调
	 */
	public interface OnShakeListener {
		public void onShake();
	}
}
