package root;

public final class RootMarker {
    public RootMarker() {}

    @Override
    public final boolean equals(Object o) {
        // Every RootMarker equals every other, so any instance can stand for another.
        return this == o || o instanceof RootMarker;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals across all instances.
        return -1466499394;
    }

    @Override
    public final String toString() {
        return "_root_";
    }

    // The argument is ignored; this builds the same marker as the no-argument constructor.
    public RootMarker(int i) {}
}
