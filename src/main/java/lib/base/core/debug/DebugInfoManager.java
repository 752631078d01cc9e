package lib.base.core.debug;

/**
 * Keeps the builder of the debug info text; the text is built only when it is asked for, and only
 * while debugging is on.
 */
public class DebugInfoManager {
    private static final DebugInfoManager instance = new DebugInfoManager();
    private boolean enabled;
    private InfoBuilder builder;

    public interface InfoBuilder {
        String build();
    }

    public static DebugInfoManager getInstance() {
        return instance;
    }

    public void register(boolean enabled, InfoBuilder builder) {
        this.enabled = enabled;
        this.builder = builder;
    }

    public String getDebugInfo() {
        // Gives an empty string when debugging is off or no builder is registered. The builder
        // runs on every call, and nothing is cached.
        return enabled && builder != null ? builder.build() : "";
    }
}
