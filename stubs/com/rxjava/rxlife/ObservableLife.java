// Stand-in for RxLife's ObservableLife (not served): subscribes, delivers on the main thread, disposes at the owner's ON_DESTROY.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .doOnSubscribe(d -> owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            d.dispose();
                            // Only ON_DESTROY removes this observer, even after the stream ends;
                            // RxLife removes it when the stream terminates.
                            source.getLifecycle().removeObserver(this);
                        }
                    }
                }))
                .subscribe(observer);
    }
}
