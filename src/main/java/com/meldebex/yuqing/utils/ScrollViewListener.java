/*
 * Callback for scroll changes that passes the CustomScrollView with its new and old x and y.
 */
package com.meldebex.yuqing.utils;

public interface ScrollViewListener {

	void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx,
			int oldy);
}
