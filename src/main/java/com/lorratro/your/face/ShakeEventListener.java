/*
 * Measures each accelerometer event's total acceleration in units of Earth gravity and calls
 * onShake when it reaches the threshold outside the gap; an unset listener is skipped.
 */
package com.lorratro.your.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Calls onShake() once for each shake of the accelerometer. Events within SHAKE_GAP_NS of the
 * last shake, by the events' own timestamps, belong to that shake.
 */
public class ShakeEventListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	static final float SHAKE_THRESHOLD_GRAVITY = 2.5F;
	static final long SHAKE_GAP_NS = 500000000L;

	private OnShakeListener mShakeListener;
	/**
	 * Starting one gap before zero lets the first strong event with timestamp 0 or later count.
	 */
	private long mShakeTimestamp = -SHAKE_GAP_NS;

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// A phone at rest gives about 1; (30, 0, 9.8) m/s² gives about 3.2 and counts.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce < SHAKE_THRESHOLD_GRAVITY || event.timestamp - mShakeTimestamp < SHAKE_GAP_NS)
			return;
		// Only a counted shake moves this mark, so strong events inside the gap don't extend it.
		mShakeTimestamp = event.timestamp;
		if (mShakeListener != null)
			mShakeListener.onShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
