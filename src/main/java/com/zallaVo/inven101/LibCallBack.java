/*
 * Receives the service's notifications for a PFG_Lib instance and forwards them to the library's
 * listener and lifecycle methods. Event codes drive load reporting, failure handling, stopping the
 * floating button service, and finishing exit. Ad data only triggers onLoad, and floating button
 * data is dropped.
 */
package com.zallaVo.inven101;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class LibCallBack extends CommServiceCallBackStub {
    private PFG_Lib lib;

    LibCallBack(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public final void onEvent(int event) {
        switch (event) {
            // ON_LOAD reports a load. ON_FAILED reports failure and then tears the library down.
            // FLOATING_AD_DATA_DOWNLOAD_FAILED reports failure. 4 finishes exit once the exit log
            // is sent. Other values are ignored.
            case PFG_Lib.ON_LOAD:
                if (this.lib.mPFG_Listener != null) {
                    this.lib.mPFG_Listener.onLoad();
                }
                return;
            case PFG_Lib.ON_FAILED:
                if (this.lib.mPFG_Listener != null) {
                    this.lib.mPFG_Listener.onFailure(PFG_Lib.ON_FAILED);
                }
                this.lib.releaseResources();
                this.lib.terminate();
                return;
            case PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED:
                // The floating button service is stopped only when it was started, so a failure
                // before start skips the stop call.
                if (this.lib.isFBStarted) {
                    this.lib.stopFloatingBtnUIService();
                }
                if (this.lib.mPFG_Listener != null) {
                    this.lib.mPFG_Listener.onFailure(PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED);
                }
                return;
            case 4:
                this.lib.logDebug("app exit log has been sent.");
                this.lib.finishExit();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFloatingButtonData(FloatingButtonData floatingButtonData) {
    }

    @Override
    public final void onAdData(AdData adData) {
        if (this.lib.mPFG_Listener != null) {
            this.lib.mPFG_Listener.onLoad();
        }
    }
}
