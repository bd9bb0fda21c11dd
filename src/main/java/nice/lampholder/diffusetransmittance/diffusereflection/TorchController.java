/*
 * Drives the camera flash from one shared instance, either as a steady torch or as an SOS blink
 * pattern. From API 23 the torch is switched through CameraManager on camera id "0". Earlier
 * versions open the legacy Camera and set its flash mode, with the opener and closer Runnables run
 * on BackgroundRunner's single thread so their steps stay in order. SOS posts a timed series of
 * message codes to the main-thread handler, whose listener here switches the light and restarts
 * the cycle. mode decides which messages act and whether TorchCallback hears of changes.
 */
package nice.lampholder.diffusetransmittance.diffusereflection;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Message;

import java.util.Scanner;

import low.bulletpad.s.ForegroundTrackingApplication;

public class TorchController {

	private static final String TAG = "nice.lampholder.diffusetransmittance.diffusereflection.c";

	private static final TorchController INSTANCE = new TorchController();
	private TorchOpener opener = new TorchOpener();
	private TorchCloser closer = new TorchCloser();
	private Camera camera;
	private Camera.Parameters parameters;
	public int mode;// 0 = steady light, 1 = SOS
	static boolean flashEnabled = false;
	private boolean torchSuppressed = false;

	private TorchCallback callback;
	private CameraManager cameraManager;

	/**
	 * Installed as BackgroundRunner's callback in the constructor, so it runs on the main thread
	 * for each message the SOS schedule posts.
	 */
	private make.bottomfetbottomfet.capacity.holder.MessageListener handlerCallback = new make.bottomfetbottomfet.capacity.holder.MessageListener() {
		@Override
		public void onMessage(Message msg) {
			switch (msg.what) {
				// Codes 101 and 102 are ignored once mode has left SOS, so a message delivered
				// after stopping cannot blink the light.
				case 101 :
					if (mode != 1)
						return;
					turnOnTorch();
					break;
				case 102 :
					if (mode != 1)
						return;
					turnOffTorch();
					break;
				// Code 103 switches off whatever the mode.
				case 103 :
					turnOffTorch();
					break;
				case 104 :
					// end of one SOS cycle: start the next one
					startSosBlinking();
				default :
					break;
			}
		}
	};

	private TorchController() {
		cameraManager = null;
		torchSuppressed = false;
		mode = 0;
		// Installs the listener as the global handler callback, so this singleton receives every
		// message posted through MessageDispatcher.
		BackgroundRunner.init(handlerCallback);
	}

	private boolean isFlashEnabled() {
		return flashEnabled;
	}

	public static TorchController getInstance() {
		return INSTANCE;
	}

	public void start() {
		startSos();
	}

	final class TorchOpener implements Runnable {

		public void startPreview() {
			camera.startPreview();
			EventLog.log(TAG, "----- open flash lisght");
		}

		public void openTorch() {
			try {
				prepareCamera();
				// torchSuppressed is set by stopSos so that an opener already queued cannot
				// relight after stopping; the closer, queued behind it, clears it.
				if (camera != null && !torchSuppressed) {
					parameters = camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					if ("Nexus 5".equals(Build.MODEL)) {
						camera.setPreviewTexture(new SurfaceTexture(0));
					}
					startPreview();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs even when opening fails, so in steady mode the callback fires whether or
				// not the flash lit; during SOS it stays silent.
				if (mode == 0 && callback != null) {
					callback.onTorchOn();
				}
			}
		}

		public void run() {
			openTorch();
		}
	}

	final class TorchCloser implements Runnable {

		public void releaseFromCloser() {
			releaseFlash();
		}

		public void run() {
			try {
				if (camera != null) {
					parameters = camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					camera.stopPreview();
				}
				EventLog.log(TAG, "----- close flash lisght");
				// In steady mode the camera is released after switching off; during SOS it stays
				// open so the next on step can reuse it.
				if (mode == 0) {
					releaseFromCloser();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				torchSuppressed = false;
				if (mode == 0 && callback != null) {
					callback.onTorchOff();
				}
			}
		}
	}

