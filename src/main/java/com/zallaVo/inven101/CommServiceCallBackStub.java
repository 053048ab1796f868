/*
 * Receives the callback transactions that CommServiceCallBackProxy sends and turns each back into
 * a call on the subclass's ICommServiceCallBack methods. Codes 1, 2 and 3 carry ad data, floating
 * button data and an event number. For the two data codes, an int flag of 1 comes before a
 * parcelled object and 0 means null. asInterface chooses between the local object and a proxy, so
 * callers get the same interface whether the callback lives in their process or in another.
 */
package com.zallaVo.inven101;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

public abstract class CommServiceCallBackStub extends Binder implements ICommServiceCallBack {
    public CommServiceCallBackStub() {
        // Registering this object under the descriptor lets queryLocalInterface in asInterface
        // find it when the binder is used inside the same process.
        attachInterface(this, "com.zallaVo.inven101.ICommServiceCallBack");
    }

    public static ICommServiceCallBack asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.zallaVo.inven101.ICommServiceCallBack");
        // A null or foreign local interface means the binder belongs to another process, so calls
        // must be marshalled through a proxy.
        if (localInterface == null || !(localInterface instanceof ICommServiceCallBack)) {
            return new CommServiceCallBackProxy(binder);
        }
        return (ICommServiceCallBack) localInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        AdData adData = null;
        FloatingButtonData floatingButtonData;
        switch (code) {
            case 1:
                data.enforceInterface("com.zallaVo.inven101.ICommServiceCallBack");
                if (data.readInt() != 0) {
                    adData = AdData.CREATOR.createFromParcel(data);
                }
                onAdData(adData);
                return true;
            case 2:
                data.enforceInterface("com.zallaVo.inven101.ICommServiceCallBack");
                if (data.readInt() != 0) {
                    floatingButtonData = FloatingButtonData.CREATOR.createFromParcel(data);
                } else {
                    floatingButtonData = null;
                }
                onFloatingButtonData(floatingButtonData);
                return true;
            case 3:
                data.enforceInterface("com.zallaVo.inven101.ICommServiceCallBack");
                onEvent(data.readInt());
                return true;
            // interface descriptor query
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.zallaVo.inven101.ICommServiceCallBack");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
