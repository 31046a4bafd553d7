package se.obnetor.epaper.analytic;

/**
 * The web app's generated configuration (generatedConfig.json in its www folder), read with Gson.
 */
public class GeneratedConfig {

    private String environment;

    public String getEnvironment() {
        return environment;
    }
}
