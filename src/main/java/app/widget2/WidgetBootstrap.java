/*
 * Holds the application-wide widget objects in static fields and builds them once. init takes the
 * application context, opens the Room database and initializes WidgetIntents. It then wires a
 * PluginHost over the database DAO, a HomeDataRepository over that host, and a PlanWidgetUpdater
 * over all three. Any later call returns early once appContext is set. getEngine hands out the
 * repository, and the two lookup methods match trimmed keys against the WidgetKind and WidgetSize
 * entries.
 */
package app.widget2;

import android.app.ActivityManager;
import android.content.Context;

import app.calendar.PluginHost;
import app.data.HomeDataRepository;
import app.network.WidgetIntents;
import cn.selbeza.lunawidget.data.WidgetRoomDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.NotImplementedError;

/**
 * Process-level owner for the shared widget runtime.
 */
public final class WidgetBootstrap {
    /**
     * A non-null value marks the runtime as initialized; both init and ensureInit check it.
     */
    public static Context appContext;
    public static PluginHost store;
    public static HomeDataRepository engine;
    public static PlanWidgetUpdater widgetManager;

    public static HomeDataRepository getEngine(){
        HomeDataRepository repositoryVar=engine;
        if(repositoryVar!=null){
            return repositoryVar;
        }
        // When engine is unset, the method passes a message to y9.f0_2.m and returns null if that
        // call returns.
        y9.f0_2.m("WidgetEngine not initialized");return null;
    }

    /**
     * A null name never matches, since equals(null) is false; otherwise StringsKt.trim is applied
     * first. The first match in ENTRIES order wins.
     */
    public static WidgetKind findWidgetKind(String name){
        java.util.Iterator iterator=WidgetKind.ENTRIES.iterator();
        while(iterator.hasNext()){
            WidgetKind entry=(WidgetKind)iterator.next();
            if(entry.key.equals(name!=null?name.trim():null))return entry;
        }
        return null;
    }

    /**
     * Uses the same rule as findWidgetKind: the key is trimmed, null never matches, and the first
     * entry in ENTRIES order wins.
     */
    public static WidgetSize findWidgetSize(String key){
        java.util.Iterator iterator=WidgetSize.ENTRIES.iterator();
        while(iterator.hasNext()){
            WidgetSize entry=(WidgetSize)iterator.next();
            if(entry.key.equals(key!=null?key.trim():null))return entry;
        }
        return null;
    }

    public static void init(Context context){
        if(appContext!=null){
            return;
        }
        // The application context is stored rather than the caller's, so an Activity passed in is
        // not held by the static field.
        Context applicationContext=context.getApplicationContext();
        appContext=applicationContext;
        // The widget database file; it keeps instances and cached content across restarts.
        WidgetRoomDatabase db=androidx.room.Room.databaseBuilder(applicationContext,WidgetRoomDatabase.class,"luna_widget_v2").build();
        WidgetIntents.init(applicationContext);
        Context storeContext=appContext;
        if(storeContext==null){
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        store=new PluginHost(storeContext,db.widgetDao());
        // The order matters: store must exist before the repository, and both must exist before
        // the updater, which receives these same instances.
        HomeDataRepository repository=engine=new HomeDataRepository(store);
        Context managerContext=appContext;
        if(managerContext==null){
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        PluginHost pluginHost=store;
        if(pluginHost==null){
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("store");
            throw null;
        }
        widgetManager=new PlanWidgetUpdater(managerContext,pluginHost,repository);
    }

    public static void ensureInit(Context context) {
        if (appContext == null) {
            init(context);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
