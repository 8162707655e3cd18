package imagegrid;

/**
 * One photo of the gallery grid.
 */
public class ImageItem {
    public String path;
    public boolean selected;
}
