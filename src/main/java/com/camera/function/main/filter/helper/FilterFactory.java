/*
 * Turns each FilterType into a freshly built GLFilter through one switch, backed by small private
 * builders. Colour effects are folded into one android.graphics.ColorMatrix by m, whose steps
 * compose in argument order. Per-channel tone maps go to CurveFilter, neighbourhood effects go to
 * ConvolutionFilter through kernel, and vignette sets a VignetteFilter's strength. group chains
 * any of these into a FilterGroup, which is how a matrix is combined with a curve, kernel or
 * vignette, since each of those is a filter of its own. No state is kept between calls.
 */
package com.camera.function.main.filter.helper;

import android.graphics.ColorMatrix;

import com.camera.function.main.filter.core.ColorMatrixFilter;
import com.camera.function.main.filter.core.ConvolutionFilter;
import com.camera.function.main.filter.core.CurveFilter;
import com.camera.function.main.filter.core.FilterGroup;
import com.camera.function.main.filter.core.GLFilter;
import com.camera.function.main.filter.core.effect.VignetteFilter;

/**
 * Builds the filter for each {@link FilterType}, a new instance on every call. Most filters are a
 * colour matrix; the rest are tone curves, 3x3 kernels, the vignette, or a chain of those.
 */
public final class FilterFactory {

    /**
     * Private, so the class is reached only through its static methods.
     */
    private FilterFactory() {
    }

