// Skin cubes: the texture's colour under a point light (ambient plus diffuse), per pixel.
precision mediump float;

uniform vec3 u_LightPos;       // light position in eye space
uniform sampler2D u_Texture;

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main()
{
    vec4 texel = texture2D(u_Texture, v_TexCoordinate);
    // Empty overlay pixels leave no colour and no depth behind.
    if (texel.a == 0.0) {
        discard;
    }

    vec3 lightVector = normalize(u_LightPos - v_Position);
    float diffuse = max(dot(normalize(v_Normal), lightVector), 0.0);
    float lighting = 0.4 + 0.6 * diffuse;

    gl_FragColor = vec4(texel.rgb * lighting, texel.a);
}
