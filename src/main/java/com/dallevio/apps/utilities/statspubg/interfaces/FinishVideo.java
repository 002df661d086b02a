package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * It responds when a video finishes.
 * It has one method called finish that receives a boolean result.
 */
public interface FinishVideo {
    /**
     * end carries the result reported when the video finishes.
     */
    void finish(boolean end);
}
