/*
 * Stand-in for the device camera, which these machines lack: it holds the preview frame a camera
 * would deliver to CaptureActivity, as greyscale bytes (the Y plane, width x height). Whoever plays
 * the camera (a test, a tool) puts a frame in; without one the scanner sees nothing.
 */
package com.syrerix.android.cosbuyer.camera;

public class CameraFrames {
	public static byte[] frame = null;
	public static int width = 0;
	public static int height = 0;

	public static void put(byte[] data, int w, int h) {
		frame = data;
		width = w;
		height = h;
	}
}
