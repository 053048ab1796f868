/*
 * Runs one network request as an AsyncTask. doInBackground takes the request name in param[0] and
 * its arguments after it, maps the name to a local number, calls the matching static CommService
 * method off the main thread and returns "name=" plus the raw reply; onPostExecute, on the main
 * thread, splits that back apart and handles the reply by name. Ad requests parse JSON into AdData
 * or FloatingButtonData and hand it to the service, with failures routed to sendAdLoadedMessage;
 * logging requests only log the result code. An empty string means no request between the two
 * halves.
 */
package com.zallaVo.inven101;

import android.os.AsyncTask;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.data.IconData;
import com.zallaVo.inven101.response.ResCode;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ServiceResponseTask extends AsyncTask<String, Void, String> {

  private CommService service;

  ServiceResponseTask( CommService s ) {
    service = s;
  }

  @Override
  protected final String doInBackground( String... param ) {
  	// Stays empty for an empty or unknown request name, which onPostExecute reports as not
  	// activated.
  	String response="";
  	int reqType;
  	
  	   // param[0] must be present; an empty name is handled like an unknown one.
  	   String request = param[0];
  	   // The prefix keeps the request name so onPostExecute knows how to parse the reply; for
  	   // example "requestAD" with reply R returns "requestAD=R".
  	   String prefix = request + "=";
  	   if( request.equals("")){
	    	  reqType = -1;
	      }
	      else {
	    	  // The numbers are local to this method and only pick a case below; they are not sent
	    	  // anywhere.
	    	  if( request.equals( "requestAD" )){
		    		  reqType = 4;
	    	  }
		      else if( request.equals( "requestFloatingAD" )){
		    		  reqType = 5;
		      }
		      else if( request.equals( "requestFloatingADSingleBtn" )){
		    		  reqType = 6;
		      }
		      else if( request.equals( "feedback" )){
		    		  reqType = 0;
		      }
		      else if( request.equals( "floatingButtonADImpressed" )){
		    		  reqType = 1;
		      }
		      else if( request.equals( "floatingADReceived" )){
		    		  reqType = 3;
		      }
		      else if( request.equals( "actionLog" )){
		    		  reqType = 7;
		      }
		      else if( request.equals( "inventoryActionLog" )){
		    		  reqType = 2;
		      }
		      else if( request.equals( "deviceInfo" )){
		    		  reqType = 8;
		      }
		      else if( request.equals( "failLog" )){
		    		  reqType = 9;
		      }
		      else {
		    	  reqType = -1;
				}  
	      }

      // Each case reads a fixed number of arguments after the name: three for actionLog and
      // floatingButtonADImpressed, two for feedback, floatingADReceived and inventoryActionLog,
      // one for requestAD and failLog, none for the two floating list requests and deviceInfo.
      // Callers must pass at least that many.
      switch( reqType ) {
      case 7:
      	response = prefix + CommService.sendActionLog( param[1],param[2],param[3] );
      	break;
      	
        case 4:
        	response = prefix + CommService.requestAd( param[1] );	
        	break;
            
  		case 5:
  			response = prefix + CommService.requestFloatingAdList();
  			break;
                  
  		case 6:
  			response = prefix + CommService.requestFloatingAdSingleBtn();
  			break;
            
  		case 3:
  			response = prefix + CommService.sendFloatingAdReceived( param[1], param[2] );
  			break;
            
  		case 1:
  				response = prefix + CommService.sendFeedback( param[1], param[2], param[3] );
  			break;
            
  		case 0:
  				response = prefix + CommService.sendAdViewOk( param[1], param[2] );
  			break;

  		case 2:
  				response = prefix + CommService.sendInvenAct( param[1], param[2] );
  			break;

  		case 8:
  			response = prefix + CommService.sendDeviceInfo();
  			break;
            
  		case 9:
  			response = prefix + CommService.sendFailLog( param[1] );
  			break;
            
        default:
        	// The default returns the empty string rather than the bare prefix, so an unknown name
        	// looks the same as an empty one.
        	response = "";
            break;
      }
  
  	return response;
  }

  @Override
  protected final void onPostExecute( String res ) {
  	// Empty means no request ran, so nothing is parsed.
  	if (res.equals("")) {
  		CommService.log( "not activated." );
  	}
  	else {
	  	// The limit of 2 splits only at the first "=", so a reply that itself contains "=" stays
	  	// whole: "requestAD={...a=b...}" gives "requestAD" and "{...a=b...}".
	  	String[] responsePacket = res.split("=", 2);
	  	if (responsePacket.length< 2) {
	  		CommService.log( "response packet is not valid" );
	  	}
	  	else {
		  	// This is the request name from the prefix, so the cases below match request names,
		  	// not reply contents.
		  	String reqType = responsePacket[0];
		  	String reqMessage = responsePacket[1];
		  	
	          switch( reqType ) {
	              case "requestAD":
	                  try {
	                      JSONObject object = new JSONObject( reqMessage );
	                      // Success requires "res" to map to RESCODE_SUCCESS; any other code takes
	                      // the failure branch.
	                      ResCode errCode = ResCode.fromCode( object.getInt( "res" ) );
	                      if ( errCode == ResCode.RESCODE_SUCCESS ) {
	                          JSONObject jobj = object.getJSONObject( "data" );
	                          String imgUrl = jobj.getString( "surl" );
	                          String syncKey = jobj.getString( "synckey" );
	                          String adCode = jobj.getString( "adcode" );
	                          // With turl T, adcode A1 and synckey S1 the URL becomes
	                          // T?Q=A1&I=<deviceId>&S=S1&A=<appCode>; unlike the floating lists
	                          // there is no T parameter.
	                          String turl = jobj.getString( "turl" ) + "?Q=" + adCode
	                                  + "&I=" + CommService.deviceId
	                                  + "&S=" + syncKey
	                                  + "&A=" + CommService.appCode;
	                          // This ad has no name, so the last field is empty.
	                          AdData adData = new AdData( adCode, turl, imgUrl, syncKey, "" );
	                          service.loadAdImages( adData );
	                      } else {
	                          CommService.log( "REQ_TYPE_REQUEST_AD Failed." );
	                          // A failure code and a JSON error both end in sendAdLoadedMessage,
	                          // so both paths notify the service the same way.
	                          service.sendAdLoadedMessage();
	                      }
	                  } catch ( Exception e ) {
	                      CommService.log( "REQ_TYPE_REQUEST_AD Failed. JSON Error?" );
	                      e.printStackTrace();
	                      service.sendAdLoadedMessage();
	                  }
	                  break;
	              // Logging replies such as this one are only logged; a bad body is caught and
	              // never reaches the service.
	              case "feedback":
	            	  try {
		                    JSONObject object = new JSONObject( reqMessage );
		                    ResCode errCode = ResCode.fromCode( object.getInt( "res" ) );
		                    if ( errCode == ResCode.RESCODE_SUCCESS ) {
		                        CommService.log( reqType + " : success" );
		                    }
		                    else {
		                  	  CommService.log( "RES_TYPE.. : failed : " + errCode.getCode() );
		                    }
	                  } catch ( Exception e ) {
	                      CommService.log( "response has json error " );
	                  }
	              	break;
		          
	              case "requestFloatingAD":
	                  try {
	                      JSONObject jObj = new JSONObject( reqMessage );
	                      ResCode errCode = ResCode.fromCode( jObj.getInt( "res" ) );
	  					if ( errCode == ResCode.RESCODE_SUCCESS ) {
	  						// A missing key anywhere, top-level or in one item, throws a
	  						// JSONException and drops the whole response into the catch below.
	  						String syncKey = jObj.getString( "synckey" );
	  						JSONObject iconObj = jObj.getJSONObject( "icon" );
	  						String normalUrl = iconObj.getString( "normal" );
	  						String closeUrl = iconObj.getString( "close" );
	  						String backgroundUrl = iconObj.getString( "bg" );
	  						String leftHideUrl = iconObj.getString( "left_hide" );
	  						String rightHideUrl = iconObj.getString( "right_hide" );
	  						// Only the URLs are stored here; no bitmap is fetched at this step.
	  						IconData iconData = new IconData();
	  						iconData.setNormalUrl( normalUrl );
	  						iconData.setCloseUrl( closeUrl );
	  						iconData.setBackgroundUrl( backgroundUrl );
	  						iconData.setLeftHideUrl( leftHideUrl );
	  						iconData.setRightHideUrl( rightHideUrl );
	  						
	  						JSONArray jsonArr = jObj.getJSONArray( "data" );
	  						ArrayList<AdData> dataArray = new ArrayList<>();
	  						for ( int i = 0; i < jsonArr.length(); i++ ) {
	  							JSONObject jobj = jsonArr.getJSONObject( i );
	  							String imgUrl = jobj.getString( "surl" );
	  							String adCode = jobj.getString( "adcode" );
	  							// The T value adds the floating ad type code, so these URLs also
	  							// carry the ad type; the other values match the requestAD URL.
	  							String tUrl = jobj.getString( "turl" ) + "?Q=" + adCode
	  									+ "&I=" + CommService.deviceId
	  									+ "&T=" + AdType.FLOATING_AD.getCode()
	  									+ "&S=" + syncKey
	  									+ "&A=" + CommService.appCode;
	  							// Each item also needs adname_kr, which becomes the AdData name.
	  							String adName = jobj.getString( "adname_kr" );
	  							AdData adData = new AdData( adCode, tUrl, imgUrl, syncKey, adName );
	  							dataArray.add( adData );
	  						}
	  						// An empty data array still builds a FloatingButtonData, with no ads;
	  						// items keep server order.
	  						FloatingButtonData data = new FloatingButtonData( AdType.FLOATING_AD.getCode(), syncKey, iconData, dataArray.toArray( new AdData[dataArray.size()] ) );
	  						service.loadFloatingAdData( data );
	  					} else {
	  						CommService.log( "REQ_TYPE_REQUEST_FLOATING_AD Failed." + " : resCode = " + errCode );
	  						service.sendAdLoadedMessage();
	  					}
	                  } catch ( Exception e ) {
	                      // Parse failures in either floating request are reported through the
	                      // same sendAdLoadedMessage call as requestAD.
	                      CommService.log( "REQ_TYPE_REQUEST_FLOATING_AD Failed. JSON Error?" );
	                      e.printStackTrace();
	                      service.sendAdLoadedMessage();
	                  }
	                  break;
		          
	              case "requestFloatingADSingleBtn":
	                  try {
	                      JSONObject jObj = new JSONObject( reqMessage );
	                      ResCode errCode = ResCode.fromCode( jObj.getInt( "res" ) );
	                      if ( errCode == ResCode.RESCODE_SUCCESS ) {
  							  		String syncKey = jObj.getString( "synckey" );
  							  		JSONArray jsonArr = jObj.getJSONArray( "data" );
  							  		ArrayList<AdData> dataArray = new ArrayList<>();
  							  		for ( int i = 0; i < jsonArr.length(); i++ ) {
  							  			JSONObject jobj = jsonArr.getJSONObject( i );
  							  			String imgUrl = jobj.getString( "surl" );
  							  			String adCode = jobj.getString( "adcode" );
  							  			// Same URL layout as the floating list, but with the
  							  			// single-button type code in T.
  							  			String tUrl = jobj.getString( "turl" ) + "?Q=" + adCode
  							  					+ "&I=" + CommService.deviceId
  							  					+ "&T=" + AdType.FLOATING_AD_SINGLE_BTN.getCode()
  							  					+ "&S=" + syncKey
  							  					+ "&A=" + CommService.appCode;
  							  			String adName = jobj.getString( "adname_kr" );
  							  			AdData adData = new AdData( adCode, tUrl, imgUrl, syncKey, adName );
  							  			dataArray.add( adData );
  							  		}
  							  		// Single-button replies carry no icon object, so the icon data
  							  		// is null and only ads are passed on.
  							  		FloatingButtonData data = new FloatingButtonData( AdType.FLOATING_AD_SINGLE_BTN.getCode(), syncKey, null, dataArray.toArray( new AdData[dataArray.size()] ) );
  							  		service.loadFloatingAdData( data );
                      } else {
                          CommService.log( "REQ_TYPE_REQUEST_FLOATING_AD Failed." );
                          service.sendAdLoadedMessage();
                      }
                  } catch ( Exception e ) {
                      CommService.log( "REQ_TYPE_REQUEST_FLOATING_AD Failed. JSON Error?" );
                      e.printStackTrace();
                      service.sendAdLoadedMessage();
                  }
                  break;
		          
	              case "floatingButtonADImpressed":
	                  try {
	                      JSONObject jObj = new JSONObject( reqMessage );
	                      ResCode errCode = ResCode.fromCode( jObj.getInt( "res" ) );
	  					if ( errCode == ResCode.RESCODE_SUCCESS ) {
	  						CommService.log( reqType + " : success" );
	  					}
	  					else {
	  						CommService.log( "RES_TYPE.. : failed : " + errCode.getCode() );
	  					}
	                  } catch ( Exception e ) {
	                      CommService.log( "response has json error " );
	                  }
		              break;
		          
	              case "actionLog":
	          		// The body is compared as plain text, not JSON: only a reply equal to the exit
	          		// action code calls sendFloatingAdLoadedMessage; any other reply is ignored.
	          		if (ActionType.ACT_LOG_EXIT.getCode().equals( reqMessage ) )
	          		{
	          			service.sendFloatingAdLoadedMessage();
	          		}
	                  break;
		
	              case "popupCloseActionLog":
	          		try {
		          		JSONObject object = new JSONObject( reqMessage );
		                ResCode errCode = ResCode.fromCode( object.getInt( "res" ) );
		                if ( errCode == ResCode.RESCODE_SUCCESS ) {
		                    CommService.log( reqType + " : success" );
		                }
		                else {
		              	  CommService.log( "RES_TYPE.. : failed : " + errCode.getCode() );
		                }
	          		}
	          		catch( Exception e ){
	          			CommService.log( "response has json error " );
	          		}
	              break;
		              
	              case "inventoryActionLog":
	            	  try {
		                    JSONObject object = new JSONObject( reqMessage );
		                    ResCode errCode = ResCode.fromCode( object.getInt( "res" ) );
		                    if ( errCode == ResCode.RESCODE_SUCCESS ) {
		                        CommService.log( reqType + " : success" );
		                    }
		                    else {
		                  	  CommService.log( "RES_TYPE.. : failed : " + errCode.getCode() );
		                    }
	                  } catch ( Exception e ) {
	                      CommService.log( "response has json error " );
	                  }
	            	    break;
		          
	              case "failLog":
	            	  try {
		                    JSONObject object = new JSONObject( reqMessage );
		                    ResCode errCode = ResCode.fromCode( object.getInt( "res" ) );
		                    if ( errCode == ResCode.RESCODE_SUCCESS ) {
		                        CommService.log( reqType + " : success" );
		                    }
		                    else {
		                  	  CommService.log( "RES_TYPE.. : failed : " + errCode.getCode() );
		                    }
	                  } catch ( Exception e ) {
	                      CommService.log( "response has json error " );
	                  }
	            	    break;
		          
	              // Replies for floatingADReceived and deviceInfo have no case and are dropped
	              // here.
	              default:
	                  break;
	          }
	  	}
  	}
  }
}
