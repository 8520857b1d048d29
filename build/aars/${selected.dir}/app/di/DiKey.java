package app.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Registry key of an optional name plus a class; keys are equal only when both match, and two null
 * names match.
 */
public final class DiKey {
    @Nullable
    public String name;
    @NonNull
    public Class clazz;

    public DiKey(@Nullable String name, @NonNull Class clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && DiKey.class == o.getClass()) {
            DiKey diKey = (DiKey) o;
            if (name != null ? !name.equals(diKey.name) : diKey.name != null) return false;
            return clazz.equals(diKey.clazz);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes as 0, consistent with equals treating two null names as equal.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + clazz.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DiKey{" +
                "name='" + name + '\'' +
                ", clazz=" + clazz +
                '}';
    }
}
