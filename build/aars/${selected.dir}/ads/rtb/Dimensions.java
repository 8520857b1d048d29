package ads.rtb;

/**
 * A mutable width and height pair with no range checks.
 */
public class Dimensions {

    public int width;

    public int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
