/*
 * Abstract database type whose one accessor, widgetDao, hands out the CacheRepository.
 */
package cn.selbeza.lunawidget.data;

import app.data.CacheRepository;

import app.database.RoomDatabase;

public abstract class WidgetRoomDatabase extends RoomDatabase {
    public abstract CacheRepository widgetDao();
}
