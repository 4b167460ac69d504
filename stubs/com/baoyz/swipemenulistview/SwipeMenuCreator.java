package com.baoyz.swipemenulistview;

/** Stand-in for the swipe-menu library: fills the menu that each row of the list offers. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
