/*
 * Gives each FilterType the label the user sees, worded after the effect FilterFactory builds for
 * it rather than after the constant's name. The switch expression has no default, so a new
 * FilterType constant will not compile until it gets a label here, just as FilterFactory needs a
 * matching case. A null type throws NullPointerException.
 */
package com.camera.function.main.filter.helper;

/** The name shown for each filter: plain words for what it does. */
public final class FilterMapper {

    /**
     * Private, so only the static lookup is used.
     */
    private FilterMapper() {
    }

    /**
     * Each label is a string literal, so repeated calls return the same String instance for a
     * type.
     */
    public static String getFilterName(FilterType type) {
        return switch (type) {
            case NO_FILTER -> "No filter";
            case GREY_FILTER -> "Grey";
            case HIGH_CONTRAST_GREY_FILTER -> "High-contrast grey";
            case SOFT_GREY_FILTER -> "Soft grey";
            case DARK_GREY_FILTER -> "Dark grey";
            case BLACK_WHITE_FILTER -> "Black and white, no greys";
            // Matches the factory's rows, which copy the old red value into all three channels.
            case RED_LIGHT_GREY_FILTER -> "Grey from the red light";
            case GREEN_LIGHT_GREY_FILTER -> "Grey from the green light";
            case BLUE_LIGHT_GREY_FILTER -> "Grey from the blue light";
            case SEPIA_FILTER -> "Sepia brown";
            case BLUE_GREY_FILTER -> "Blue-toned grey";
            case NIGHT_VISION_FILTER -> "Night-vision green";
            // Four shades because the factory follows grey with steps(v, 4), which yields only 0,
            // 85, 170 and 255.
            case GREY_STEPS_FILTER -> "Grey in four shades";
            case WARM_FILTER -> "Warmer";
            case VERY_WARM_FILTER -> "Much warmer";
            case COOL_FILTER -> "Cooler";
            case VERY_COOL_FILTER -> "Much cooler";
            case GOLDEN_FILTER -> "Golden tint";
            case PINK_FILTER -> "Pink tint";
            case VIOLET_FILTER -> "Violet tint";
            case MINT_FILTER -> "Mint-green tint";
            case TEAL_FILTER -> "Teal tint";
            case SUNSET_FILTER -> "Orange-pink sunset";
            case MOONLIGHT_FILTER -> "Dim blue moonlight";
            case TEAL_ORANGE_FILTER -> "Teal shadows, orange highlights";
            case BRIGHTER_FILTER -> "Brighter";
            case DARKER_FILTER -> "Darker";
            case MORE_CONTRAST_FILTER -> "More contrast";
            case STRONG_CONTRAST_FILTER -> "Strong contrast";
            case LESS_CONTRAST_FILTER -> "Less contrast";
            // The factory's tone uses contrast 0.8 and adds 25, so black 0 becomes 128 × 0.2 + 25
            // = 50.6.
            case FADED_FILTER -> "Faded, lighter blacks";
            case MATTE_FILTER -> "Matte, grey blacks and soft whites";
            case LIGHT_SHADOWS_FILTER -> "Lighter shadows";
            case DEEP_SHADOWS_FILTER -> "Deeper shadows";
            // Matches sCurve, which lowers values below 128 and raises those above it.
            case S_CURVE_FILTER -> "Darker darks, brighter lights";
            case OVEREXPOSED_FILTER -> "Overexposed";
            case UNDEREXPOSED_FILTER -> "Underexposed";
            case MORE_COLOUR_FILTER -> "More colour";
            case VIVID_FILTER -> "Vivid colour";
            case LESS_COLOUR_FILTER -> "Less colour";
            case MUTED_FILTER -> "Muted colour";
            case PUNCHY_FILTER -> "Punchy colour and contrast";
            case PASTEL_FILTER -> "Pastel, soft light colour";
            case NEON_FILTER -> "Extreme colour";
            case DRAMATIC_FILTER -> "Dark and dramatic";
            case DREAMY_FILTER -> "Dreamy, soft and bright";
            case CRISP_FILTER -> "Crisp, sharper and richer";
            case RICHER_FILTER -> "Slightly richer";
            case NEGATIVE_FILTER -> "Negative";
            case GREY_NEGATIVE_FILTER -> "Grey negative";
            case SWAP_RED_BLUE_FILTER -> "Red and blue swapped";
            case SWAP_RED_GREEN_FILTER -> "Red and green swapped";
            case SWAP_GREEN_BLUE_FILTER -> "Green and blue swapped";
            case RED_TO_GREEN_FILTER -> "Colours turned, red to green";
            case RED_TO_BLUE_FILTER -> "Colours turned, red to blue";
            case RED_ONLY_FILTER -> "Red light only";
            case GREEN_ONLY_FILTER -> "Green light only";
            case BLUE_ONLY_FILTER -> "Blue light only";
            case NO_RED_FILTER -> "Red taken out";
            case NO_GREEN_FILTER -> "Green taken out";
            case NO_BLUE_FILTER -> "Blue taken out";
            case OLD_PHOTO_FILTER -> "Old faded photo";
            case INSTANT_PHOTO_FILTER -> "Instant photo";
            case CROSS_PROCESS_FILTER -> "Cross-processed, yellow lights and blue shadows";
            case FADED_FILM_FILTER -> "Faded film";
            case RED_CYAN_FILM_FILTER -> "Red and cyan only";
            case BLEACHED_FILTER -> "Bleached, little colour and hard contrast";
            case SUN_FADED_FILTER -> "Sun-faded, washed-out yellow";
            // All channels become 1.6 × green minus 0.3 × red and minus 0.3 × blue, so bright
            // green areas go towards white.
            case INFRARED_FILTER -> "Infrared look, green turns white";
            case LOMO_FILTER -> "Vivid with dark corners";
            case VINTAGE_FILTER -> "Warm, faded, dark corners";
            case SEVENTIES_FILTER -> "Orange cast of the seventies";
            case CYANOTYPE_FILTER -> "Blue print";
            case FEW_COLOURS_FILTER -> "Fewer colours";
            case FEWEST_COLOURS_FILTER -> "Fewest colours";
            // The curve keeps values below 128 and maps the rest to 255 - v, so 200 becomes 55.
            case SOLARIZE_FILTER -> "Bright parts turned negative";
            case DARK_SOLARIZE_FILTER -> "Dark parts turned negative";
            // Each channel is thresholded at 128 on its own, giving at most eight colours; putting
            // grey first turns this into BLACK_WHITE_FILTER.
            case PURE_COLOURS_FILTER -> "Each colour fully on or off";
            case COMIC_FILTER -> "Comic, flat colour and hard edges";
            // The stripes come from the factory's v * 4 % 256, which falls back to 0 at v = 64,
            // 128 and 192.
            case CONTOUR_FILTER -> "Contour stripes";
            case SHARPEN_FILTER -> "Sharper";
            case STRONG_SHARPEN_FILTER -> "Much sharper";
            case SOFTEN_FILTER -> "Softer";
            case MOTION_BLUR_FILTER -> "Sideways motion blur";
            case EMBOSS_FILTER -> "Grey relief";
            case COLOUR_EMBOSS_FILTER -> "Colour relief";
            case EDGES_FILTER -> "Edges only, on black";
            case GLOWING_EDGES_FILTER -> "Glowing colour edges";
            case SKETCH_FILTER -> "Pencil sketch";
            // A plain VignetteFilter at its default strength of 0.5.
            case VIGNETTE_FILTER -> "Dark corners";
            case GREY_VIGNETTE_FILTER -> "Grey with dark corners";
            case SEPIA_VIGNETTE_FILTER -> "Sepia with dark corners";
            case WARM_VIGNETTE_FILTER -> "Warmer with dark corners";
            case COOL_VIGNETTE_FILTER -> "Cooler with dark corners";
            // Uses the vignette at strength 1, the darkest corners of any filter the factory
            // builds.
            case SPOTLIGHT_FILTER -> "Spotlight on the centre";
            // Combines brightness -30 with a shift towards blue and corners at strength 0.7.
            case NIGHT_FILTER -> "Dark blue night";
        };
    }
}
