/*
 * Concrete database that supplies the setup hooks its base class calls and creates its repository
 * on demand. It registers one type-converter entry for the repository with no converters, returns
 * a WidgetDatabaseCallback as the open delegate, declares no auto-migrations, and builds an
 * invalidation tracker over two tables. widgetDao returns whatever daoLazy produces from the
 * DaoFactory built in the constructor, cast to CacheRepository.
 */
package cn.selbeza.lunawidget.data;

import app.widget.DaoFactory;

import app.lazy.LazyHolder;


import app.data.CacheRepository;
import app.data.WidgetDatabaseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.lang.TypeKeys;

import app.database.InvalidationTracker;

import app.schema.OpenDelegate;

public final class WidgetRoomDatabase_Impl extends WidgetRoomDatabase {
    public final LazyHolder daoLazy;

    public WidgetRoomDatabase_Impl() {
        super();
        DaoFactory daoFactory = new DaoFactory(2, this);
        this.daoLazy = new LazyHolder(daoFactory);
    }

    @Override
    public final LinkedHashMap createTypeConverters() {
        LinkedHashMap map = new LinkedHashMap();
        // The repository class gets a key mapped to an empty list, so it is registered without any
        // converters.
        map.put(TypeKeys.keyOf(CacheRepository.class), kotlin.collections.CollectionsKt.emptyList());
        return map;
    }

    @Override
    public final OpenDelegate createOpenDelegate() {
        return new WidgetDatabaseCallback(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        // A new empty set is returned on each call, so no auto-migration spec class is required.
        Set emptySet = new LinkedHashSet();
        return emptySet;
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations are produced, whatever specs are passed in.
        List emptyList = new ArrayList();
        return emptyList;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        // The shadow-table and view maps are empty, so the tracker is given only the two named
        // tables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "cache_entries", "instance_entries");
    }

    @Override
    public final CacheRepository widgetDao() {
        return (CacheRepository) this.daoLazy.getValue();
    }
}
