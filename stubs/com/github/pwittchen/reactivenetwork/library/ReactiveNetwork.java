// Stand-in for com.github.pwittchen.reactivenetwork.library.ReactiveNetwork (ReactiveNetwork 0.x,
// RxJava 1; not served): watches the network through the CONNECTIVITY_ACTION broadcast.
package com.github.pwittchen.reactivenetwork.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveNetwork {

    /**
     * Emits the current connectivity on subscription, then again on each connectivity broadcast
     * that changes it. Unsubscribing unregisters the receiver.
     */
    public Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Connectivity>() {
            @Override
            public void call(final Subscriber<? super Connectivity> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        subscriber.onNext(Connectivity.create(context));
                    }
                };
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        context.unregisterReceiver(receiver);
                    }
                }));
                subscriber.onNext(Connectivity.create(context));
            }
        }).distinctUntilChanged();
    }
}
