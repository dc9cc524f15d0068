/*
 * Draws one texture through a custom shader that hides it behind a wavy vertical edge sweeping
 * across it, driven by sin(time * speed). transition() restarts the clock and stores a callback.
 * Each draw advances the clock by the frame delta until a limit, then runs the callback once and
 * clears it. The batch's shader is swapped in only for this draw. The program is disposed when the
 * actor leaves its parent.
 */
package com.zalvefen.magicbox.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class WaveTransition2Actor extends Actor {

    private ShaderProgram shaderProgram;
    private TextureRegion texture;

    /**
     * Time fed to the shader; transition starts it at -0.6.
     */
    private float time;

    /**
     * Selects which limit and callback draw uses; transition sets it to false.
     */
    private boolean left;
    private Runnable leftCallback;
    private Runnable rightCallback;
    /**
     * Multiplies time inside the shader's sin, so 2 sweeps twice as fast.
     */
    private float transitionSpeed = 1;


    public WaveTransition2Actor(Texture texture) {

        this.texture = new TextureRegion(texture);
        // Size comes from the texture's pixels; the texture setters below do not resize.
        setSize(texture.getWidth(), texture.getHeight());

        // The fragment shader maps sin(time * speed) from [-1, 1] to [-0.5, 1.2] as the edge, adds
        // sin(uv.y * 20) * 0.02 for the wave, and ramps s from 0 to 1 across a 0.2-wide band
        // centered on it. Texture shows right of the band and transparent black left of it. At
        // time -0.6 and speed 1 the edge is about -0.13, so the texture is fully visible; at 1.8
        // it is about 1.18, so the texture is fully hidden.
        shaderProgram = new ShaderProgram(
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
                        "}",

                "#ifdef GL_ES\n" +
                        "#define LOWP lowp\n" +
                        "precision mediump float;\n" +
                        "#else\n" +
                        "#define LOWP \n" +
                        "#endif\n" +
                        "uniform sampler2D u_texture;\n" +
                        "varying vec4 v_color;\n" +
                        "varying vec2 v_texCoords;\n" +
                        "uniform float iGlobalTime;\n"+
                        "uniform float speed;\n"+
                        "float remap(float value, float inputMin, float inputMax, float outputMin, float outputMax)\n"+
                        "{\n"+
                        "return (value - inputMin) * ((outputMax - outputMin) / (inputMax - inputMin)) + outputMin;\n"+
                        "}\n"+
                        "void main()\n"+
                        "{\n"+
                        "vec2 uv = v_texCoords.xy ;\n"+
                        "float transion = remap(sin(iGlobalTime * speed), -1.0, 1.0, -0.5, 1.2);\n"+
                        "float waveTransion = transion + sin(uv.y * 20.0)*0.02;\n"+
        "vec4 a = texture2D(u_texture, uv);\n" +

                        "float blend = 0.2;\n"+
                        "float s = remap(clamp(uv.x - (waveTransion - blend * 0.5), 0.0, blend), 0.0, blend, 0.0, 1.0);\n"+

                        "gl_FragColor = mix(vec4(0.0), a, smoothstep(0.0, 1.0, s));\n"+
                        "}");

        // A failed compile is only logged.
        if (!shaderProgram.isCompiled())
            Gdx.app.error("LOAD SHADER", "Failed to load shader:\n" + shaderProgram.getLog());
    }

    public void setTexture(Texture texture) {
        this.texture = new TextureRegion(texture);
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        this.texture = textureRegion;
    }

    /**
     * Restarts the sweep from -0.6 and stores the callback to run when it ends.
     */
    public void transition(Runnable back) {
        // This run goes right (left is false), so draw calls back through rightCallback.
        this.rightCallback = back;
        this.left = false;
        this.time = -0.6f;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // The shader program is released once the actor is detached.
        if (parent == null) {
            shaderProgram.dispose();
            this.shaderProgram = null;
        }
    }

    public void setTransitionSpeed(float transitionSpeed) {
        this.transitionSpeed = transitionSpeed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The previous shader is saved and restored so later actors draw normally.
        ShaderProgram preShader = batch.getShader();
        batch.setShader(shaderProgram);

        if (left) {
            // Time advances until it reaches the limit, possibly overshooting by one frame's
            // delta; after that it stays put and the image holds its last frame.
            if (time < 4.4f) {
                time += Gdx.graphics.getDeltaTime();
            } else {
                if (leftCallback != null) {
                    // Cleared after running, so the callback fires only once per transition.
                    leftCallback.run();
                    leftCallback = null;
                }
            }
        } else {
            if (time < 1.8f) {
                time += Gdx.graphics.getDeltaTime();
            } else {
                if (rightCallback != null) {
                    rightCallback.run();
                    rightCallback = null;
                }
            }
        }

        // Set after setShader so the values go to this program.
        shaderProgram.setUniformf("iGlobalTime", time);
        shaderProgram.setUniformf("speed", transitionSpeed);

        // Drawn with the actor's origin, scale and rotation applied.
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setShader(preShader);
    }
}
