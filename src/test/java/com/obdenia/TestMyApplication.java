package com.obdenia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app as Robolectric runs it for the tests, installed as a device would: its normal permissions granted,
 * and no Google Play services, whose advertising id service the Facebook SDK would otherwise wait
 * for for ever, holding the threads that its Graph requests need.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
