// Stand-in for WheelView (com.contrarywind), which the registry does not serve; see com/contrarywind/view/WheelView.java.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
