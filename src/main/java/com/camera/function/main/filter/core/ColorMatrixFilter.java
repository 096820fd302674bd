/*
 * Applies a 4x5 colour matrix in two ways. The constructor keeps the matrix for the CPU loop and
 * also turns it into a mat4 and an offset vector for the shader, which onDrawArraysPre() uploads
 * before each draw.
 */
package com.camera.function.main.filter.core;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

/**
 * A 4x5 colour matrix in android.graphics.ColorMatrix form (rows R, G, B, A; the fifth column is an
 * offset on the 0..255 scale), applied to every pixel.
 */
public class ColorMatrixFilter extends GLFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mat4 colorMatrix;\n"
            + "uniform vec4 colorOffset;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = clamp(colorMatrix * color + colorOffset, 0.0, 1.0);\n"
            + "}";

    private final float[] matrix;
    private final float[] glMatrix = new float[16];
    private final float[] glOffset = new float[4];
    private int uniformMatrix;
    private int uniformOffset;

    public ColorMatrixFilter(ColorMatrix colorMatrix) {
        super(FRAGMENT_SHADER);
        // Cloned so that later changes to the caller's array do not alter this filter.
        this.matrix = colorMatrix.getArray().clone();
        // Row r, column c of the 4x5 array lands at glMatrix[c*4+r]; for example m[1], green's
        // weight in red, goes to index 4.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                glMatrix[col * 4 + row] = matrix[row * 5 + col]; // GLSL matrices are column-major
            }
            // The offset column is on the 0..255 scale, but shader colours run 0..1, so 255
            // becomes 1.0.
            glOffset[row] = matrix[row * 5 + 4] / 255f;
        }
    }

    @Override
    protected void process(int[] pixels, int width, int height) {
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Each output channel is its row dotted with (R, G, B, A) plus the offset, then
            // rounded and clamped: with m[0]=2 and the rest of row 0 zero, R=200 gives 400, which
            // is clamped to 255.
            pixels[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
    }

    @Override
    protected void onInit() {
        uniformMatrix = GLES20.glGetUniformLocation(program, "colorMatrix");
        uniformOffset = GLES20.glGetUniformLocation(program, "colorOffset");
    }

    @Override
    protected void onDrawArraysPre() {
        // Uniforms belong to the program, so they are set here, after draw() has made it current.
        GLES20.glUniformMatrix4fv(uniformMatrix, 1, false, glMatrix, 0);
        GLES20.glUniform4fv(uniformOffset, 1, glOffset, 0);
    }
}
