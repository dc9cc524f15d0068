/*
 * Holds GLSL source text for one pass-through vertex shader and a set of fragment shaders that
 * warp, mask, blend or recolor a sampled texture. The vertex shader multiplies a_position by
 * u_projTrans and hands a_color and a_texCoord0 on as v_color and v_texCoords. Every fragment
 * shader here declares those same two varyings and samples u_texture at coordinates built from
 * v_texCoords. Animated ones read a time uniform (iGlobalTime or iWaveTime), and others read
 * radius, angle, ratio, holeSize, holePos, pos, speed or iMouse, so a caller must set uniforms
 * under exactly these names. Each fragment string opens with a GL_ES guard that declares mediump
 * float precision only when compiled for OpenGL ES.
 */
package com.zalvefen.magicbox.utils;

/**
 * Only public static String constants, so the shader text is read straight from the class without
 * any instance.
 */
public class ShaderString {
    /**
     * The attribute names a_position, a_color and a_texCoord0 and the matrix name u_projTrans
     * match the ones libGDX's SpriteBatch uses for its default shader, so this vertex shader can
     * be paired with any of the fragment strings below.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 a_position;\n" +
            "attribute vec4 a_color;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_projTrans;\n" +
            "varying vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "void main() {\n" +
            "v_color = a_color;\n" +
            "v_texCoords = a_texCoord0;\n" +
            "gl_Position = u_projTrans * a_position;\n" +
            "}";
    /**
     * Ripple centred on the fixed tapPoint (0,1) in texture space. multiplier is (distance-1)^2
     * inside distance 1 and 0 beyond, so the effect fades to nothing one unit away. addend =
     * (sin(30*distance - 3*time)+1)*0.005*multiplier lies between 0 and 0.01*multiplier. Because
     * addend is a scalar, it shifts u and v by the same amount, and it also adds a sunlight tint
     * of 5*addend. At the tap point the shift peaks at 0.01 and the tint at 0.05; at distance 0.5
     * the peak shift is 0.0025. aspectRatio 1.0 leaves x unscaled.
     */
    public static final String WATER_RIPPLE_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying vec2 v_texCoords;\n" +
                    "varying vec4 v_color;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float iGlobalTime; \n" +
                    "void main()\n" +
                    "{\n" +
                    "float waveStrength = 0.005;\n" +
                    "float frequency = 30.0;\n" +
                    "float waveSpeed = 3.0;\n" +
                    "vec4 sunlightColor = vec4(1.0,0.91,0.75, 1.0);\n" +
                    "float sunlightStrength = 5.0;\n" +
                    "vec2 tapPoint = vec2(0.0,1.0);\n" +
                    "vec2 uv = v_texCoords.xy ;\n" +
                    "float modifiedTime = iGlobalTime * waveSpeed;\n" +
                    "float aspectRatio = 1.0;\n" +
                    "vec2 distVec = uv - tapPoint;\n" +
                    "distVec.x *= aspectRatio;\n" +
                    "float distance = length(distVec);\n" +
                    "vec2 newTexCoord = uv;\n" +
                    "float multiplier = (distance < 1.0) ? ((distance-1.0)*(distance-1.0)) : 0.0;\n" +
                    "float addend = (sin(frequency*distance-modifiedTime)+1.0) * waveStrength * multiplier;\n" +
                    "newTexCoord += addend;\n" +
                    "vec4 colorToAdd = sunlightColor * sunlightStrength * addend;\n" +
                    "gl_FragColor = texture2D(u_texture, newTexCoord) + colorToAdd;\n" +
                    "}";

