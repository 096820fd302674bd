package com.camera.function.main.filter.core.effect;

import android.opengl.GLES20;

import com.camera.function.main.filter.core.GLFilter;

/**
 * Darkens the picture towards its corners. {@link #strength} (0..1) is how dark the corners get:
 * the colour is scaled by 1 - strength * smoothstep(START, END, distance from the centre), the
 * distance measured in texture coordinates (0.707 at a corner).
 */
public class VignetteFilter extends GLFilter {

    private static final float START = 0.3f;
    private static final float END = 0.75f;

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    float shade = 1.0 - strength * smoothstep(" + START + ", " + END + ", d);\n"
            + "    gl_FragColor = vec4(color.rgb * shade, color.a);\n"
            + "}";

    /** Read at every draw and every CPU pass, so a change shows at once. */
    public float strength = 0.5F;

    private int uniformStrength;

    public VignetteFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    protected void process(int[] pixels, int width, int height) {
        float s = strength;
        for (int y = 0; y < height; y++) {
            float dy = (y + 0.5f) / height - 0.5f;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f;
                float t = Math.min(1f, Math.max(0f, ((float) Math.sqrt(dx * dx + dy * dy) - START) / (END - START)));
                float shade = 1f - s * t * t * (3f - 2f * t);
                int i = y * width + x;
                int c = pixels[i];
                pixels[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) * shade) << 16
                        | clamp(((c >> 8) & 0xff) * shade) << 8 | clamp((c & 0xff) * shade);
            }
        }
    }

    @Override
    protected void onInit() {
        uniformStrength = GLES20.glGetUniformLocation(program, "strength");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(uniformStrength, strength);
    }
}
