package shadow;

/**
 * Stand-in for a library internal that AppHelpers creates: a shadow drawn under a view.
 */
public interface Shadow {
}
