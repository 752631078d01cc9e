package lib.base.feature.net.api;

/**
 * Holds the base URL of the app's web API.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private String baseUrl;

    public static ApiClient getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
