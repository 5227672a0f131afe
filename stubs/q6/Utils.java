// Stands for Glide's com.bumptech.glide.util.Util (dimension check, hex table).
package q6;

public final class Utils {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private Utils() {}

    /** Target.SIZE_ORIGINAL (Integer.MIN_VALUE) counts as valid, as in Glide. */
    public static boolean isValidDimensions(int width, int height) {
        return isValid(width) && isValid(height);
    }

    private static boolean isValid(int dimen) {
        return dimen > 0 || dimen == Integer.MIN_VALUE;
    }
}