    /**
     * Rotates the whole picture about its centre by an angle that grows with distance and time.
     * With rcpResolution at 1 uv is unchanged. mouseNDC.xy becomes (0,0) and mouseNDC.zw becomes
     * uv*2-1, so uv (0.5,0.5) maps to (0,0) and uv (1,0.5) maps to (1,0). angle = 3.14*dist*3 +
     * 3*iGlobalTime, so (1,0) turns by about 9.42 plus 3*time. newUV is that point rotated by
     * angle and is sampled directly, without mapping back to 0..1, and alpha is forced to 1.
     */
    public static final String SWIRL_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying vec2 v_texCoords;\n" +
                    "varying vec4 v_color;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "#define PI 3.14\n" +
                    "#define WAVE_SIZE 3.0\n" +
                    "#define SPEED 3.0\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 rcpResolution = vec2(1.0,1.0);\n" +
                    "vec2 uv = v_texCoords.xy * rcpResolution;\n" +
                    "vec4 mouseNDC = -1.0 + vec4(vec2(0.5,0.5), uv) * 2.0;\n" +
                    "vec2 diff     = mouseNDC.zw - mouseNDC.xy;\n" +
                    "float dist  = length(diff);\n" +
                    "float angle = PI * dist * WAVE_SIZE + iGlobalTime * SPEED;\n" +
                    "vec3 sincos;\n" +
                    "sincos.x = cos(angle);\n" +
                    "sincos.y = sin(angle);\n" +
                    "sincos.z = -sincos.x;\n" +
                    "vec2 newUV;\n" +
                    "mouseNDC.zw -= mouseNDC.xy;\n" +
                    "newUV.x = dot(mouseNDC.zw, sincos.yz);\n" +
                    "newUV.y = dot(mouseNDC.zw, sincos.xy);\n" +
                    "vec3 col = texture2D( u_texture, newUV.xy ).xyz;\n" +
                    "gl_FragColor = vec4(col, 1);\n" +
                    "}";

    /**
     * Vortex around the texture centre (0.5,0.5), limited to the radius uniform, which must be
     * non-zero because it divides. percent runs from 1 at the centre to 0 at the rim, and the if
     * leaves untouched any pixels outside the rim and the exact centre. theta = percent^2*angle*8.
     * The two dot products rotate the offset by -theta before it is shifted back to the centre.
     * Example: radius 0.5 at distance 0.25 gives percent 0.5 and theta = 2*angle.
     */
    public static final String SWIRL2_FRAGMENT_SHADER = "#ifdef GL_ES\n" +
            "#define LOWP lowp\n" +
            "precision mediump float;\n" +
            "#else\n" +
            "#define LOWP \n" +
            "#endif\n" +
            "varying vec2 v_texCoords;\n" +
            "varying vec4 v_color;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform float radius;\n" +
            "uniform float angle;\n" +
            "vec2 vortex( vec2 uv )\n" +
            "{\n" +
            "uv -= vec2(0.5, 0.5);\n" +
            "float dist = length(uv);\n" +
            "float percent = (radius - dist) / radius;\n" +
            "if ( percent < 1.0 && percent >= 0.0) \n" +
            "{\n" +
            "float theta = percent * percent * angle * 8.0;\n" +
            "float s = sin(-theta);\n" +
            "float c = cos(theta);\n" +
            "uv = vec2(dot(uv, vec2(c, -s)), dot(uv, vec2(s, c)));\n" +
            "}\n" +
            "uv += vec2(0.5, 0.5);\n" +
            "return uv;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "vec2 uv = vortex(v_texCoords.xy);\n" +
            "gl_FragColor = texture2D(u_texture, vec2(uv.x,uv.y));\n" +
            "}";

    /**
     * Cuts the texture to a soft-edged circle about (0.5,0.5) over a transparent white background.
     * d is the signed distance past radius, and ratio scales the horizontal offset first, so ratio
     * 2 makes the shape half as wide in uv as it is tall. The inner clamp keeps d*300 between 1
     * and 300, so a is 1 inside the circle and up to 1/300 beyond it, then falls as 1/(300*d). For
     * example, d = 0.01 gives a = 1/3. The texel is blended in by its own alpha times a.
     */
    public static final String CIRCLE_CUT_FRAGMENT = "#ifdef GL_ES\n" +
            "#define LOWP lowp\n" +
            "precision mediump float;\n" +
            "#else\n" +
            "#define LOWP \n" +
            "#endif\n" +
            "uniform sampler2D u_texture;\n" +
            "varying vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform float radius;\n" +
            "uniform float ratio;\n" +
            "void main()\n" +
            "{\n" +
            "vec2 uv = v_texCoords.xy ;\n" +
            "gl_FragColor = vec4(1.0,1.0,1.0,0.0);\n" +
            "float d = length(vec2((uv.x-0.5)*ratio,uv.y-0.5)) - radius;\n" +
            "const float amount = 300.0;\n" +
            "float a = clamp(1.0 / (clamp(d, 1.0/amount, 1.0)*amount), 0.0,1.0);\n" +
            "vec4 c1 = texture2D(u_texture, uv);\n" +
            "gl_FragColor = mix(gl_FragColor, c1, c1.a*a);\n" +
            "}";

