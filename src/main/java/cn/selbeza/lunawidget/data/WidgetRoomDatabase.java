package cn.selbeza.lunawidget.data;

import app.data.CacheRepository;

import app.database.Dispatcher;

/**
 * Database base type; its only DAO is exposed through widgetDao().
 */
public abstract class WidgetRoomDatabase extends Dispatcher {
    public abstract CacheRepository widgetDao();
}
