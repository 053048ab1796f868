/*
 * Sends requests from this process to the remote service binder: callback registration (code 1),
 * callback removal (code 2), and a log request (code 3) that returns a string. Each call writes
 * the interface token and its argument, then blocks in transact until the service replies. It then
 * rethrows any exception the service reported, through readException, before reading a result.
 */
package com.zallaVo.inven101;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zallaVo.inven101.data.ActLogData;

final class CommServiceProxy implements ICommService {
    private IBinder remote;

    CommServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final String handleRequest(ActLogData actLogData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommService");
            if (actLogData != null) {
                data.writeInt(1);
                actLogData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flag 0 makes the call synchronous: the reply parcel is filled only after the service
            // finishes, so this thread waits for it.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels come from a shared pool and go back in finally, even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void registerCallback(ICommServiceCallBack callBack) throws RemoteException {
        IBinder callBackBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommService");
            if (callBack != null) {
                callBackBinder = callBack.asBinder();
            }
            // Only the callback's binder crosses the process boundary; a null callback sends a
            // null binder, which is read back as null.
            data.writeStrongBinder(callBackBinder);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void unregisterCallback(ICommServiceCallBack callBack) throws RemoteException {
        IBinder callBackBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zallaVo.inven101.ICommService");
            if (callBack != null) {
                callBackBinder = callBack.asBinder();
            }
            data.writeStrongBinder(callBackBinder);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
