/*
 * Turns handler messages into service broadcasts. 1000 sends an AdData then ON_LOAD; 1001 first
 * reports the floating ad as received using its sync key and type, then broadcasts the data and
 * ON_LOAD; 1002, 1003 and 1004 only send a response code.
 */
package com.zallaVo.inven101;

import android.os.Handler;
import android.os.Message;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class MessageHandler
  implements Handler.Callback{

  private CommService service;

  MessageHandler( CommService s ){
    service = s;
  }

  @Override
  public final boolean handleMessage( Message msg ) {
    switch ( msg.what ){
      case 1000:
        AdData adData = (AdData) msg.obj;
        service.broadcastAdData( adData );
        service.broadcastResponseCode( PFG_Lib.ON_LOAD );
        break;
      case 1001:
        FloatingButtonData data = (FloatingButtonData) msg.obj;
        service.sendFloatingAdReceivedAsync(data.getSyncKey(), data.getAdType());
        service.broadcastFloatingButtonData(data);
        service.broadcastResponseCode( PFG_Lib.ON_LOAD );
        break;
      case 1002:
        service.broadcastResponseCode( PFG_Lib.ON_FAILED );
        break;
      case 1003:
        service.broadcastResponseCode( PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED );
        break;
      case 1004:
        service.broadcastResponseCode( 4 );
        break;
      default:
        break;
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }

}
