package app.layout;

/**
 * Screen scale of the design grid (1280x720 in landscape, 720x1280 in portrait), set by
 * CoreController from its size.
 */
public class Layout {
    public static float scaleX = 1f;
    public static float scaleY = 1f;
    public static int screenWidth;
    public static int screenHeight;
    public static float cornerRadius;
}
