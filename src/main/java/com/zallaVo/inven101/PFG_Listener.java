package com.zallaVo.inven101;

/**
 * Interface definition for a callback to be invoked on popup events.
 */
public interface PFG_Listener {

    /** The ad request failed because no ad is available. */
    public static final int FAIL_NO_AD = -1;

    /** The ad request failed because no image is available. */
    public static final int FAIL_NO_IMAGE = -2;

    /** The ad request timed out. */
    public static final int FAIL_TIMEOUT = -3;
    
    /** The ad request was cancelled. */
    public static final int FAIL_CANCELED = -4;

    /** The ad request failed by a system error. */
    public static final int FAIL_SYSTEM = -5;
    
    /** Window closed by user clicking close button. */
    public static final int CLOSE_CLICK = 1;

    /**
     * Close reasons. CLOSE_SIMPLE is 0 and the other close codes are positive, unlike the negative
     * FAIL_* values.
     */
    public static final int CLOSE_EXIT = 2;
    
    public static final int CLOSE_SIMPLE = 0;

    /**
     * Popup ad is ready to be presented to user.
     */
    public void onLoad();

    /**
     * Popup is visible to user.
     */
    public void onShow();

    /**
     * Called when ad request failed, with the reason value provided as parameter.
     * 
     * @param reason = Reason of request failure. One of the FAIL_*
     *        constants.
     */
    public void onFailure(int reason);

    /**
     * Popup has been closed.
     */
    public void onClose();
}
