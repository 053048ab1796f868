/*
 * Downloads every bitmap a FloatingButtonData needs, then reports the outcome through the service
 * handler. Icon images are fetched only when icon data exists (the single-button response builds
 * it with null), then each ad gets its image as a one-element array. A non-empty ad list posts
 * what 1001, which MessageHandler turns into data broadcasts; an empty list posts 1003, which it
 * reports as FLOATING_AD_DATA_DOWNLOAD_FAILED.
 */
package com.zallaVo.inven101;

import android.graphics.Bitmap;
import android.os.Message;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.data.IconData;

final class FloatingAdLoader
  implements Runnable{

  private CommService service;
  private FloatingButtonData result;

  FloatingAdLoader( CommService s, FloatingButtonData r ) {
    service = s;
    result = r;
  }
  
  @Override
  public final void run() {
    try {
      IconData iconData = result.getIconData();
      if ( iconData != null ) {
        iconData.setNormalBitmap( CommService.downloadBitmap( iconData.getNormalUrl() ) );
        iconData.setCloseBitmap( CommService.downloadBitmap( iconData.getCloseUrl() ) );
        iconData.setBackgroundBitmap( CommService.downloadBitmap( iconData.getBackgroundUrl() ) );
        iconData.setLeftHideBitmap( CommService.downloadBitmap( iconData.getLeftHideUrl() ) );
        iconData.setRightHideBitmap( CommService.downloadBitmap( iconData.getRightHideUrl() ) );
      }
      AdData[] adDatas = result.getAdDatas();
      for ( AdData data : adDatas ) {
        Bitmap[] images = { CommService.downloadBitmap( data.getImgUrl() ) };
        data.setImages( images );
      }
      if ( adDatas.length > 0 ) {
        Message message = service.handler.obtainMessage();
        message.what = 1001;
        message.obj = result;
        service.handler.sendMessage( message );
      }
      else {
        Message message = service.handler.obtainMessage();
        message.what = 1003;
        message.obj = result;
        service.handler.sendMessage( message );
      }
    }
    catch( Exception e ) {
      e.printStackTrace();
    }
  }
}