    /**
     * One expanding ring per whole unit of iWaveTime. offset*iWaveTime reduces to
     * fract(iWaveTime), so CurrentTime, the ring radius, cycles from 0 to 1; iWaveTime must be
     * non-zero because it divides. The centre is iMouse with y flipped (1 - y), in 0..1 texture
     * units. Only pixels within 0.1 of the ring are changed. ScaleDiff = 1 - |Diff*10|^0.8 is 1 on
     * the ring line and 0 at its edges, and it pushes samples outward and brightens them, divided
     * by CurrentTime*len*40. Example: iWaveTime 2.3 gives CurrentTime 0.3, and a pixel at len 0.3
     * is not shifted but is brightened by a factor of about 1 + 1/3.6.
     */
    public static final String WATER_CLICK_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform float\t  iWaveTime;\n" +
                    "uniform vec2\t  iMouse;\t\n" +
                    "void main()\n" +
                    "{\n" +
                    "float offset = (iWaveTime- floor(iWaveTime))/iWaveTime;\n" +
                    "float CurrentTime = iWaveTime * offset;  \n" +
                    "vec3 WaveParams = vec3(10.0, 0.8, 0.1 );\n" +
                    "vec2 WaveCentre = vec2(iMouse.x,1.0-iMouse.y);  \n" +
                    "vec2 texCoord = v_texCoords.xy ;      \n" +
                    "float len = distance(texCoord, WaveCentre);\nvec4 Color = texture2D(u_texture, texCoord);\n" +
                    "if ((len <= ((CurrentTime) + (WaveParams.z))) && \n" +
                    "(len >= ((CurrentTime) - (WaveParams.z)))) \n" +
                    "{\n" +
                    "float Diff = (len - CurrentTime); \n" +
                    "float ScaleDiff = (1.0 - pow(abs(Diff * WaveParams.x), WaveParams.y));\n" +
                    "float DiffTime = (Diff  * ScaleDiff);\n" +
                    "vec2 DiffTexCoord = normalize(texCoord - WaveCentre);  \n" +
                    "texCoord += ((DiffTexCoord * DiffTime) / (CurrentTime * len * 40.0));\n" +
                    "Color = texture2D(u_texture, texCoord);\n" +
                    "Color += (Color * ScaleDiff) / (CurrentTime * len * 40.0);\n" +
                    "} \n" +
                    "gl_FragColor = Color;\n" +
                    "}";

    /**
     * Travelling wave along x: p = sin(8x + 4*time)*0.01 moves every sample vertically by up to
     * 0.01. The horizontal shift is 2*x^2*p, so there is none at x = 0 and up to 0.02 at x = 1,
     * which makes the right-hand side sway the most.
     */
    public static final String FISH_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "uniform float     iGlobalTime;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 uv = v_texCoords.xy;\n" +
                    "float p = sin(uv.x*8.0+iGlobalTime*4.0)*0.01;\n" +
                    "uv += vec2(pow(uv.x,2.0)*p*2.0,p);\n" +
                    "gl_FragColor = texture2D(u_texture, uv);\n" +
                    "}";


    /**
     * Only the right half (x >= 0.5) bends. Its vertical shift 0.2*(x-0.5)*sin(time+y) is 0 at x =
     * 0.5 and reaches ±0.1 at x = 1, so the seam in the middle stays continuous and the left half
     * is drawn unchanged.
     */
    public static final String FISH2_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying vec2 v_texCoords;\n" +
                    "varying vec4 v_color;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 uv = v_texCoords.xy;\n" +
                    "if(uv.x >= 0.5) {\n" +
                    "uv.y = uv.y+0.2*(uv.x-0.5)*sin(iGlobalTime+uv.y);\n" +
                    "}\n" +
                    "gl_FragColor = texture2D(u_texture, uv);\n" +
                    "}";

