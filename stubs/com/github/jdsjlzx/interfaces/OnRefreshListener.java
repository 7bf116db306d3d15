// Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx): told when the user pulls the
// list down far enough and lets go.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {

    void onRefresh();
}
