// Stand-in for androidx.room.RoomOpenDelegate (Room runtime is served only as an AAR).
package app.schema;

import app.db.Statement;
import app.lockmode.OpResult;

public abstract class OpenDelegate {
    public final int version;
    public final String identityHash;
    public final String legacyIdentityHash;

    public OpenDelegate(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
    }

    public abstract void createAllTables(Statement connection);

    public abstract void dropAllTables(Statement connection);

    public abstract void onCreate(Statement connection);

    public abstract void onOpen(Statement connection);

    public abstract void onPreMigrate(Statement connection);

    public abstract void onPostMigrate(Statement connection);

    public abstract OpResult onValidateSchema(Statement connection);
}
