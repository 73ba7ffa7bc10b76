#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// rgb: the ambient light's colour, a: its intensity
uniform vec4 ambientColor;

void main()
{
	vec4 diffuse = texture2D(u_texture, v_texCoords) * v_color;
	gl_FragColor = vec4(diffuse.rgb * ambientColor.rgb * ambientColor.a, diffuse.a);
}
