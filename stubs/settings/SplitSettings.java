// Stands for Guava's Splitter settings (trimmer and segment limit).
package settings;

public final class SplitSettings {
    public final Object trimmer;
    public final int limit;

    public SplitSettings(Object trimmer, int limit) {
        this.trimmer = trimmer;
        this.limit = limit;
    }
}
