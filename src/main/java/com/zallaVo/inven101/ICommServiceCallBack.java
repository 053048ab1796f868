/*
 * Declares the three notifications a service pushes to a client; the stub receives them as
 * transaction codes 1, 2 and 3, and the proxy sends them one-way.
 */
package com.zallaVo.inven101;

import android.os.IInterface;
import android.os.RemoteException;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

public interface ICommServiceCallBack extends IInterface {
    void onAdData(AdData adData) throws RemoteException;

    void onFloatingButtonData(FloatingButtonData floatingButtonData) throws RemoteException;

    void onEvent(int nEvent) throws RemoteException;
}
