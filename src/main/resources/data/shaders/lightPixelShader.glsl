#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// the light map drawn into the frame buffer, on texture unit 1
uniform sampler2D u_lightmap;
uniform vec2 resolution;

void main()
{
	vec4 diffuse = texture2D(u_texture, v_texCoords) * v_color;
	vec4 light = texture2D(u_lightmap, gl_FragCoord.xy / resolution);
	gl_FragColor = vec4(diffuse.rgb * light.rgb, diffuse.a);
}