    /**
     * The switch expression has no default, so the compiler requires a case for every FilterType
     * constant, and a null type throws NullPointerException. Every branch constructs new objects,
     * so a caller may change its returned filter, such as a VignetteFilter's strength, without
     * affecting any other caller's.
     */
    public static GLFilter getFilter(FilterType type) {
        return switch (type) {
            case NO_FILTER -> new GLFilter();
            case GREY_FILTER -> m(grey());
            case HIGH_CONTRAST_GREY_FILTER -> m(grey(), tone(1f, 1.5f, 0f));
            case SOFT_GREY_FILTER -> m(grey(), tone(1f, 0.7f, 20f));
            case DARK_GREY_FILTER -> m(grey(), scale(0.75f, 0.75f, 0.75f));
            // Grey first makes R, G and B equal, so the threshold at 128 then gives only pure
            // black or white, not the up to eight colours PURE_COLOURS_FILTER gives with the same
            // curve.
            case BLACK_WHITE_FILTER -> group(m(grey()), curve(v -> v < 128 ? 0 : 255));
            // All three rows take only the old red, so every channel becomes the red value and the
            // picture turns grey.
            case RED_LIGHT_GREY_FILTER -> m(rows(1f, 0f, 0f, 1f, 0f, 0f, 1f, 0f, 0f));
            case GREEN_LIGHT_GREY_FILTER -> m(rows(0f, 1f, 0f, 0f, 1f, 0f, 0f, 1f, 0f));
            case BLUE_LIGHT_GREY_FILTER -> m(rows(0f, 0f, 1f, 0f, 0f, 1f, 0f, 0f, 1f));
            case SEPIA_FILTER -> m(sepia());
            case BLUE_GREY_FILTER -> m(grey(), scale(0.8f, 0.95f, 1.2f));
            case NIGHT_VISION_FILTER -> m(grey(), scale(0.3f, 1.3f, 0.3f), shift(0f, 15f, 0f));
            case GREY_STEPS_FILTER -> group(m(grey()), curve(v -> steps(v, 4)));
            case WARM_FILTER -> m(scale(1.1f, 1f, 0.85f));
            case VERY_WARM_FILTER -> m(scale(1.2f, 1.02f, 0.7f));
            case COOL_FILTER -> m(scale(0.88f, 1f, 1.12f));
            case VERY_COOL_FILTER -> m(scale(0.75f, 0.95f, 1.25f));
            case GOLDEN_FILTER -> m(shift(25f, 15f, -20f));
            case PINK_FILTER -> m(shift(30f, -5f, 15f));
            case VIOLET_FILTER -> m(shift(15f, -10f, 35f));
            case MINT_FILTER -> m(shift(-10f, 25f, 10f));
            case TEAL_FILTER -> m(shift(-25f, 10f, 20f));
            case SUNSET_FILTER -> m(scale(1.2f, 0.9f, 0.9f), shift(10f, 0f, 10f));
            case MOONLIGHT_FILTER -> m(tone(0.4f, 1f, -10f), scale(0.7f, 0.8f, 1.05f));
            // Each channel gets its own curve. At v = 64, red drops to about 59 and blue rises to
            // about 69. At v = 200, red rises to about 217 and blue falls to about 183, so shadows
            // lean blue and highlights lean warm.
            case TEAL_ORANGE_FILTER -> curve(v -> v * (0.85f + 0.3f * v / 255f), v -> v, v -> v * (1.15f - 0.3f * v / 255f));
            case BRIGHTER_FILTER -> m(shift(35f, 35f, 35f));
            case DARKER_FILTER -> m(shift(-35f, -35f, -35f));
            case MORE_CONTRAST_FILTER -> m(tone(1f, 1.3f, 0f));
            case STRONG_CONTRAST_FILTER -> m(tone(1f, 1.7f, 0f));
            case LESS_CONTRAST_FILTER -> m(tone(1f, 0.75f, 0f));
            case FADED_FILTER -> m(tone(1f, 0.8f, 25f));
            // Integer arithmetic squeezes 0..255 into 30..230: v = 0 gives 30, v = 128 gives 30 +
            // 25600 / 255 = 130, and v = 255 gives 230.
            case MATTE_FILTER -> curve(v -> 30 + v * 200 / 255);
            case LIGHT_SHADOWS_FILTER -> curve(v -> gamma(v, 0.7f));
            case DEEP_SHADOWS_FILTER -> curve(v -> gamma(v, 1.4f));
            case S_CURVE_FILTER -> curve(v -> sCurve(v));
            case OVEREXPOSED_FILTER -> m(scale(1.4f, 1.4f, 1.4f));
            case UNDEREXPOSED_FILTER -> m(scale(0.65f, 0.65f, 0.65f));
            case MORE_COLOUR_FILTER -> m(tone(1.4f, 1f, 0f));
            case VIVID_FILTER -> m(tone(1.8f, 1.1f, 0f));
            case LESS_COLOUR_FILTER -> m(tone(0.6f, 1f, 0f));
            case MUTED_FILTER -> m(tone(0.35f, 0.9f, 0f));
            case PUNCHY_FILTER -> m(tone(1.5f, 1.25f, 5f));
            case PASTEL_FILTER -> m(tone(0.7f, 0.7f, 45f));
            case NEON_FILTER -> m(tone(2.5f, 1.3f, 0f));
            case DRAMATIC_FILTER -> m(tone(0.8f, 1.5f, -25f));
            case DREAMY_FILTER -> group(blur(), m(tone(1.1f, 0.85f, 30f)));
            case CRISP_FILTER -> group(sharpen(1f), m(tone(1.2f, 1f, 0f)));
            case RICHER_FILTER -> m(tone(1.15f, 1.05f, 0f));
            // Scaling by -1 and then adding 255 maps v to 255 - v; since m composes in argument
            // order, swapping the two steps would give -v - 255.
            case NEGATIVE_FILTER -> m(scale(-1f, -1f, -1f), shift(255f, 255f, 255f));
            case GREY_NEGATIVE_FILTER -> m(grey(), scale(-1f, -1f, -1f), shift(255f, 255f, 255f));
            case SWAP_RED_BLUE_FILTER -> m(rows(0f, 0f, 1f, 0f, 1f, 0f, 1f, 0f, 0f));
            case SWAP_RED_GREEN_FILTER -> m(rows(0f, 1f, 0f, 1f, 0f, 0f, 0f, 0f, 1f));
            case SWAP_GREEN_BLUE_FILTER -> m(rows(1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f));
            case RED_TO_GREEN_FILTER -> m(rows(0f, 0f, 1f, 1f, 0f, 0f, 0f, 1f, 0f));
            case RED_TO_BLUE_FILTER -> m(rows(0f, 1f, 0f, 0f, 0f, 1f, 1f, 0f, 0f));
            case RED_ONLY_FILTER -> m(scale(1f, 0f, 0f));
            case GREEN_ONLY_FILTER -> m(scale(0f, 1f, 0f));
            case BLUE_ONLY_FILTER -> m(scale(0f, 0f, 1f));
            case NO_RED_FILTER -> m(scale(0f, 1f, 1f));
            case NO_GREEN_FILTER -> m(scale(1f, 0f, 1f));
            case NO_BLUE_FILTER -> m(scale(1f, 1f, 0f));
            case OLD_PHOTO_FILTER -> m(sepia(), tone(1f, 0.8f, 15f));
            case INSTANT_PHOTO_FILTER -> m(scale(1.05f, 1f, 0.9f), tone(1.1f, 1.1f, 0f));
            // Red passes through sCurve twice for a stronger bend and green once. Blue is lifted
            // into 40..218: v = 0 gives 40, and v = 255 gives 40 + 1785 / 10 = 218.
            case CROSS_PROCESS_FILTER -> curve(v -> sCurve(sCurve(v)), v -> sCurve(v), v -> 40 + v * 7 / 10);
            case FADED_FILM_FILTER -> group(m(tone(0.7f, 1f, 0f), shift(10f, 5f, -5f)), curve(v -> 30 + v * 200 / 255));
            case RED_CYAN_FILM_FILTER -> m(rows(1f, 0f, 0f, 0f, 0.5f, 0.5f, 0f, 0.5f, 0.5f));
            case BLEACHED_FILTER -> m(tone(0.4f, 1.4f, 0f));
            case SUN_FADED_FILTER -> m(tone(0.6f, 1f, 30f), shift(10f, 10f, -10f));
            // Every row weighs green 1.6 and red and blue -0.3, so all channels become the same
            // green-led grey; the weights sum to 1, so white stays white.
            case INFRARED_FILTER -> m(rows(-0.3f, 1.6f, -0.3f, -0.3f, 1.6f, -0.3f, -0.3f, 1.6f, -0.3f));
            case LOMO_FILTER -> group(m(tone(1.4f, 1.2f, 0f)), vignette(0.8f));
            case VINTAGE_FILTER -> group(m(tone(0.7f, 0.85f, 10f), shift(15f, 5f, -15f)), vignette(0.5f));
            case SEVENTIES_FILTER -> m(scale(1.15f, 1f, 0.75f), tone(0.85f, 1f, 0f), shift(5f, 0f, 20f));
            case CYANOTYPE_FILTER -> m(grey(), scale(0.55f, 0.8f, 1f), shift(0f, 20f, 60f));
            case FEW_COLOURS_FILTER -> curve(v -> steps(v, 4));
            case FEWEST_COLOURS_FILTER -> curve(v -> steps(v, 2));
            case SOLARIZE_FILTER -> curve(v -> v < 128 ? v : 255 - v);
            case DARK_SOLARIZE_FILTER -> curve(v -> v < 128 ? 255 - v : v);
            case PURE_COLOURS_FILTER -> curve(v -> v < 128 ? 0 : 255);
            case COMIC_FILTER -> group(curve(v -> steps(v, 4)), sharpen(2f));
            // Multiplying by four and wrapping at 256 repeats the brightness ramp four times: v =
            // 63 gives 252, v = 64 gives 0, and v = 100 gives 144.
            case CONTOUR_FILTER -> curve(v -> v * 4 % 256);
            case SHARPEN_FILTER -> sharpen(1f);
            case STRONG_SHARPEN_FILTER -> sharpen(2f);
            case SOFTEN_FILTER -> blur();
            // The first argument is the bias and the next nine are the 3x3 weights. Only the
            // middle row is non-zero, a third each, so each pixel is averaged with its left and
            // right neighbours.
            case MOTION_BLUR_FILTER -> kernel(0f, 0f, 0f, 0f, 1f / 3, 1f / 3, 1f / 3, 0f, 0f, 0f);
            case EMBOSS_FILTER -> group(m(grey()), kernel(128f, -1f, -1f, 0f, -1f, 0f, 1f, 0f, 1f, 1f));
            case COLOUR_EMBOSS_FILTER -> kernel(0f, -2f, -1f, 0f, -1f, 1f, 1f, 0f, 1f, 2f);
            case EDGES_FILTER -> group(m(grey()), kernel(0f, -1f, -1f, -1f, -1f, 8f, -1f, -1f, -1f, -1f));
            case GLOWING_EDGES_FILTER -> kernel(0f, -2f, -2f, -2f, -2f, 16f, -2f, -2f, -2f, -2f);
            case SKETCH_FILTER -> group(m(grey()), kernel(255f, 2f, 2f, 2f, 2f, -16f, 2f, 2f, 2f, 2f));
            // Keeps VignetteFilter's own default strength of 0.5; the other vignette cases set
            // theirs through vignette.
            case VIGNETTE_FILTER -> new VignetteFilter();
            case GREY_VIGNETTE_FILTER -> group(m(grey()), vignette(0.7f));
            case SEPIA_VIGNETTE_FILTER -> group(m(sepia()), vignette(0.7f));
            case WARM_VIGNETTE_FILTER -> group(m(scale(1.1f, 1f, 0.85f)), vignette(0.6f));
            case COOL_VIGNETTE_FILTER -> group(m(scale(0.88f, 1f, 1.12f)), vignette(0.6f));
            // At strength 1, a corner at distance 0.707 gets a smoothstep of about 0.97 between
            // 0.3 and 0.75, so its shade is about 0.03, near black.
            case SPOTLIGHT_FILTER -> group(m(tone(1f, 1.1f, 20f)), vignette(1f));
            case NIGHT_FILTER -> group(m(tone(0.5f, 1.1f, -30f), scale(0.8f, 0.9f, 1.2f)), vignette(0.7f));
        };
    }

