// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble): which devices a scan reports, how long
// it runs, and the autoConnect flag used when connecting.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private String[] deviceNames;
    private boolean fuzzyName;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    /** True when the device's name passes the name filter (no filter passes every device). */
    public boolean matchesName(String name) {
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : deviceNames) {
            if (fuzzyName ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** Scan length in ms; 0 or less scans until cancelScan(). */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        /** Only devices named one of names; with fuzzy, devices whose name contains one of them. */
        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzyName = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
