/*
 * Downloads one ad's image as a Runnable, stores it on the AdData as a one-element array, then
 * posts the ad to the service handler with what 1000; any exception is printed and nothing is
 * posted.
 */
package com.zallaVo.inven101;

import android.graphics.Bitmap;
import android.os.Message;

import com.zallaVo.inven101.data.AdData;

final class AdImageLoader
  implements Runnable{

  private CommService service;
  private AdData ad;

  AdImageLoader( CommService s, AdData a ) {
    service = s;
    ad = a;
  }
  
  @Override
  public final void run() {
    try {
      Bitmap[] images = { CommService.downloadBitmap( ad.getImgUrl() ) };
      ad.setImages( images );
      Message message = service.handler.obtainMessage();
      message.what = 1000;
      message.obj = ad;
      service.handler.sendMessage( message );
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }
}
