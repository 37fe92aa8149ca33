// Stand-in for RxLife for RxJava3 (com.rxjava.rxlife), which the registry does not serve: the members the program
// calls. RxLife.to(owner) ties a subscription to a LifecycleOwner: it is disposed when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
