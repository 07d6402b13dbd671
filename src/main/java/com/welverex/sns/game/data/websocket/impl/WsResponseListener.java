/*
 * Decodes each incoming socket message into an object of the Type given at construction and
 * delivers it to handleData on the Android main thread. Subclasses supply handleData, and the raw
 * text is logged before parsing.
 */
package com.welverex.sns.game.data.websocket.impl;

import com.goav.socket.listener.MessageListener;
import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.websocket.WsListener;
import com.welverex.sns.utils.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.lang.reflect.Type;

public abstract class WsResponseListener<T> implements MessageListener, WsListener<T> {

    private Type mType;


    public WsResponseListener(Type type) {
        this.mType = type;
    }


    @Override
    public void dispathMessage(final String message) throws Exception {
        LogUtils.debug("dispathMessage() ", "message =" + message);
        //解析json
        Observable<T> observable = Observable.just(GoGson.toClass(message, mType));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        handleData(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.debug("dispathMessage() ", "handleData failed: " + throwable);
                    }
                });
    }
}
