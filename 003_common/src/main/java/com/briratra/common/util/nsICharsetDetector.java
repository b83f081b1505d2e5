package com.briratra.common.util;

/**
* interface for the loosely coupled charset observer and detector
*/
public interface nsICharsetDetector {
    //registers the observer that is notified of the detected charset
    public void Init(nsICharsetDetectionObserver aObserver);

    //feeds a buffer of data to the detector
    public boolean DoIt(byte[] aBuf,int aLen,boolean oDontFeedMe);
    
    //Inform detector that this is the end of the buffer, and no further data
    //is coming.
    public void Done();
}
