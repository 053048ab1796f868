/*
 * Operations a bound client calls on the comm service; CommServiceStub maps transaction codes 1, 2
 * and 3 to these methods in declared order.
 */
package com.zallaVo.inven101;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICommService
  extends IInterface{

    public void registerCallback( ICommServiceCallBack callback )
      throws RemoteException;

    public void unregisterCallback( ICommServiceCallBack callback )
      throws RemoteException;

    public String handleRequest( com.zallaVo.inven101.data.ActLogData actLogData )
      throws RemoteException;
}
