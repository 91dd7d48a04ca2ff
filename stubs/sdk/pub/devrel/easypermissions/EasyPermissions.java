// Stand-in for EasyPermissions (pub.devrel): real permission checks and requests through the support library, and dispatch of the results.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // EasyPermissions returns true at once below Android M, while this stub asks ContextCompat
        // about each permission on every version.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the system for the permissions; the rationale is only shown by the real library's dialog. */
    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale, int requestCode,
                                          @NonNull String... perms) {
        if (hasPermissions(host, perms)) {
            int[] granted = new int[perms.length];
            onRequestPermissionsResult(requestCode, perms, granted, host);
            return;
        }
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // This stub rethrows a failing or throwing annotated method as a
                    // RuntimeException, while EasyPermissions logs the error and carries on.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
