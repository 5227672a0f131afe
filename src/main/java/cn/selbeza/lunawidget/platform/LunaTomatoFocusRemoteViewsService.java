/*
 * Builds a new FocusListFactory from the application context and the incoming intent each time the
 * system asks for this collection's factory.
 */
package cn.selbeza.lunawidget.platform;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget3.FocusListFactory;

import java.util.Objects;

/**
 * RemoteViewsService：为 collection widget 提供 RemoteViewsFactory
 */
public final class LunaTomatoFocusRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // requireNonNull throws a NullPointerException here if no application context is
        // available.
        Context context = Objects.requireNonNull(getApplicationContext());
        return new FocusListFactory(context, intent);
    }
}
