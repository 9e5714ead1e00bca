/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.opengl.vbo;

/** Nothing is rendered, so no vertex buffer is kept. */
public class VertexBufferObjectManager {
}
