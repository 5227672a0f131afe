/*
 * Immutable content-and-author pair with value equality. EMPTY has empty content and is built
 * through the one-argument constructor.
 */
package app.widget2;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnergyTextPayload {
    @NotNull
    public static final EnergyTextPayload EMPTY = new EnergyTextPayload("");

    @NotNull
    public final String content;

    @NotNull
    public final String author;

    public EnergyTextPayload(@NotNull String content) {
        // Leaves the author empty when only content is given.
        this(content, "");
    }
    
    public EnergyTextPayload(@NotNull String content, @NotNull String author) {
        this.content = content;
        this.author = author;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Two payloads match when both strings are equal; hashCode below mixes the same two
        // fields, so equal payloads hash alike.
        return (this == other)
                || ((other instanceof EnergyTextPayload)
                && Objects.equals(this.content, ((EnergyTextPayload) other).content)
                && Objects.equals(this.author, ((EnergyTextPayload) other).author));
    }

    @Override
    public int hashCode() {
        int result = this.content.hashCode();
        return (31 * result) + this.author.hashCode();
    }

    @Override
    public String toString() {
        return "EnergyTextPayload(content=" + this.content + ", author=" + this.author + ")";
    }
}
