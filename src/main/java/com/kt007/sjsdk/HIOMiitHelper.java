/*
 * Wraps OaidHelper.requestOaid so the device's OAID reaches the AppIdsUpdater given at
 * construction; getDeviceIds returns requestOaid's answer, and the id reaches the updater whenever
 * the listener fires.
 */
package com.kt007.sjsdk;

import android.content.Context;

import com.bun.miitmdid.core.OaidHelper;
import com.bun.miitmdid.core.OaidListener;

/**
 * Asks the OAID library for the device's OAID and hands it to an AppIdsUpdater.
 */
public class HIOMiitHelper {

    /**
     * Receives the OAID.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    /**
     * Shared by every getDeviceIds call and called without a null check, so it must not be null.
     */
    private final AppIdsUpdater updater;

    public HIOMiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * True when the device answers an OAID; it then reaches the AppIdsUpdater.
     */
    public boolean getDeviceIds(Context context) {
        return OaidHelper.requestOaid(context, new OaidListener() {
            @Override
            public void onOaid(String oaid) {
                updater.OnIdsAvalid(oaid);
            }
        });
    }
}
