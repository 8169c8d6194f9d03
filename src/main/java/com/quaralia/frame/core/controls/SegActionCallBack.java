/*
 * Callback interface reporting the position of the segment acted on.
 */
package com.quaralia.frame.core.controls;

public interface SegActionCallBack {
    void segAction(int position);
}
