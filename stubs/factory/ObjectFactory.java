package factory;

/**
 * Stand-in for a library internal that AppHelpers implements: makes a new object.
 */
public interface ObjectFactory {
    Object construct();
}