	private void turnOffTorch() {
		EventLog.log(TAG, "switch_sound 关关关");
		if (this.supportsTorchMode()) {
			BackgroundRunner.runOnBackground(new Runnable() {
				@TargetApi(Build.VERSION_CODES.M)
				public void run() {
					try {
						prepareCamera();
						if (cameraManager != null) {
							// The torch is always switched on camera id "0".
							cameraManager.setTorchMode("0", false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (mode == 0 && callback != null) {
							callback.onTorchOff();
						}
					}
				}
			});
		} else {
			// On older versions this path runs the closer right away on the calling thread instead
			// of queuing it.
			closer.run();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	 void prepareCamera() {
		this.openCamera();
	}

	public void onIdle() {
	}

	public void checkFeature() {
		if (this.isFlashEnabled()) {
			main(null);
		}
	}

	public static void main(String[] args) {
		echoInput();
	}

	/**
	 * Prints the characters in the order given by taking the first, moving the next to the back
	 * and repeating, so "abcd" prints a, c, b, d. Each pass prints one character and appends one,
	 * so pos gains two while end gains one. The loop therefore runs input.length() times and stays
	 * inside the buffer of twice that length.
	 */
	public static void echoInput() {
		Scanner scanner = new Scanner(System.in);
		String input = scanner.nextLine();
		char[] arr = new char[input.length() * 2];
		for (int i = 0; i < input.length(); i++) {
			copyChar(arr, i, input);
		}
		int end = input.length();
		for (int pos = 0; pos < end; end++, pos++) {
			System.out.printf("%c", arr[pos]);
			pos++;
			arr[end] = arr[pos];
		}
	}

	public static void copyChar(char[] arr, int pos, String input) {
		arr[pos] = input.charAt(pos);
	}

	/**
	 * Switches to steady mode and clears every pending message before releasing, so no queued SOS
	 * step reaches the released camera; it does nothing when no legacy camera is open.
	 */
	public void releaseFlash() {
		if (camera != null) {
			this.mode = 0;
			BackgroundRunner.MessageDispatcher.cancelCallbacks(null);
			releaseCamera();
			camera = null;
			EventLog.log(TAG, "----- relase flash lisght");
		}
	}

	public void releaseCamera() {
		camera.release();
	}

	public void setCallback(TorchCallback value) {
		callback = value;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void turnOnTorch() {
		EventLog.log(TAG, "switch_sound 开开开");
		if (this.supportsTorchMode()) {
			try {
				prepareCamera();
				if (cameraManager != null) {
					cameraManager.setTorchMode("0", true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (mode == 0 && callback != null) {
					callback.onTorchOn();
				}
			}
		} else {
			BackgroundRunner.runOnBackground(opener);
		}
	}

	public void resumeTorchOn() {
		// Steady mode is set first so that the on notification reaches TorchCallback.
		this.mode = 0;
		this.turnOnTorch();
	}

	public void turnOffTorchAsync() {
		EventLog.log(TAG, "switch_sound 关关关");
		if (this.supportsTorchMode()) {
			BackgroundRunner.runOnBackground(new Runnable() {
				@TargetApi(Build.VERSION_CODES.M)
				public void run() {
					try {
						prepareCamera();
						if (cameraManager != null) {
							cameraManager.setTorchMode("0", false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (mode == 0 && callback != null) {
							callback.onTorchOff();
						}
					}
				}
			});
		} else {
			// Queued behind any opener still waiting, so that opener cannot relight afterwards.
			BackgroundRunner.runOnBackground(closer);
		}
	}

	public void stopSos() {
		if (this.mode == 1) {
			// The null token removes every pending blink message, including the restart code 104.
			BackgroundRunner.MessageDispatcher.cancelCallbacks(null);
			torchSuppressed = true;
			EventLog.log(TAG, "SOS关闭");
			this.mode = 0;
			onIdle();
		}
		// Runs even when SOS was not active, so it also switches off a steady torch.
		this.turnOffTorchAsync();
	}

	public void startSos() {
		// mode is set before scheduling because codes 101 and 102 act only while it is 1.
		this.mode = 1;
		startSosBlinking();
	}

	// queues one SOS cycle: 101 turns the light on, 102 turns it off, 104 restarts the cycle
	public void scheduleBlinkSequence() {
		// Short flashes last 446 ms with 446 ms gaps, and long flashes and their gaps last 1160
		// ms. Code 104 arrives 1500 ms after the last off step, so a cycle takes 12652 ms before
		// it repeats.
		BackgroundRunner.MessageDispatcher.sendMessage(101);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 446);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 892);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 1338);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 1784);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 2230);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 2676);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 3836);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 4996);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 6156);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 7316);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 8476);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 8922);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 9368);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 9814);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 10260);
		BackgroundRunner.MessageDispatcher.sendDelayed(101, 10706);
		BackgroundRunner.MessageDispatcher.sendDelayed(102, 11152);
		BackgroundRunner.MessageDispatcher.sendDelayed(104, 12652);
	}

	public void startSosBlinking() {
		try {
			this.prepareCamera();
			this.scheduleBlinkSequence();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Also calls checkFeature on every query. The result is true only from API 23, and it selects
	 * the CameraManager path over the legacy camera.
	 */
	public boolean supportsTorchMode() {
		this.checkFeature();
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public void openCamera() {
		if (this.supportsTorchMode()) {
			this.initCameraManager();
		} else {
			if (camera == null) {
				camera = Camera.open();
			}
		}
	}

	public void initCameraManager() {
		if (cameraManager == null) {
			// Looked up once from the application instance and cached for later calls.
			cameraManager = (CameraManager) ForegroundTrackingApplication.getInstance().getSystemService(ForegroundTrackingApplication.CAMERA_SERVICE);
		}
	}

	/**
	 * Hears of changes only while mode is 0. On comes from the opener or turnOnTorch; off comes
	 * from the closer or the switch-off runnables.
	 */
	public interface TorchCallback {

		void onTorchOn();

		void onTorchOff();
	}
}
