// Stand-in for a Voxy shader (partner mod, not available here): the LOD post pass that blends fog over LOD terrain.
#version 430
layout(location = 4) uniform vec4 endParams;
layout(location = 5) uniform vec4 fogColour;
in vec2 uv;
out vec4 colour;
void main() {
    vec4 point = vec4(uv * 1024.0, 0.0, 1.0);
    float fog = clamp(fma(length(point.xyz),endParams.x,endParams.y),0,endParams.z);
    colour = vec4(fogColour.rgb, fog * fogColour.w);
}
