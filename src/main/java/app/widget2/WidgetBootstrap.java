package app.widget2;

import android.app.ActivityManager;
import android.content.Context;

import app.calendar.PluginHost;
import app.data.HomeDataRepository;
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
     * appContext is set before anything else in init, so a run that stops early still makes later
     * init calls return at once with the other fields null.
     */
    public static Context appContext;
    public static PluginHost store;
    public static HomeDataRepository engine;
    public static PlanWidgetUpdater widgetManager;

    /**
     * When engine is unset, y9.f0_2.m gets the message and null is returned if that call returns.
     */
    public static HomeDataRepository getEngine(){
        HomeDataRepository repositoryVar=engine;
        if(repositoryVar!=null){
            return repositoryVar;
        }
        y9.f0_2.m("WidgetEngine not initialized");return null;
    }

    /**
     * A null name never matches, since equals(null) is false; otherwise ya.h_2.B0 is applied
     * first. The first match in ENTRIES order wins.
     */
    public static WidgetKind findWidgetKind(String name){
        ca.c_2 iterator=new ca.c_2(0,WidgetKind.ENTRIES);
        while(iterator.hasNext()){
            WidgetKind entry=(WidgetKind)iterator.next();
            if(entry.key.equals(name!=null?ya.h_2.B0(name).toString():null))return entry;
        }
        return null;
    }

    /**
     * Same lookup as findWidgetKind, over WidgetSize.ENTRIES.
     */
    public static WidgetSize findWidgetSize(String key){
        ca.c_2 iterator=new ca.c_2(0,WidgetSize.ENTRIES);
        while(iterator.hasNext()){
            WidgetSize entry=(WidgetSize)iterator.next();
            if(entry.key.equals(key!=null?ya.h_2.B0(key).toString():null))return entry;
        }
        return null;
    }

    /**
     * Keeps the application context, not the one passed in, so the static field does not hold a
     * shorter-lived context.
     */
    public static void init(Context context){
        if(appContext!=null){
            return;
        }
        Context applicationContext=context.getApplicationContext();
        appContext=applicationContext;
        // The name is a constant, so this check only matters if that constant changes.
        boolean isBlank=ya.h_2.r0("luna_widget_v2");
        if(isBlank){
            y9.f0_2.l("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            return;
        }
        // Every builder list starts empty: no callbacks, type converters, migrations or
        // auto-migration specs are registered.
        ArrayList callbacks=new ArrayList();
        ArrayList typeConverters=new ArrayList();
        l2.l_2 migrationContainer=new l2.l_2(1);
        Set migrationsNotRequiredFrom=new LinkedHashSet();
        Set migrationStartAndEndVersions=new LinkedHashSet();
        ArrayList autoMigrationSpecs=new ArrayList();
        qa.d_2 klass=qa.p_2.a(WidgetRoomDatabase.class);
        // Rejects a version given both as a migration endpoint and as not requiring migration.
        if(!migrationStartAndEndVersions.isEmpty()){
            Iterator it=migrationStartAndEndVersions.iterator();
            while(it.hasNext()){
                int migrationStartVersion=((Number)it.next()).intValue();
                if(migrationsNotRequiredFrom.contains(migrationStartVersion)){
                    y9.f0_2.k(android.support.v4.media.session.g_2.g(migrationStartVersion,"Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: "));
                    return;
                }
            }
        }

        g9.d_2 openHelperFactory=new g9.d_2(5);

        // Low-RAM devices fall back to TRUNCATE journaling.
        Object systemService=applicationContext.getSystemService("activity");
        // A missing service, or one of another type, is handled like a low-RAM device and gets
        // TRUNCATE.
        ActivityManager activityManager=systemService instanceof ActivityManager?(ActivityManager)systemService:null;
        y3.o_2 journalMode=activityManager!=null&&!activityManager.isLowRamDevice()?y3.o_2.WRITE_AHEAD_LOGGING:y3.o_2.TRUNCATE;
        h.a_2 executor=h.b_2.c;
        // The same executor is passed for both the query and transaction slots.
        y3.a_2 databaseConfiguration=new y3.a_2(applicationContext,"luna_widget_v2",openHelperFactory,migrationContainer,callbacks,false,journalMode,executor,executor,null,false,true,migrationsNotRequiredFrom,null,null,null,typeConverters,autoMigrationSpecs,false,null,null);

        // Locate the generated <Database>_Impl class next to the database class.
        Class databaseClass=klass.a;
        Package databasePackage=databaseClass.getPackage();
        String implementationPackage;
        if(databasePackage==null||(implementationPackage=databasePackage.getName())==null){
            // The default package gives an empty prefix, and the bare class name is loaded.
            implementationPackage="";
        }
        String canonicalName=databaseClass.getCanonicalName();
        // Example: Outer.Db in package a.b gives Outer_Db, then Outer_Db_Impl.
        String fullNameToClassName=(implementationPackage.length()!=0?canonicalName.substring(implementationPackage.length()+1):canonicalName).replace('.','_');
        String simpleImplementationClassName=fullNameToClassName.concat("_Impl");
        Object implementation;
        try{
            // Loads and initializes the class through the database class's own loader.
            Class<?> implementationClass=Class.forName(implementationPackage.length()==0?simpleImplementationClassName:implementationPackage+"."+simpleImplementationClassName,true,databaseClass.getClassLoader());
            implementation=implementationClass.getDeclaredConstructor().newInstance();
        }catch(ClassNotFoundException e1){
            throw new RuntimeException("Cannot find implementation for "+databaseClass.getCanonicalName()+". "+simpleImplementationClassName+" does not exist. Is Room annotation processor correctly configured?",e1);
        }catch(IllegalAccessException e10){
            ac.a_2.n("Cannot access the constructor ",databaseClass.getCanonicalName(),e10);
            return;
        }catch(InstantiationException e11){
            ac.a_2.n("Failed to create an instance of ",databaseClass.getCanonicalName(),e11);
            return;
        }catch(ReflectiveOperationException e12){
            // Other reflective failures propagate unchanged without being wrapped.
            throw sneakyThrow(e12);
        }
        y3.q_2 roomDatabase=(y3.q_2)implementation;
        roomDatabase.i=true;
        w0.f_2 openHelper;
        try{
            // NotImplementedError is handled the same as a null helper.
            openHelper=roomDatabase.c();
        }catch(NotImplementedError e){
            openHelper=null;
        }
        if(openHelper==null){
            new y3.n_2(databaseConfiguration,new ab.q_2(roomDatabase));
            // This path always ends in a NullPointerException.
            throw null;
        }
        roomDatabase.e=new y3.n_2(databaseConfiguration,openHelper);
        roomDatabase.f=roomDatabase.b();

        LinkedHashMap autoMigrations=new LinkedHashMap();
        Set requiredAutoMigrationSpecs=roomDatabase.d();
        List providedAutoMigrationSpecs=databaseConfiguration.m;
        int providedAutoMigrationSpecsSize=providedAutoMigrationSpecs.size();
        // One flag per provided spec marks which ones a required spec claimed.
        boolean[] autoMigrationSpecsUsedFlags=new boolean[providedAutoMigrationSpecsSize];
        for(Iterator it=requiredAutoMigrationSpecs.iterator();it.hasNext();){
            qa.d_2 requiredAutoMigrationSpec=(qa.d_2)it.next();
            int foundIndex=-1;
            // The search runs backwards, so the last matching provided entry wins.
            for(int index=providedAutoMigrationSpecs.size()-1;index>=0;index--){
                if(requiredAutoMigrationSpec.c(providedAutoMigrationSpecs.get(index))){
                    autoMigrationSpecsUsedFlags[index]=true;
                    foundIndex=index;
                    break;
                }
            }
            if(foundIndex<0){
                ac.a_2.h(requiredAutoMigrationSpec.a(),"A required auto migration spec (",") is missing in the database configuration.");
                return;
            }
            autoMigrations.put(requiredAutoMigrationSpec,providedAutoMigrationSpecs.get(foundIndex));
        }
        // Any provided spec left unclaimed stops init here.
        for(int index=providedAutoMigrationSpecs.size()-1;index>=0;index--){
            if(index>=providedAutoMigrationSpecsSize||!autoMigrationSpecsUsedFlags[index]){
                y9.f0_2.l("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                return;
            }
        }
        Iterator migrationIterator=roomDatabase.a(autoMigrations).iterator();
        // Any migration returned ends init after ac.a_2.b().
        if(migrationIterator.hasNext()){
            migrationIterator.next();
            ac.a_2.b();
            return;
        }

        LinkedHashMap requiredConverters=roomDatabase.e();
        List providedTypeConverters=databaseConfiguration.l;
        boolean[] usedTypeConverterFlags=new boolean[providedTypeConverters.size()];
        for(Map.Entry entry:(Set<Map.Entry>)requiredConverters.entrySet()){
            qa.d_2 converterOwner=(qa.d_2)entry.getKey();
            for(qa.d_2 requiredTypeConverter:(List<qa.d_2>)entry.getValue()){
                int foundIndex=-1;
                // The search runs backwards here too, so later duplicates take precedence.
                for(int index=providedTypeConverters.size()-1;index>=0;index--){
                    if(requiredTypeConverter.c(providedTypeConverters.get(index))){
                        usedTypeConverterFlags[index]=true;
                        foundIndex=index;
                        break;
                    }
                }
                if(foundIndex<0){
                    throw new IllegalArgumentException(("A required type converter ("+requiredTypeConverter.a()+") for "+converterOwner.a()+" is missing in the database configuration.").toString());
                }
                Object converter=providedTypeConverters.get(foundIndex);
                roomDatabase.h.put(requiredTypeConverter,converter);
            }
        }
        // Any converter that no entity requested stops init.
        for(int index=providedTypeConverters.size()-1;index>=0;index--){
            if(!usedTypeConverterFlags[index]){
                n1.d_2.h(providedTypeConverters.get(index),"Unexpected type converter ",". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                return;
            }
        }

        roomDatabase.c=databaseConfiguration.g;
        Executor transactionBaseExecutor=databaseConfiguration.h;
        roomDatabase.d=new y3.s_2(transactionBaseExecutor);
        Executor queryExecutor=roomDatabase.c;
        if(queryExecutor==null){
            qa.h_2.d("internalQueryExecutor");
            throw null;
        }
        // The query context is built from the query executor and must exist before the transaction
        // context.
        fa.g_2 queryContext=(roomDatabase.a=ab.x_2.b(com.bumptech.glide.c_2.x(ab.x_2.g(queryExecutor),ab.x_2.c()))).a;
        y3.s_2 transactionExecutor=roomDatabase.d;
        if(transactionExecutor==null){
            qa.h_2.d("internalTransactionExecutor");
            throw null;
        }
        roomDatabase.b=queryContext.g(ab.x_2.g(transactionExecutor));

        y3.n_2 connectionManager=roomDatabase.e;
        if(connectionManager==null){
            qa.h_2.d("connectionManager");
            throw null;
        }
        // Unwrap delegating connections until a write connection is reached.
        g4.a_2 rawConnection=connectionManager.c();
        // A connection that is neither the target type nor y3.b_2 ends the walk with null.
        while(rawConnection!=null&&!(rawConnection instanceof c4.b_2)){
            rawConnection=rawConnection instanceof y3.b_2?((y3.b_2)rawConnection).a():null;
        }
        // Null when the chain holds no c4.b_2.
        c4.b_2 wrappedCompatWriteConnection=(c4.b_2)rawConnection;
        y3.n_2 connectionManager2=roomDatabase.e;
        if(connectionManager2==null){
            qa.h_2.d("connectionManager");
            throw null;
        }
        // Unwrap delegating connections until a read connection is reached.
        g4.a_2 rawConnection2=connectionManager2.c();
        while(rawConnection2!=null&&!(rawConnection2 instanceof c4.a_2)){
            rawConnection2=rawConnection2 instanceof y3.b_2?((y3.b_2)rawConnection2).a():null;
        }
        c4.a_2 wrappedCompatReadConnection=(c4.a_2)rawConnection2;

        WidgetRoomDatabase db=(WidgetRoomDatabase)roomDatabase;
        Context storeContext=appContext;
        if(storeContext==null){
            qa.h_2.d("appContext");
            throw null;
        }
        // store, engine and widgetManager are set in this order because each one takes the one
        // before it.
        store=new PluginHost(storeContext,db.widgetDao());
        HomeDataRepository repository=engine=new HomeDataRepository(store);
        Context managerContext=appContext;
        if(managerContext==null){
            qa.h_2.d("appContext");
            throw null;
        }
        PluginHost pluginHost=store;
        if(pluginHost==null){
            qa.h_2.d("store");
            throw null;
        }
        widgetManager=new PlanWidgetUpdater(managerContext,pluginHost,repository);
    }

    /**
     * init makes the same check again, so both entry points are no-ops after the first call.
     */
    public static void ensureInit(Context context) {
        if (appContext == null) {
            init(context);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the checked exception is thrown as it is; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
