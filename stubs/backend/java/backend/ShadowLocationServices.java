/*
 * Stand-in for the GPS fix the app asks Google Play services for: under Robolectric there is no
 * GMS, so FusedLocationProviderClient never answers. This Robolectric shadow of LocationServices
 * hands the app a client that answers from Android's own LocationManager (GPS provider), whose
 * fix a test sets with ShadowLocationManager.simulateLocation: getLastLocation gives the last
 * fix, requestLocationUpdates passes each new fix to the callback. Apply it with
 * @Config(shadows = ShadowLocationServices.class).
 */
package backend;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(context);
    }

    @SuppressWarnings("MissingPermission")
    private static FusedLocationProviderClient client(Context context) {
        LocationManager gps = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(ShadowLocationServices.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getLastLocation") && args == null) {
                        return Tasks.forResult(gps.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    }
                    if (method.getName().equals("requestLocationUpdates") && args.length == 3 && args[1] instanceof LocationCallback) {
                        LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = (Location fix) -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                        gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, (Looper) args[2]);
                        return Tasks.forResult(null);
                    }
                    throw new UnsupportedOperationException("GPS stand-in: " + method.getName());
                });
    }
}
