package com.mn.tiger.request;

/**
 * Stand-in for the base framework's request result: the base of the app's response envelopes,
 * which keep the raw response text.
 */
public abstract class TGResult {

    public abstract String getRawData();

    public abstract void setRawData(String rawData);
}
