/*
 * Runs the same 3x3 kernel on the CPU over a copy of the pixels and on the GPU as a shader loop.
 * The constructor rearranges the row-major weights into the layout the shader's mat3 expects, and
 * onDrawArraysPre() uploads the kernel, bias and texel size before every draw.
 */
package com.camera.function.main.filter.core;

import android.opengl.GLES20;

/**
 * A 3x3 convolution over the neighbouring pixels (edges repeat the border pixel), plus an offset on
 * the 0..255 scale: sharpen, blur, emboss and edge kernels. The shader takes the kernel's top row
 * from above, as in a framebuffer texture (t grows upwards).
 */
public class ConvolutionFilter extends GLFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mat3 kernel;\n"
            + "uniform float bias;\n"
            + "uniform vec2 texelSize;\n"
            + "void main() {\n"
            + "    vec3 sum = vec3(bias);\n"
            + "    for (int y = 0; y < 3; y++) {\n"
            + "        for (int x = 0; x < 3; x++) {\n"
            + "            vec2 at = clamp(textureCoordinate + vec2(float(x - 1), float(1 - y)) * texelSize, 0.0, 1.0);\n"
            + "            sum += kernel[x][y] * texture2D(inputImageTexture, at).rgb;\n"
            + "        }\n"
            + "    }\n"
            + "    float alpha = texture2D(inputImageTexture, textureCoordinate).a;\n"
            + "    gl_FragColor = vec4(clamp(sum, 0.0, 1.0), alpha);\n"
            + "}";

    private final float[] kernel;
    private final float bias;
    private final float[] glKernel = new float[9];
    private int uniformKernel;
    private int uniformBias;
    private int uniformTexelSize;

    /** @param kernel 9 weights, row by row from the top-left neighbour */
    public ConvolutionFilter(float[] kernel, float bias) {
        super(FRAGMENT_SHADER);
        this.kernel = kernel.clone();
        this.bias = bias;
        // GLSL mat3 is column-major, so kernel[x][y] is column x, row y; the transpose stores the
        // weight for row y, column x there, e.g. the top-right weight kernel[2] goes to
        // glKernel[6].
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                glKernel[col * 3 + row] = kernel[row * 3 + col]; // kernel[x][y] in the shader
            }
        }
    }

    @Override
    protected void process(int[] pixels, int width, int height) {
        // Neighbours are read from this copy, since pixels already written in this pass would
        // otherwise feed later ones.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = bias, g = bias, b = bias;
                for (int k = 0; k < 9; k++) {
                    // k%3-1 and k/3-1 give offsets of -1..1, and y grows downwards here, so k=0
                    // reads the pixel up and to the left; coordinates past the edge clamp, so at
                    // x=0 column 0 is read twice.
                    int sx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
                    int sy = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
                    int c = source[sy * width + sx];
                    r += kernel[k] * ((c >> 16) & 0xff);
                    g += kernel[k] * ((c >> 8) & 0xff);
                    b += kernel[k] * (c & 0xff);
                }
                int i = y * width + x;
                // Alpha passes through from the source pixel; the bias was already added as each
                // sum's starting value.
                pixels[i] = (source[i] & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
    }

    @Override
    protected void onInit() {
        uniformKernel = GLES20.glGetUniformLocation(program, "kernel");
        uniformBias = GLES20.glGetUniformLocation(program, "bias");
        uniformTexelSize = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix3fv(uniformKernel, 1, false, glKernel, 0);
        GLES20.glUniform1f(uniformBias, bias / 255f);
        // Math.max keeps the step finite before any output size has been set; at a width of 1080,
        // one texel is 1/1080.
        GLES20.glUniform2f(uniformTexelSize, 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
    }
}
