package app.home;

/**
 * The single instance is created when InstanceHolder is first loaded. The private constructor
 * blocks other instances.
 */
public class ShareHolder {

    private ShareHolder() {
    }

    public static class InstanceHolder {
        public static final ShareHolder INSTANCE = new ShareHolder();
    }

}