    // ---- colour matrices (android.graphics.ColorMatrix form, offsets on the 0..255 scale) ----

    /** The steps applied in order, as one matrix. */
    private static GLFilter m(ColorMatrix... steps) {
        // A new ColorMatrix is the identity, so no steps would leave colours unchanged; postConcat
        // applies each step after the ones already folded in.
        ColorMatrix result = new ColorMatrix();
        for (ColorMatrix step : steps) {
            result.postConcat(step);
        }
        return new ColorMatrixFilter(result);
    }

    /** Equal R, G and B: the luminance. */
    private static ColorMatrix grey() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 replaces R, G and B with one luminance-weighted mix of the three.
        matrix.setSaturation(0f);
        return matrix;
    }

    private static ColorMatrix sepia() {
        // Each row is one output channel's mix of the old R, G and B. The rows sum to 1.351, 1.203
        // and 0.937, so a neutral grey comes out with red above green above blue, which is the
        // brown tone.
        return rows(0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f);
    }

    /** Saturation (1 keeps), contrast around mid-grey (1 keeps), then brightness added. */
    private static ColorMatrix tone(float saturation, float contrast, float brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // The offset keeps mid-grey fixed under contrast. With contrast 1.5 and brightness 0 it is
        // 128 × -0.5 = -64, so 128 stays 128 and 200 becomes 300 - 64 = 236.
        float offset = 128f * (1f - contrast) + brightness;
        // postConcat makes contrast and brightness apply after the saturation change.
        matrix.postConcat(new ColorMatrix(new float[] {
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix matrix = new ColorMatrix();
        // An alpha factor of 1 keeps alpha. A negative factor, as in the negative filters, flips
        // the channel and needs a later shift to bring it back up.
        matrix.setScale(r, g, b, 1f);
        return matrix;
    }

    private static ColorMatrix shift(float r, float g, float b) {
        // Adds fixed amounts, on the 0..255 scale, through the fifth column of each row; alpha is
        // left as it is.
        return new ColorMatrix(new float[] {1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
    }

    /** New R, G and B as mixes of the old ones, row by row. */
    private static ColorMatrix rows(float... rgb) {
        // rgb needs at least nine values, or indexing throws ArrayIndexOutOfBoundsException. Row i
        // gives output channel i; for example, 0,0,1 then 0,1,0 then 1,0,0 swaps red and blue.
        return new ColorMatrix(new float[] {
                rgb[0], rgb[1], rgb[2], 0, 0,
                rgb[3], rgb[4], rgb[5], 0, 0,
                rgb[6], rgb[7], rgb[8], 0, 0,
                0, 0, 0, 1, 0});
    }

    // ---- tone curves ----

    private static GLFilter curve(CurveFilter.Curve all) {
        // Applies one curve to red, green and blue alike.
        return new CurveFilter(all);
    }

    private static GLFilter curve(CurveFilter.Curve r, CurveFilter.Curve g, CurveFilter.Curve b) {
        return new CurveFilter(r, g, b);
    }

    /** {@code levels} flat steps from black to white. */
    private static int steps(int value, int levels) {
        // value * levels / 256 picks a band from 0 to levels - 1, which is then spread over
        // 0..255. With levels 4, v = 100 gives 400 / 256 = 1 and then 255 / 3 = 85, while v = 255
        // gives 3 and then 255. levels must be at least 2, because levels - 1 is the divisor.
        return value * levels / 256 * 255 / (levels - 1);
    }

    private static float gamma(int value, float gamma) {
        // An exponent below 1 lifts dark values and one above 1 lowers them, with 0 and 255 fixed:
        // v = 64 gives about 97 with 0.7 and about 37 with 1.4.
        return 255f * (float) Math.pow(value / 255f, gamma);
    }

    /** Half way between the value and a smoothstep of it. */
    private static float sCurve(float value) {
        // Keeps 0 and 255 fixed and 128 close to 128; v = 64 drops to about 52, and high values
        // rise by the mirrored amount.
        float x = value / 255f;
        return 255f * (0.5f * x + 0.5f * x * x * (3f - 2f * x));
    }

    // ---- kernels, vignette, chains ----

    private static GLFilter kernel(float bias, float... weights) {
        return new ConvolutionFilter(weights, bias);
    }

    private static GLFilter sharpen(float amount) {
        // The weights sum to 1 (four times -amount plus 1 + 4 × amount), so flat areas keep their
        // value and only differences from the four direct neighbours grow; amount 1 puts 5 at the
        // centre.
        return kernel(0f, 0f, -amount, 0f, -amount, 1f + 4f * amount, -amount, 0f, -amount, 0f);
    }

    private static GLFilter blur() {
        // The weights 1, 2, 1 / 2, 4, 2 / 1, 2, 1 over 16 sum to 1, so overall brightness is kept.
        float w = 1f / 16f;
        return kernel(0f, w, 2 * w, w, 2 * w, 4 * w, 2 * w, w, 2 * w, w);
    }

    private static GLFilter vignette(float strength) {
        // strength is a public field read at each draw, so it is set after construction rather
        // than passed to the constructor.
        VignetteFilter filter = new VignetteFilter();
        filter.strength = strength;
        return filter;
    }

    private static GLFilter group(GLFilter... filters) {
        FilterGroup group = new FilterGroup();
        // Filters are added in argument order, for example grey before the threshold curve in
        // BLACK_WHITE_FILTER.
        for (GLFilter filter : filters) {
            group.addFilter(filter);
        }
        return group;
    }
}
