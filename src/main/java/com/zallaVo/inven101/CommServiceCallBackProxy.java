package com.zallaVo.inven101;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

// Callbacks are sent one-way (FLAG_ONEWAY), so no reply parcel is used.
final class CommServiceCallBackProxy implements ICommServiceCallBack {
    /**
     * Binder of the client that registered the callback.
     */
    private IBinder remote;

    CommServiceCallBackProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final void onEvent(int event) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommServiceCallBack");
            data.writeInt(event);
            // With FLAG_ONEWAY, transact returns without waiting for the receiver. A slow
            // client never blocks the sender, and exceptions thrown by the receiver are not
            // reported back. No reply parcel is needed.
            this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onAdData(AdData adData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommServiceCallBack");
            // The presence int is written first, to match the stub's readInt check. A null
            // argument sends only the 0.
            if (adData != null) {
                data.writeInt(1);
                adData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onFloatingButtonData(FloatingButtonData floatingButtonData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommServiceCallBack");
            if (floatingButtonData != null) {
                data.writeInt(1);
                floatingButtonData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
