/*
 * Captures camera frames through an OpenCV JavaCameraView that is kept off screen. Each frame is
 * cropped and scaled to 480x360, and the newest two frames are kept in bufferCurMat and
 * bufferPreMat. Frame delivery writes those buffers under bufferCurMat's lock. Readers take the
 * same lock, copy the buffers into the working Mats curMat and preMat, and then hand their native
 * handles to ImageProcessor or copy their pixels into the shared rgba array. The Mats exist only
 * between onCameraViewStarted and onCameraViewStopped, so a camera must be opened before any read
 * returns data; until then reads return their defaults.
 */
package com.zalvefen.magicbox.android.platform;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.zalvefen.magicbox.platform.CameraInterface;

import org.welnetia.framework.Logger;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class AndroidCameraInterface implements CameraInterface{  
	  	
	    private Activity activity; 
	    private JavaCameraView javaCameraView;
	    // 0: no camera opened, 1: front camera, 2: back camera
	    private int currentCamera = 0;
	    /**
	     * Shared RGBA output of every read method, 4 bytes per pixel, reallocated only when the
	     * frame size changes. The field itself is returned, so a caller's array is overwritten by
	     * the next read.
	     */
	    private byte [] rgba=null;
	    private FrameLayout layout; 
	    private int previewWidth;
	    private int previewHeight;
	    /**
	     * The first frame goes only to bufferCurMat, so bufferPreMat stays empty and the two-frame
	     * methods return -1 until a second frame arrives.
	     */
	    private boolean isStart = true;
	    /**
	     * curMat and preMat are the copies handed to native code. curMat keeps whichever frame the
	     * last read or analysis copied into it. processMat receives analyseImage output when
	     * shouldSaveBG is true.
	     */
	    private Mat curMat;
	    private Mat preMat;
	    private Mat bufferCurMat;
	    private Mat bufferPreMat;
	    private Mat processMat;
	    private Size size = new Size(480, 360);
	    /**
	     * One rectangle is reused for every frame's crop to avoid allocating per frame.
	     */
	    private Rect rect = new Rect();
	    
	    public AndroidCameraInterface(Activity act, FrameLayout lay) {  
	        activity = act;  
	        layout = lay;
	        String packageName = activity.getApplicationContext().getPackageName();
	        PackageManager pck = activity.getApplicationContext().getPackageManager();
	        // Without the permission javaCameraView stays null, and every public method then returns
	        // its default.
	        if(pck.checkPermission(Manifest.permission.CAMERA, packageName)==PackageManager.PERMISSION_DENIED){
	        	Logger.error("oh no", "permission : "+activity.getApplicationContext().checkCallingPermission(Manifest.permission.CAMERA));
	        	return;
	        }
	        
	        javaCameraView = new JavaCameraView(activity, 0);
	        // Frames of any other size than 480x360 are cropped and resized in onCameraFrame, so
	        // the 640x360 request only sets what arrives.
	        javaCameraView.setPreviewSize(640, 360);
	        // keep the preview view off screen
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(640, 360);
	        params.leftMargin = -2000;
	        javaCameraView.setLayoutParams(params);
	        // Index 0 places the view behind the layout's other children.
	        layout.addView(javaCameraView, 0);
	        
	        javaCameraView.setCvCameraViewListener(new CameraBridgeViewBase.CvCameraViewListener2() {
				
				@Override
				public void onCameraViewStopped() {
					// Fields are set to null after release so the null checks in the read methods
					// skip them. rgba is dropped so the next read allocates a buffer of the right
					// size. The readers' locks are held, in their order, so no read is under way.
					synchronized(bufferCurMat){
						synchronized(bufferPreMat){
							synchronized(processMat){
								curMat.release();
								curMat = null;
								preMat.release();
								preMat = null;
								processMat.release();
								processMat = null;
								bufferCurMat.release();
								bufferCurMat = null;
								bufferPreMat.release();
								bufferPreMat = null;
								rgba = null;
							}
						}
					}
					System.gc();
				}
				
				@Override
				public void onCameraViewStarted(int width, int height) {
					previewWidth = width;
					previewHeight = height;
					// Fresh Mats for each start, matching the release in onCameraViewStopped.
					curMat = new Mat();
					preMat = new Mat();
					processMat = new Mat();
					bufferCurMat = new Mat();
					bufferPreMat = new Mat();
					
				}
				
				@Override
				public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
					Mat m = inputFrame.rgba();
					// crop to a centered 4:3 region and scale it to 480x360
					if(m.cols() != 480 || m.rows() != 360){
						// Example: a 640x360 frame gives h=360, w=480 and x=(640-480)/2=80, so the
						// crop is 480x360 at (80,0) and the resize keeps that size. A frame
						// narrower than 4:3 keeps its width and is cropped in height instead.
						float h = m.rows();
						float w = 4*h/3;
						// Example: a 400x360 frame gives w=480, which is wider than 400, so w=400,
						// h=300 and the crop is 400x300 at (0,30).
						if(w > m.cols()){
							w = m.cols();
							h = 3*w/4;
						}
						rect.x = (int) ((m.cols()-w)/2 < 0 ? 0 : (m.cols()-w)/2);
						rect.y = (int) ((m.rows()-h)/2);
						rect.width = (int) w;
						rect.height = (int) h;
						m = m.submat(rect);
				    	Imgproc.resize(m, m, size);
					}
					
					// Readers hold this lock while copying, so they never see a buffer half
					// written.
					synchronized(bufferCurMat){
						if(isStart){
							isStart = false;
							m.copyTo(bufferCurMat);
							
						}else{
							// Current moves to previous before being overwritten, so bufferPreMat
							// always holds the frame just before bufferCurMat.
							bufferCurMat.copyTo(bufferPreMat);
							m.copyTo(bufferCurMat);
						}
					}
					m.release();
					// Returning null gives the view no frame to draw.
					return null;
				}
			});
	    }  
	    
	    

		@Override
		public boolean openCamera(int whichCamera) {
			// A null view means the camera permission was denied at construction or dispose has
			// run.
			if(javaCameraView == null){
				return false;
			}
			if(currentCamera == whichCamera){
				return true;
			}else{
				// Camera 1 (front) uses device index 1 and camera 2 (back) uses index 0. Any other
				// value returns false and changes nothing.
				if(whichCamera == 1){
					currentCamera = 1;
					javaCameraView.setCameraIndex(1);
					javaCameraView.setCameraDisplayOrientation(activity, 1);
					javaCameraView.enableView();
					return true;
				}else if(whichCamera == 2){
					currentCamera = 2;
					javaCameraView.setCameraIndex(0);
					javaCameraView.setCameraDisplayOrientation(activity, 0);
					javaCameraView.enableView();
					return true;
				}
				
			}
			return false;
		}
		@Override
		public void closeCamera() {
			if(javaCameraView == null){
				return;
			}
			if(javaCameraView != null){
				javaCameraView.disableView();
			}
			// Resetting to 0 lets the next openCamera enable the view again.
			currentCamera = 0; 
		}



		@Override
		public int getOpenedCamera() {
			return currentCamera;
		}
		
		@Override
		public boolean isFrontCamera(){
			return currentCamera == 1;
		}
		
		@Override
		public boolean toggleCamera(boolean front){
			if(javaCameraView == null){
				return false;
			}
			// disableView and enableView around the index change restart the camera with the new
			// index. If the requested camera is already current, nothing is restarted, and the
			// result is true whenever the view exists.
			if(front && currentCamera != 1){
				currentCamera = 1; 
				javaCameraView.disableView();
				javaCameraView.setCameraIndex(1);
				javaCameraView.enableView();
				return true;
			}else if(!front && currentCamera != 2){
				currentCamera = 2; 
				javaCameraView.disableView();
				javaCameraView.setCameraIndex(0);
				javaCameraView.enableView();
				return true;
			}
			return true;
		}

		@Override
		public void setFlashLightState(boolean isOpen) {
			if(javaCameraView == null)return;
			javaCameraView.setFlashLightState(isOpen);
		}

		@Override
		public boolean isFlashLightOn() {
			if(javaCameraView == null)return false;
			return javaCameraView.isFlashLightOn();
		}

		@Override
		public byte[] readProcessFrameData() {
			if(javaCameraView == null)return null;
	        // The field is tested, locked, then tested again because onCameraViewStopped may set
	        // it to null in between.
	        if(processMat != null){
	        	synchronized(processMat){
	        		if(processMat != null && processMat.cols()!=0 && processMat.rows()!=0){
	    	        	
	    	        	// 4 bytes per pixel, so a 480x360 frame needs 480*360*4 = 691200 bytes.
	    	        	if(rgba == null || rgba.length != processMat.cols()*processMat.rows()*4){
	    	        		rgba = new byte[processMat.cols()*processMat.rows()*4];
	    	        	}
	    	        	previewWidth = processMat.cols();
	    	        	previewHeight  = processMat.rows();
	    	        	processMat.get(0, 0, rgba);
	    	        	
	    	        }
				}
	        }
	        
			return rgba;
		}

		@Override
		public byte[] readFrameData() {
			if(javaCameraView == null)return null;
	        if(bufferCurMat != null){
	        	synchronized(bufferCurMat){
	        		if(bufferCurMat != null && bufferCurMat.cols()!=0 && bufferCurMat.rows()!=0){
	    	        	
	    	        	if(rgba == null || rgba.length != bufferCurMat.cols()*bufferCurMat.rows()*4){
	    	        		rgba = new byte[bufferCurMat.cols()*bufferCurMat.rows()*4];
	    	        	}
	    	        	previewWidth = bufferCurMat.cols();
	    	        	previewHeight  = bufferCurMat.rows();
	    	        	// Copying into curMat also fixes the frame that a later
	    	        	// readCutWhiteEdgeData works on.
	    	        	bufferCurMat.copyTo(curMat);
	    	        	curMat.get(0, 0, rgba);
	    	        	
	    	        }
				}
	        }
	        
			return rgba;
		}
		@Override
		public byte[] readCutWhiteEdgeData(boolean isBackSide) {
			if(javaCameraView == null)return null;
			// Works on curMat as the last read or analysis left it, without taking the buffer
			// locks.
			if(curMat != null && curMat.cols()!=0 && curMat.rows()!=0){
				Mat m = new Mat();
				// Native processing writes its result into m through the native handles.
				ImageProcessor.killTheWhitePixel(curMat.nativeObj, m.nativeObj, isBackSide);
				previewWidth = m.cols();
	        	previewHeight  = m.rows();
	        	if(rgba == null || rgba.length != m.cols()*m.rows()*4){
	        		rgba = new byte[m.cols()*m.rows()*4];
	        	}
				m.get(0, 0, rgba);
				m.release();
			}
	        
			return rgba;
		}

		@Override
		public int getPreviewWidth() {
			return previewWidth;
		}

		@Override
		public int getPreviewHeight() {
			return previewHeight;
		}

		@Override
		public int analyseImage(boolean shouldSaveBG, boolean needBreak) {
			if(javaCameraView == null)return -1;
			int result = -1;
			// With shouldSaveBG the current frame is passed together with processMat, whose result
			// readProcessFrameData later returns. Otherwise the current and previous frames are
			// compared. The locks are taken in the same order as in onCameraViewStopped.
			if(bufferCurMat != null){
				synchronized(bufferCurMat){
					synchronized(bufferPreMat){
						if(bufferCurMat != null && bufferCurMat.cols()!=0 && bufferCurMat.rows()!=0 &&
								bufferPreMat != null && bufferPreMat.cols()!=0 && bufferPreMat.rows()!=0){
							if(shouldSaveBG){
								bufferCurMat.copyTo(curMat);
								result = ImageProcessor.analyseImage(curMat.nativeObj, processMat.nativeObj, shouldSaveBG, needBreak);
							}else{
				        		bufferCurMat.copyTo(curMat);
								bufferPreMat.copyTo(preMat);
				        		result = ImageProcessor.analyseImage(curMat.nativeObj, preMat.nativeObj, shouldSaveBG, needBreak);
							}
						}
					}
				}
			}
			return result;
		}

		@Override
		public int recognizeGesture() {
			if(javaCameraView == null)return -1;
			int result = -1;
			if(bufferCurMat != null){
				synchronized(bufferCurMat){
					if(bufferCurMat != null && bufferCurMat.cols()!=0 && bufferCurMat.rows()!=0 &&
							bufferPreMat != null && bufferPreMat.cols()!=0 && bufferPreMat.rows()!=0){
						bufferCurMat.copyTo(curMat);
						bufferPreMat.copyTo(preMat);
						// The previous frame is passed first, then the current one.
						result = ImageProcessor.recognizeGesture(preMat.nativeObj, curMat.nativeObj);
					}
				}
			}
			return result;
		}
		
		@Override
		public void dispose(){  
			if(javaCameraView == null)return;
			if(javaCameraView != null){
				javaCameraView.disableView();
				layout.removeView(javaCameraView);
				javaCameraView = null;
			}
			rgba = null;
		} 
		
		@Override
		public void onPause()
		{
			// currentCamera is left as it is, so resuming restarts the same camera index.
			if(javaCameraView == null)return;
			if (javaCameraView != null)
				javaCameraView.disableView();
		}
		@Override
		public void onResume()
		{
			if(javaCameraView == null)return;
			if (javaCameraView != null)
				javaCameraView.enableView();
		}

		@Override
		public int recognizeGestureByColor() {
			if(javaCameraView == null)return -1;
			int result = -1;
			// Needs only the current frame, so it works from the first frame on.
			if(bufferCurMat != null){
				synchronized(bufferCurMat){
					if(bufferCurMat != null && bufferCurMat.cols()!=0 && bufferCurMat.rows()!=0){
						bufferCurMat.copyTo(curMat);
						result = ImageProcessor.recognizeGestureByColor(curMat.nativeObj);
					}
				}
			}
			return result;
		}

		@Override
		public int recognizeFeatureByMark(boolean isBackSide) {
			if(javaCameraView == null)return -1;
			int result = -1;
			if(bufferCurMat != null){
				synchronized(bufferCurMat){
					if(bufferCurMat != null && bufferCurMat.cols()!=0 && bufferCurMat.rows()!=0){
						bufferCurMat.copyTo(curMat);
						result = ImageProcessor.recognizeFeatureByMark(curMat.nativeObj, isBackSide);
					}
				}
			}
			return result;
		} 
}