    /**
     * holeSize must be non-zero. pol holds an angle measured from +y (atan(x,y)) and a radius
     * around holePos. The coordinate is rebuilt with (sin, cos) around holePos to match that
     * convention.
     */
    public static final String BLACK_HOLE_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float iGlobalTime;\n" +
                    "uniform float holeSize;\n" +
                    "uniform vec2 holePos;\n" +
                    "vec2 offsetPos(vec2 pos, float t, float d)\n" +
                    "{\n" +
                    "pos.x += t/d;\n" +
                    "pos.y += min(pos.y*t, 1.0);\n" +
                    "return pos;\n" +
                    "}\n" +
                    "float triangle(float x, float w) {\n" +
                    "return (w-abs(mod(max(x,-x),2.0*w)-w))/w;\n" +
                    "}\n" +
                    "vec3 getTexel(vec2 uv) {\n" +
                    "vec3 val = texture2D(u_texture, vec2(uv.x,uv.y)).rgb;\n" +
                    "val *= val.rgb *2.2;\n" +
                    "return val;\n" +
                    "}\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec4 finalColor;\n" +
                    "float t = fract(iGlobalTime);\n" +
                    "vec2 tc = (v_texCoords.xy)-holePos;\n" +
                    "vec2 pol = vec2(atan(tc.x,tc.y),length(tc));\n" +
                    "float dist = smoothstep(0.0, 1.0, pol.y/holeSize);\n" +
                    "vec2 pol2 = mix(offsetPos(pol, t, dist), pol, dist);\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*(pol2.y+0.002/pol2.y) + holePos;\n" +
                    "finalColor.r = triangle(t, 0.5)*getTexel(tc).r;\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*(pol2.y+0.001/pol2.y) + holePos;\n" +
                    "finalColor.g = triangle(t, 0.5)*getTexel(tc).g;\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*pol2.y + holePos;\n" +
                    "finalColor.b = triangle(t, 0.5)*getTexel(tc).b;\n" +
                    "pol2 = mix(offsetPos(pol, fract(t+0.5), dist), pol, dist);\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*(pol2.y+0.002/pol2.y) + holePos;\n" +
                    "finalColor.r += triangle(t+0.5, 0.5)*getTexel(tc).r;\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*(pol2.y+0.001/pol2.y) + holePos;\n" +
                    "finalColor.g += triangle(t+0.5, 0.5)*getTexel(tc).g;\n" +
                    "tc = vec2(sin(pol2.x),cos(pol2.x))*pol2.y + holePos;\n" +
                    "finalColor.b += triangle(t+0.5, 0.5)*getTexel(tc).b;\n" +
                    "finalColor.r *= smoothstep(0.3, 0.325, dist)/dist;\n" +
                    "finalColor.g *= smoothstep(0.3, 0.45, dist)/dist;\n" +
                    "finalColor.b *= smoothstep(0.3, 0.6, dist)/dist;\n" +
                    "finalColor.a = 1.0;\n" +
                    "gl_FragColor = finalColor;\n" +
                    "}";

