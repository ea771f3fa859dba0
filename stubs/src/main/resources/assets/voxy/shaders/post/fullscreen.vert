// Stand-in for a Voxy shader (partner mod, not available here): the fullscreen triangle of its post passes.
#version 430
out vec2 uv;
void main() {
    uv = vec2(gl_VertexID & 1, gl_VertexID >> 1) * 2.0;
    gl_Position = vec4(uv * 2.0 - 1.0, 0.0, 1.0);
}
