// Stands for androidx.datastore's Preferences.Key (equal by name).
package u0;

public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) { this.name = name; }

    @Override public boolean equals(Object o) { return o instanceof PreferenceKey && name.equals(((PreferenceKey) o).name); }

    @Override public int hashCode() { return name.hashCode(); }

    @Override public String toString() { return name; }
}
