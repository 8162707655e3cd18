package config;

/**
 * Stand-in for a library internal that AppHelpers implements: reads one configuration value.
 */
public interface ConfigReader {
    Object readConfigValue();
}
