package shadow;

/**
 * Stand-in for a library internal that AppHelpers creates: a shadow from an elevation.
 */
public class ElevationShadow implements Shadow {

    public final float elevation;

    public ElevationShadow(float elevation) {
        this.elevation = elevation;
    }
}
