package shadow;

/**
 * Stand-in for a library internal that AppHelpers creates: a shadow of one colour.
 */
public class ColorShadow implements Shadow {

    public final int color;

    public ColorShadow(int color) {
        this.color = color;
    }
}
