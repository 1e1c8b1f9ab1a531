/*
 * Renders parallax layers with OpenGL ES 2. initGl builds one shared program, setLayerBitmap
 * uploads each layer to its own texture, and draw places each layer as a quad at its depth and
 * views them all through a frustum from an eye the caller supplies. The program handles are
 * static, so initGl must run on the GL thread before any instance draws, while release frees only
 * that instance's textures.
 */
package app.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a stack of textured layers, one behind the other, seen in perspective from an eye that
 * moves with the tilt, so that nearer layers shift more than farther ones. Runs on the GL thread.
 */
public class LayerRenderer {

    public static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n"
                    + "attribute vec4 aPos;\n"
                    + "attribute vec2 aTex;\n"
                    + "varying vec2 vTex;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMvp * aPos;\n"
                    + "  vTex = aTex;\n"
                    + "}\n";
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTex;\n"
                    + "varying vec2 vTex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTex, vTex);\n"
                    + "}\n";
    /**
     * Distance between two layers along the view axis.
     */
    public static final float LAYER_SPACING = 0.5f;

    /**
     * Shared by all instances and zero until initGl runs.
     */
    public static int program;
    public static int positionHandle;
    public static int texCoordHandle;
    public static int mvpHandle;
    public static int textureHandle;

    /**
     * One quad centred at the origin, in triangle strip order: bottom left, bottom right, top
     * left, top right.
     */
    public final FloatBuffer positions = floatBuffer(new float[]{-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f});
    /**
     * v runs from 1 at the bottom to 0 at the top, so the bitmap's first row, uploaded at v = 0,
     * lands on the top edge.
     */
    public final FloatBuffer texCoords = floatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
    /**
     * One texture name per layer; 0 means no bitmap has been uploaded yet, and draw skips such
     * layers.
     */
    public final int[] textures;
    public final float[] projection = new float[16];
    public final float[] view = new float[16];
    public final float[] model = new float[16];
    public final float[] viewProjection = new float[16];
    public float left = -0.1f;
    public float right = 0.1f;
    public float bottom = -0.1f;
    public float top = 0.1f;
    public float offsetX;
    public float offsetY;

    public LayerRenderer(int layerCount) {
        textures = new int[layerCount];
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // A direct buffer in native byte order with 4 bytes per float, as glVertexAttribPointer
        // needs; position is reset to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Builds the shader program; called once the GL surface exists.
     */
    public static void initGl() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPos");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTex");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMvp");
        textureHandle = GLES20.glGetUniformLocation(program, "uTex");
    }

    /**
     * The near plane's edges (at distance 1); top and bottom may come in either order.
     */
    public void setViewBounds(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        // Example: top 0.1 with bottom -0.1, or the reverse, both give bottom -0.1 and top 0.1;
        // left and right are stored as given.
        this.bottom = Math.min(top, bottom);
        this.top = Math.max(top, bottom);
    }

    /**
     * Layer 0 is the front one.
     */
    public void setLayerBitmap(int index, Bitmap bitmap) {
        // A texture name is made only the first time an index is used, so later calls overwrite
        // the same texture. An index past the layer count throws.
        if (textures[index] == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textures[index] = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * The point the eye looks at.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Draws the layers back to front from an eye at (x, y, z); mvp receives each layer's matrix.
     */
    public void draw(float[] mvp, float x, float y, float z) {
        // With the near plane at 1, left, right, bottom and top are the view's edges one unit in
        // front of the eye.
        Matrix.frustumM(projection, 0, left, right, bottom, top, 1f, 100f);
        // Up is +y, and the eye looks at the offset point on the z = 0 plane, where layer 0 sits.
        Matrix.setLookAtM(view, 0, x, y, z, offsetX, offsetY, 0f, 0f, 1f, 0f);
        Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);
        // No depth test is enabled here, so order alone decides overlap: higher indexes are
        // farther and are drawn first, so layer 0 covers the rest.
        for (int i = textures.length - 1; i >= 0; i--) {
            if (textures[i] == 0) {
                continue;
            }
            // Each layer is scaled to fill the view at its own distance from the eye.
            float depth = i * LAYER_SPACING;
            // The gap along z between the eye at z and a layer at -depth.
            float distance = z + depth;
            Matrix.setIdentityM(model, 0);
            Matrix.translateM(model, 0, 0f, 0f, -depth);
            // At that distance the frustum's half-width is right * distance, and the factor 1.2
            // makes the quad 20% larger so its edges stay hidden as the eye moves. Example: right
            // 0.1, z 2 and layer 2 at depth 1 give distance 3, so the quad's half-width is 0.36
            // against a visible 0.3. Only right and top are read, so this sizing assumes a frustum
            // that is symmetric about the axis.
            Matrix.scaleM(model, 0, right * distance * 1.2f, top * distance * 1.2f, 1f);
            // mvp is overwritten for each layer, so after draw it holds the matrix of the last
            // layer drawn, the front-most one that has a texture.
            Matrix.multiplyMM(mvp, 0, viewProjection, 0, model, 0);
            GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    public void release() {
        GLES20.glDeleteTextures(textures.length, textures, 0);
        // Zeroing the names lets setLayerBitmap make new textures if layers are set again.
        for (int i = 0; i < textures.length; i++) {
            textures[i] = 0;
        }
    }
}
