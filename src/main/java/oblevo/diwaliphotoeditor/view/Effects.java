package oblevo.diwaliphotoeditor.view;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the photo and the effect thumbnails. Each effect sets its own colour matrix
 * filter on the view; applyEffectNone removes it.
 */
public class Effects {

    /**
     * Sets a colour matrix filter built from the red, green and blue rows (5 values each); alpha
     * is kept as it is.
     */
    private static void apply(ImageView iv, float... rgbRows) {
        // ColorMatrix rows are R, G, B, A, each laid out as [r, g, b, a, offset], with offsets in
        // 0-255 units.
        float[] m = new float[20];
        // Only the first 15 values are read; passing fewer than 15 throws.
        System.arraycopy(rgbRows, 0, m, 0, 15);
        // Index 18 is alpha's own factor. With the rest of the alpha row at 0, alpha stays
        // unchanged.
        m[18] = 1;
        iv.setColorFilter(new ColorMatrixColorFilter(m));
    }

    public static void applyEffectNone(ImageView iv) {
        iv.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView iv) {
        // Every channel gets the same weighted sum: pure red (255, 0, 0) becomes about 76 in all
        // three.
        apply(iv, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView iv) {
        apply(iv, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0);
    }

    /** Warm: more red, less blue. */
    public static void applyEffect4(ImageView iv) {
        apply(iv, 1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, .8f, 0, 0);
    }

    /** Cool: less red, more blue. */
    public static void applyEffect5(ImageView iv) {
        apply(iv, .8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.25f, 0, 20);
    }

    /** High contrast. */
    public static void applyEffect6(ImageView iv) {
        // 1.5·v − 64 keeps 128 at 128, so mid grey stays while darker and lighter values move
        // apart.
        apply(iv, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64);
    }

    /** Faded, low contrast. */
    public static void applyEffect7(ImageView iv) {
        // 0.7·v + 38 turns black into 38 and white into about 217.
        apply(iv, .7f, 0, 0, 0, 38, 0, .7f, 0, 0, 38, 0, 0, .7f, 0, 38);
    }

    /** Washed out colours. */
    public static void applyEffect9(ImageView iv) {
        apply(iv, .528f, .429f, .043f, 0, 0, .128f, .829f, .043f, 0, 0, .128f, .429f, .443f, 0, 0);
    }

    /** Brighter. */
    public static void applyEffect10(ImageView iv) {
        // Adds 50 to each channel; results above 255 are clamped.
        apply(iv, 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50);
    }

    /** Red tint. */
    public static void applyEffect12(ImageView iv) {
        apply(iv, 1, 0, 0, 0, 60, 0, .8f, 0, 0, 0, 0, 0, .8f, 0, 0);
    }

    /** Polaroid look. */
    public static void applyEffect14(ImageView iv) {
        apply(iv, 1.438f, -.062f, -.062f, 0, -8, -.122f, 1.378f, -.122f, 0, -8, -.016f, -.016f, 1.483f, 0, -8);
    }

    /** Colour channels turned round (red from blue, green from red, blue from green). */
    public static void applyEffect15(ImageView iv) {
        apply(iv, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0);
    }

    /** Purple vintage. */
    public static void applyEffect16(ImageView iv) {
        apply(iv, 1, 0, .2f, 0, 0, 0, .8f, 0, 0, 0, .2f, 0, 1, 0, 0);
    }

    /** Strong black and white. */
    public static void applyEffect17(ImageView iv) {
        apply(iv, .45f, .88f, .17f, 0, -64, .45f, .88f, .17f, 0, -64, .45f, .88f, .17f, 0, -64);
    }

    /** Yellow tint. */
    public static void applyEffect18(ImageView iv) {
        apply(iv, 1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, .7f, 0, 0);
    }

    /** Green tint. */
    public static void applyEffect19(ImageView iv) {
        apply(iv, .8f, 0, 0, 0, 0, 0, 1, 0, 0, 50, 0, 0, .8f, 0, 0);
    }

    /** Darker. */
    public static void applyEffect20(ImageView iv) {
        apply(iv, .7f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, .7f, 0, 0);
    }

    /** Vivid, saturated colours. */
    public static void applyEffect21(ImageView iv) {
        apply(iv, 1.63f, -.572f, -.058f, 0, 0, -.17f, 1.228f, -.058f, 0, 0, -.17f, -.572f, 1.742f, 0, 0);
    }

    /** Negative. */
    public static void applyEffect22(ImageView iv) {
        // Each channel becomes 255 minus itself, so 200 turns into 55.
        apply(iv, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255);
    }
}
