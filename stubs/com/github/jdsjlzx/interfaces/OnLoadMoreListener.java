// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx): told when the list is
// scrolled to its end and more rows may be loaded.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
