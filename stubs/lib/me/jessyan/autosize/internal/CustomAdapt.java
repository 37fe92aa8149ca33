// Stand-in for AndroidAutoSize (me.jessyan.autosize), which the registry does not serve: only the interface an
// activity implements to declare its design size. Nothing here rescales the screen.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
