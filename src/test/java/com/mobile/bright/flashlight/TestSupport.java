/*
 * Returns the app to a known state between tests by reaching private static fields through
 * reflection. The camera service is prepared first, then the coordinator singletons and their
 * static queues are emptied, then the torch's camera manager is cleared. cameras and torchOn read
 * Robolectric's shadow of the camera service. waitFor polls a condition while draining the main
 * looper.
 */
package com.mobile.bright.flashlight;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import nice.lampholder.diffusetransmittance.diffusereflection.PreferenceStore;
import nice.lampholder.diffusetransmittance.diffusereflection.TorchController;
import up.plasticfitting.lightcolor.node.AdManager;
import up.plasticfitting.lightcolor.node.AdMapPreloader;
import up.plasticfitting.lightcolor.node.AdPreloader;
import up.plasticfitting.lightcolor.node.RequestQueueManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static state from one test to the next: the app's singletons are dropped here
 * so that each test starts as a fresh process would.
 */
public final class TestSupport {

    /**
     * Also grants the camera permission and adds camera "0" with its torch off, before the torch
     * forgets its camera service, so that a torch step still running from an earlier test finds it.
     */
    public static Application reset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager manager = cameras();
        // Camera "0" is added only when the list is empty, so repeated resets keep a single
        // camera.
        if (manager.getCameraIdList().length == 0) {
            shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        }
        // The torch is switched off every time, so torchOn starts each test as false.
        manager.setTorchMode("0", false);
        setStatic(PreferenceStore.class, "instance", null);
        // Every class listed must declare a static field named instance. Otherwise
        // getDeclaredField throws NoSuchFieldException and the reset fails.
        for (Class<?> coordinator : new Class<?>[]{RequestQueueManager.class, AdManager.class, AdPreloader.class, AdMapPreloader.class}) {
            setStatic(coordinator, "instance", null);
        }
        ((List<?>) getStatic(RequestQueueManager.class, "pendingTasks")).clear();
        ((List<?>) getStatic(AdManager.class, "pendingRequests")).clear();
        ((List<?>) getStatic(AdPreloader.class, "pendingAds")).clear();
        ((List<?>) getStatic(AdMapPreloader.class, "pendingAds")).clear();
        // The torch singleton is kept rather than nulled. TorchControllerTest takes it in a field
        // initializer before setUp runs, so only its cameraManager and mode are reset here.
        TorchController torch = TorchController.getInstance();
        Field cameraManager = TorchController.class.getDeclaredField("cameraManager");
        cameraManager.setAccessible(true);
        cameraManager.set(torch, null);
        torch.mode = 0;
        return app;
    }

    public static CameraManager cameras() {
        return RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    }

    public static boolean torchOn(CameraManager manager) {
        // Reads camera "0", the only camera reset ever adds.
        return shadowOf(manager).getTorchMode("0");
    }

    /**
     * Waits, for at most two seconds, for work that the app hands to a background thread.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop is bounded at 200 rounds of 10 ms, which is two seconds. Each round idles the
        // main looper so results posted back from a background thread get run. When time runs out
        // it returns silently, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones. The
        // null receiver works only because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
