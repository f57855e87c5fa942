/*
 * Resolves the device's advertising ID. fetchAdId first asks the Play services
 * AdvertisingIdClient. Failing that, it binds the identifier service directly and reads the ID
 * over raw Binder transactions. As a last resort it uses the value cached in preferences.
 * connectAndGetInfo binds the service, blocks on AdIdServiceConnection until the binder arrives,
 * queries it through AdIdServiceProxy, then unbinds. A fresh non-empty ID is written back to the
 * cache, so later calls still get an ID when both live paths fail.
 */
package com.qk.adsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qk.adsdk.callback.AdCallback;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdProvider {

    /**
     * A null, empty or thrown result from one source moves on to the next; if the direct path also
     * throws, the cached value is returned at once and the cache is left untouched.
     */
    static String fetchAdId(Context context, AdCallback callback) {
        String id = null;
        try {
            // Class.forName throws when the Play services identifier library is absent at runtime;
            // catching Throwable also covers linkage errors, sending control to the direct Binder
            // path.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                id = adInfo.getId();
                if (id == null || id.length() == 0) {
                    // let's connect and read by ourselves
                    AdIdInfo info = connectAndGetInfo(context);
                    if (info != null) {
                        id = info.getId();
                    }

                }
            } else {
                AdIdInfo info = connectAndGetInfo(context);
                if (info != null) {
                    id = info.getId();
                }
            }

        } catch (Throwable exception) {
            // try to do it manually
            try {
                AdIdInfo info = connectAndGetInfo(context);
                if (info != null) {
                    id = info.getId();
                }
            } catch (Throwable exception2) {
                return (String) PrefsUtils.get(context, "qk_ad_sdk_adid", "advertiserId", "");
            }

        }

        // cached marks an ID that came from preferences, so it is not written back; a live "abc"
        // is stored, while an empty live result reads the stored value and leaves it unchanged.
        boolean cached;
        if (id == null || id.length() == 0) {
            cached = true;
            id = (String) PrefsUtils.get(context, "qk_ad_sdk_adid", "advertiserId", "");
        } else
            cached = false;

        if (!cached && id != null && id.length() != 0) {
            PrefsUtils.put(context, "qk_ad_sdk_adid", "advertiserId", id);
        }

        return id;
    }

    /**
     * Throws rather than returning null on main-thread use, a missing package or a failed bind;
     * fetchAdId treats each of these as a reason to fall back.
     */
    public static AdIdInfo connectAndGetInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        PackageManager pm = context.getPackageManager();
        // getPackageInfo throws NameNotFoundException when com.android.vending is not installed,
        // which aborts before any bind.
        pm.getPackageInfo("com.android.vending", 0);
        AdIdServiceConnection connection = new AdIdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bind) {
            throw new IOException("Google Play connection failed");
        }
        // unbindService sits in finally so the bound connection is released whether the proxy
        // calls succeed or throw.
        try {
            // takeBinder blocks until onServiceConnected delivers the binder, which is why the
            // main-thread check above is needed: that callback arrives on the main thread.
            AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
            return new AdIdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled(true));
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Immutable holder; the tracking flag is stored, but only the ID has a getter.
     */
    public final static class AdIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdIdInfo(String id, boolean isLatEnabled) {
            this.id = id;
            this.limitAdTracking = isLatEnabled;
        }

        public String getId() {
            return id;
        }

    }

    /**
     * Hand-written Binder client. Each call writes the interface token, sends a transaction code
     * (1 for the ID, 2 for the tracking flag) and reads any remote exception before the result.
     * Both parcels are recycled in finally.
     */
    private final static class AdIdServiceProxy implements IInterface {
        private IBinder remote;

        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The flag goes out as int 1 or 0; a non-zero int in the reply means limited
                // tracking is on.
                data.writeInt(flag ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    private final static class AdIdServiceConnection implements ServiceConnection {
        /**
         * Capacity one hands a single binder from the service callback to the worker thread
         * waiting in takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        boolean bound = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * One-shot: a second call throws IllegalStateException, so each connection instance serves
         * exactly one query.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.bound)
                throw new IllegalStateException();
            this.bound = true;
            return this.binderQueue.take();
        }
    }
}
