/*
 * Declares one callback that receives a Boolean detection outcome, possibly null.
 */
package com.lorratro.your.face;

public interface FaceDetectionListener {

	public void faceDetected(Boolean result);
}
