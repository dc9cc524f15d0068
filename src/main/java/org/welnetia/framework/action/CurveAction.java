/*
 * Moves the actor's origin along a circular arc of radius r about center, sweeping linearly in
 * degrees from angle0 to angle1. Each frame computes the current angle and folds it into 0..360.
 * It then derives the point from the tangent of a first-quadrant reference angle and restores the
 * signs for the real quadrant. The unfolded angle is kept for getCurrentAngle.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * <pre>
 *     desc : 沿着一条弧线运动的动作
 * </pre>
 */
public class CurveAction extends AbstractTemporalAction {

    /**
     * 起始角度(按逆时针方向，从水平向右方向起算)
     */
    private float angle0;

    /**
     * 终点角度(按逆时针方向，从水平向右方向起算)
     */
    private float angle1;

    /**
     * The centre of the arc. The actor's origin point, not its bottom-left corner, is placed on
     * the circle.
     */
    private Vector2 center;

    /**
     * 沿着其运动的圆的半径
     */
    private float r;

    /**
     * 当前处于圆上哪一点对应的角度
     */
    private float currentAngle;

    public CurveAction(float duration, float angle0, float angle1, Vector2 center, float r) {
        super(duration);
        this.angle0 = angle0;
        this.angle1 = angle1;
        this.center = center;
        this.r = r;
    }

    public CurveAction(float duration, float angle0, float angle1, Vector2 center, float r, Interpolation interpolation) {
        super(duration, interpolation);
        this.angle0 = angle0;
        this.angle1 = angle1;
        this.center = center;
        this.r = r;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    @Override
    public void reset() {
        super.reset();
        currentAngle = 0f;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        // Linear in degrees: with angle0 = 0 and angle1 = 180, percent 0.5 gives 90.
        currentAngle = angle0 + (angle1 - angle0) * percent;

        // A clockwise arc gives negative angles; they are brought into 0..360 first.
        float angle = (currentAngle % 360 + 360) % 360;
        // Keeps the folded angle for the quadrant tests below, while angle is reduced to a 0..90
        // reference angle.
        float normalizedAngle = angle;

        float x, y;
        // 竖直方向上正切无定义，单独处理
        if (angle == 90) {
            x = 0;
            y = r;
        } else if (angle == 270) {
            x = 0;
            y = -r;
        } else {
            if (normalizedAngle > 90 && normalizedAngle <= 180) {
                angle = 180 - normalizedAngle;
            } else if (normalizedAngle > 180 && normalizedAngle < 270) {
                angle = normalizedAngle - 180;
            } else if (normalizedAngle > 270 && normalizedAngle <= 360) {
                angle = 360 - normalizedAngle;
            }
            // MathUtils.degreesToRadians is π/180, converting degrees to radians.
            float tan = (float) Math.tan(MathUtils.degreesToRadians * angle);
            // Dividing by √(1 + tan²) yields the cosine, and tan/√ yields the sine, of the
            // reference angle. Both x and y are therefore non-negative before the sign fixes
            // below.
            float sqrt = (float) Math.sqrt(1 + tan * tan);
            x = r / sqrt;
            y = r * tan / sqrt;
            // Worked case: currentAngle −30 folds to 330, so the reference angle is 30 and tan ≈
            // 0.577. That gives x ≈ 0.866r and y = 0.5r. Since 330 lies in the lower half, y
            // becomes −0.5r and x stays positive.
            if (normalizedAngle > 90 && normalizedAngle < 270) {
                x = -x;
            }
            if (normalizedAngle >= 180 && normalizedAngle < 360) {
                y = -y;
            }
        }

        actor.setPosition(center.x + x - actor.getOriginX(), center.y + y - actor.getOriginY());
    }
}
