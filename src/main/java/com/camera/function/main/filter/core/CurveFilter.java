/*
 * Builds three 256-entry lookup tables once in the constructor by sampling each Curve at every
 * value 0..255. The CPU path indexes the tables directly. onInit() packs them into a 256x1 RGBA
 * texture, which onDrawArraysPre() binds to texture unit 1 for the shader. onDestroy() deletes
 * that texture.
 */
package com.camera.function.main.filter.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * A tone curve: each of R, G and B is looked up in a 256-entry table (posterize, solarize, gamma,
 * S-curves, cross-processing). The GL path reads the tables from a 256x1 texture.
 */
public class CurveFilter extends GLFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D curveTexture;\n"
            + "vec2 at(float value) { return vec2((value * 255.0 + 0.5) / 256.0, 0.5); }\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(texture2D(curveTexture, at(color.r)).r,\n"
            + "            texture2D(curveTexture, at(color.g)).g,\n"
            + "            texture2D(curveTexture, at(color.b)).b, color.a);\n"
            + "}";

    /** Maps one channel value 0..255 to another. */
    public interface Curve {
        float map(int value);
    }

    private final int[] red = new int[256];
    private final int[] green = new int[256];
    private final int[] blue = new int[256];
    private int curveTexture;
    private int uniformCurveTexture;

    public CurveFilter(Curve all) {
        this(all, all, all);
    }

    public CurveFilter(Curve r, Curve g, Curve b) {
        super(FRAGMENT_SHADER);
        for (int v = 0; v < 256; v++) {
            // Results are rounded and clamped, so a curve such as 255 - v stores 255 at index 0,
            // and values outside 0..255 are cut off.
            red[v] = clamp(r.map(v));
            green[v] = clamp(g.map(v));
            blue[v] = clamp(b.map(v));
        }
    }

    @Override
    protected void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The alpha bits are kept; each colour channel is replaced by the entry in its own
            // table.
            pixels[i] = (c & 0xff000000) | red[(c >> 16) & 0xff] << 16 | green[(c >> 8) & 0xff] << 8 | blue[c & 0xff];
        }
    }

    @Override
    protected void onInit() {
        uniformCurveTexture = GLES20.glGetUniformLocation(program, "curveTexture");
        ByteBuffer table = ByteBuffer.allocateDirect(256 * 4);
        for (int v = 0; v < 256; v++) {
            // Texel v holds red[v], green[v], blue[v] and opaque alpha; a value such as 200
            // becomes a negative Java byte but keeps its bit pattern, which GL reads as unsigned.
            table.put((byte) red[v]).put((byte) green[v]).put((byte) blue[v]).put((byte) 255);
        }
        // Rewinds after the puts so the upload reads from the first entry.
        table.position(0);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        curveTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
        // Nearest filtering keeps a lookup from blending neighbouring entries; the shader's at()
        // aims at texel centres, e.g. 1.0 maps to 255.5/256.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, table);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onDrawArraysPre() {
        // Unit 0 already holds the input image from draw(), so the table goes on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
        GLES20.glUniform1i(uniformCurveTexture, 1);
        // Makes unit 0 active again so that draw()'s closing unbind affects the input image's
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        GLES20.glDeleteTextures(1, new int[] {curveTexture}, 0);
    }
}
