/*
 * One process-wide application id, held in an eagerly created singleton; it stays null until
 * setApplicationId is called, and each later call overwrites it.
 */
package lib.base.core;

/**
 * Holds the application id the app runs under.
 */
public class CoreManager {
    private static final CoreManager instance = new CoreManager();
    private String applicationId;

    public static CoreManager getInstance() {
        return instance;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
