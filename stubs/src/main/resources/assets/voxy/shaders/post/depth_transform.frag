// Stand-in for a Voxy shader (partner mod, not available here): reprojects LOD depth into the main depth buffer.
#version 430
layout(binding = 0) uniform sampler2D depthTex;
layout(location = 1) uniform mat4 lodToWorld;
layout(location = 2) uniform mat4 transform;
in vec2 uv;
void main() {
    float depth = texture(depthTex, uv).r;
    if (depth >= 1.0) discard;
    vec4 world = lodToWorld * vec4(uv * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    vec4 clip = transform * (world / world.w);
    gl_FragDepth = clip.z / clip.w * 0.5 + 0.5;
}
