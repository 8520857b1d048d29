package app.di6;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DiKey {

    public final String name;
    public final Class clazz;

    public DiKey(@Nullable String name, @NonNull Class clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiKey key = (DiKey) o;

        return (name != null ? name.equals(key.name) : key.name == null) &&
                clazz.equals(key.clazz);
    }

    @Override
    public int hashCode() {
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
