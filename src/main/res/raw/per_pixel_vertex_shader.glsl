// Skin cubes: passes the eye-space position and normal on, so the fragment shader can light
// each pixel of the texture.
uniform mat4 u_MVPMatrix;      // model-view-projection matrix
uniform mat4 u_MVMatrix;       // model-view matrix

attribute vec4 a_Position;     // vertex position in model space
attribute vec4 a_Color;        // bound by the renderer but given no array: the texture colours
attribute vec3 a_Normal;       // face normal in model space
attribute vec2 a_TexCoordinate;

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main()
{
    v_Position = vec3(u_MVMatrix * a_Position);
    // w = 0: the normal turns with the model but does not move with it.
    v_Normal = vec3(u_MVMatrix * vec4(a_Normal, 0.0));
    v_TexCoordinate = a_TexCoordinate;

    gl_Position = u_MVPMatrix * a_Position;
}
