/*
 * Immutable value pairing a background asset path with an EnergyLayout. Equality and hash depend
 * on both fields, so equal specs can be used interchangeably as map keys.
 */
package app.widget5;

public final class EnergySpec {
    public final String backgroundAsset;
    public final EnergyLayout layout;

    public EnergySpec(String backgroundAsset, EnergyLayout layout) {
        this.backgroundAsset = backgroundAsset;
        this.layout = layout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EnergySpec) {
                EnergySpec specVar = (EnergySpec) obj;
                // Enum constants are singletons, so == is enough for the layout.
                return this.backgroundAsset.equals(specVar.backgroundAsset) && this.layout == specVar.layout;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as assetHash × 31 + layoutHash.
        return this.layout.hashCode() + ((this.backgroundAsset.hashCode() + 0) * 31);
    }

    @Override
    public final String toString() {
        return "EnergySpec(backgroundAsset=" + this.backgroundAsset + ", layout=" + this.layout + ")";
    }
}
