package com.jalterix.attendemployee;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Robolectric keeps the app's data in a temp folder whose name ends in random digits. The launcher's
 * dual-app check (a "999" in the files path) would read those digits as a cloned app now and then, so
 * tests that open the launcher first move the app's data folder to one without them, as on a device.
 */
public final class CleanDataDir {

    private CleanDataDir() {
    }

    public static void apply() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            File dir;
            do {
                dir = new File(Files.createTempDirectory("data").toFile(), app.getPackageName());
            } while (dir.getPath().contains("999") || !dir.mkdir());
            Context base = ((ContextWrapper) app).getBaseContext();
            Object loadedApk = get(base, "mPackageInfo");
            set(loadedApk, "mDataDir", dir.getPath());
            set(loadedApk, "mDataDirFile", dir);
            set(loadedApk, "mCredentialProtectedDataDirFile", dir);
            set(loadedApk, "mDeviceProtectedDataDirFile", dir);
            set(base, "mFilesDir", null);
            app.getApplicationInfo().dataDir = dir.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object target, String name) throws ReflectiveOperationException {
        return field(target, name).get(target);
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
