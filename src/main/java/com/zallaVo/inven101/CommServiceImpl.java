/*
 * Service-side ICommService implementation: callback registration goes to the service's callback
 * list, and handleRequest dispatches on the request kind to one service method each.
 */
package com.zallaVo.inven101;

import com.zallaVo.inven101.data.ActLogData;

final class CommServiceImpl
  extends CommServiceStub{

    private CommService service;

    CommServiceImpl( CommService s ) {
      service = s;
    }

    @Override
    public final void registerCallback(ICommServiceCallBack cb) {
        // A null callback is ignored rather than passed to the callback list.
        if (cb != null) {
          service.callbacks.register(cb);
        }
    }

    @Override
    public final void unregisterCallback(ICommServiceCallBack cb){
      if (cb != null) {
        service.callbacks.unregister(cb);
      }
    }

    @Override
    public final String handleRequest(ActLogData data) {
			  // Each kind maps to one service call and unknown kinds do nothing; kinds 2 and 3
			  // share one branch, and kind 7 passes only the ad type and action type.
			  switch ( data.getKind() ) {
			  	case 1:
  					service.requestAdByType( data.getAdType() );
  					break;
				
  				case 2:
  				case 3:
  					// The action is logged with its ad only when both ad code and ad type are
  					// present. Otherwise only the action type is logged.
  					if ( data.getAdCode() != null && data.getAdType() != null ) {
  						service.logActionWithAd( data.getActionType(), data.getAdCode(), data.getAdType() );
  					}
  					else {
              service.logAction( data.getActionType() );
  					}
  					break;

  				case 5:
  					service.sendFeedbackAsync( data.getSyncKey(), data.getAdCode() );
  					break;
				
  				case 6:
  					service.sendFloatingButtonAdImpressed( data.getSyncKey(), data.getAdCode(), data.getAdType() );
  					break;

  				case 7:
  					service.sendInventoryActionLog( data.getAdType(), data.getActionType() );
  					break;
				
  				case 41:
  					service.requestFloatingAd();
  					break;
				
  				case 42:
  					service.requestFloatingAdSingleBtnAsync();
  					break;
				
  				default:
  					break;
			  }
			  
        // Every kind, handled or not, returns this same string, so the result says nothing about
        // which branch ran.
        return "error";
    }
}
