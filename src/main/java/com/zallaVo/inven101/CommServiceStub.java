/*
 * Receiving side of the ICommService Binder interface. asInterface gives a caller the local object
 * when the binder lives in the same process and wraps it in CommServiceProxy otherwise. onTransact
 * decodes transactions 1, 2 and 3 into registerCallback, unregisterCallback and handleRequest,
 * which subclasses such as CommServiceImpl supply. The descriptor string must match everywhere,
 * since attachInterface, queryLocalInterface and enforceInterface all compare against it.
 */
package com.zallaVo.inven101;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zallaVo.inven101.data.ActLogData;

public abstract class CommServiceStub
  extends Binder
  implements ICommService{

    public CommServiceStub(){
      this.attachInterface( this,
                            "com.zallaVo.inven101.ICommService" );
    }

    public static ICommService
    asInterface( IBinder obj ) {
      ICommService ret;
      // A null binder yields null, so callers must check before use.
      if ( obj == null )
        ret = null;
      else {
        IInterface iin = obj.queryLocalInterface( "com.zallaVo.inven101.ICommService" );
        if ( iin != null && iin instanceof ICommService )
          ret = (ICommService)iin;
        else
          ret = new CommServiceProxy( obj );
      }
      return ret;
    }

    @Override
    public IBinder asBinder(){
      return this;
    }

    @Override
    public boolean onTransact( int code,
                               Parcel data,
                               Parcel reply,
                               int flags )
      throws RemoteException {
      boolean ret = true;
      switch ( code ){
        case IBinder.INTERFACE_TRANSACTION:{
          reply.writeString( "com.zallaVo.inven101.ICommService" );
          break;
        }
        // Codes 1 and 2 read a callback binder and convert it with
        // CommServiceCallBackStub.asInterface, so a remote callback arrives as a proxy.
        case 1:{
          data.enforceInterface( "com.zallaVo.inven101.ICommService" );
          ICommServiceCallBack
            cb = CommServiceCallBackStub.asInterface( data.readStrongBinder() );
          this.registerCallback( cb );
          reply.writeNoException();
          break;
        }
        case 2:{
          data.enforceInterface( "com.zallaVo.inven101.ICommService" );
          ICommServiceCallBack
            cb = CommServiceCallBackStub.asInterface( data.readStrongBinder() );
          this.unregisterCallback( cb );
          reply.writeNoException();
          break;
        }
        case 3:{
          data.enforceInterface( "com.zallaVo.inven101.ICommService" );
          ActLogData
            actLogData;
          // A leading int flags whether an ActLogData follows: 0 means null, anything else means
          // the parcel holds one to unmarshal. Reads must follow the order the writer used.
          if ( 0 != data.readInt() )
            actLogData = ActLogData.CREATOR.createFromParcel( data );
          else
            actLogData = null;
          String
            _result = this.handleRequest( actLogData );
          // The no-exception header is written before the result string, which is the order the
          // reading side expects.
          reply.writeNoException();
          reply.writeString( _result );
          break;
        }
        default:
          ret = super.onTransact( code,
                                  data,
                                  reply,
                                  flags);
      }
      return ret;
    }
}
