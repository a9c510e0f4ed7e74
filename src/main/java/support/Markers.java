package support;

public final class Markers {
    public static final Object token = new Object();
}