    /**
     * Wipe from u_texture to u_texture2 with a wavy edge. remap maps sin(time) from -1..1 onto
     * -0.5..1.2, so the edge moves back and forth once per 2π of iGlobalTime, starting fully off
     * the left side and ending past the right, with room for the 0.4 blend band and the ±0.1 wave
     * from sin(20y). s rises from 0 at edge-0.2 to 1 at edge+0.2. Example: with the edge at 0.5, x
     * = 0.3 shows the first texture, x = 0.5 a half mix and x = 0.7 the second. remap divides by
     * inputMax-inputMin, which is fixed at 2 here.
     */
    public static final String WAVE_TRANSITION =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform sampler2D u_texture2;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform float iGlobalTime;\n" +
                    "float remap(float value, float inputMin, float inputMax, float outputMin, float outputMax)\n" +
                    "{\n" +
                    "return (value - inputMin) * ((outputMax - outputMin) / (inputMax - inputMin)) + outputMin;\n" +
                    "}\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 uv = v_texCoords.xy ;\n" +
                    "float transion = remap(sin(iGlobalTime * 1.0), -1.0, 1.0, -0.5, 1.2);\n" +
                    "float waveTransion = transion + sin(uv.y * 20.0) * 0.1;\n" +
                    "vec4 a = texture2D(u_texture, uv);\n" +
                    "vec4 b = texture2D(u_texture2, uv);\n" +
                    "float blend = 0.4;\n" +
                    "float s = remap(clamp(uv.x - (waveTransion - blend * 0.5), 0.0, blend), 0.0, blend, 0.0, 1.0);\n" +
                    "gl_FragColor = mix(a, b, smoothstep(0.0, 1.0, s));\n" +
                    "}";


    /**
     * Same wipe shape, but it fades from black to u_texture, with a narrower 0.2 band and a ±0.02
     * wave. The speed uniform scales time. With speed 0, sin is 0 and transion stays at remap(0) =
     * 0.35, which holds the edge still at x ≈ 0.35.
     */
    public static final String WAVE_TRANSITION_2 =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform float iGlobalTime;\n" +
                    "uniform float speed;\n" +
                    "float remap(float value, float inputMin, float inputMax, float outputMin, float outputMax)\n" +
                    "{\n" +
                    "return (value - inputMin) * ((outputMax - outputMin) / (inputMax - inputMin)) + outputMin;\n" +
                    "}\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 uv = v_texCoords.xy ;\n" +
                    "float transion = remap(sin(iGlobalTime * speed), -1.0, 1.0, -0.5, 1.2);\n" +
                    "float waveTransion = transion + sin(uv.y * 20.0)*0.02;\n" +
                    "vec4 a = texture2D(u_texture, uv);\n" +
                    "float blend = 0.2;\n" +
                    "float s = remap(clamp(uv.x - (waveTransion - blend * 0.5), 0.0, blend), 0.0, blend, 0.0, 1.0);\n" +
                    "gl_FragColor = mix(vec4(0.0), a, smoothstep(0.0, 1.0, s));\n" +
                    "}";


    /**
     * Swirl about pos that also darkens toward it. percent is clamped to 0..1, so points at or
     * beyond radius get theta 0 and a factor of 1 and are left as they are; radius must be
     * non-zero. theta = percent^2*angle*50, and the colour is multiplied by (1-percent)^3, which
     * makes the exact centre black. Example: at half the radius percent is 0.5, theta is
     * 12.5*angle and brightness drops to 0.125. Alpha is forced to 1.
     */
    public static final String BLACK_HOLE_2_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying vec2 v_texCoords;\n" +
                    "varying vec4 v_color;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float radius;\n" +
                    "uniform float angle;\n" +
                    "uniform vec2 pos;\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 uv = v_texCoords.xy;\n" +
                    "uv -= pos;\n" +
                    "float dist = length(uv);\n" +
                    "float percent = clamp((radius - dist) / radius,0.0,1.0);\n" +
                    "float theta = percent * percent * angle * 50.0;\n" +
                    "float s = sin(-theta);\n" +
                    "float c = cos(theta);\n" +
                    "uv = vec2(dot(uv, vec2(c, -s)), dot(uv, vec2(s, c)));\n" +
                    "uv += pos;\n" +
                    "gl_FragColor = vec4(texture2D(u_texture, uv).rgb,1.0);\n" +
                    "gl_FragColor.rgb *= pow(1.0 - percent, 3.0);\n" +
                    "}";


    /**
     * Swaps the red and blue channels of each texel and keeps green and alpha, so pixel data
     * stored in BGRA order draws with the right colours.
     */
    public static final String BGRA2RGBA_FRAGMENT_SHADER =
            "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec4 color = texture2D(u_texture, v_texCoords.xy);\n" +
                    "gl_FragColor = vec4(color.b,color.g,color.r,color.a);\n" +
                    "}";
}
