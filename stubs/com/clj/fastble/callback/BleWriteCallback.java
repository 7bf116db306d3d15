// Stand-in for FastBle's BleWriteCallback (com.clj.fastble): progress of a characteristic write, on
// the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** Packet current (1-based) of total was written; justWrite holds its bytes. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
