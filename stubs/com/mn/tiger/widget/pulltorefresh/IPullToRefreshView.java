package com.mn.tiger.widget.pulltorefresh;

/**
 * Stand-in for the base framework's pull-to-refresh contract.
 */
public interface IPullToRefreshView {

    enum Mode {
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull down at the top to refresh, and load more at the end. */
        BOTH
    }

    interface OnRefreshListener {
        /** The user asked for a refresh. */
        void onPullDownToRefresh();

        /** The user reached the end and asked for more. */
        void onPullUpToRefresh();
    }

    void setMode(Mode mode);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh or load-more in progress. */
    void onRefreshComplete();
}
