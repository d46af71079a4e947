/*
 * Animates a flip between two views. In the first half the visible view turns from 0 to 90
 * degrees. At the midpoint it is hidden and the other view shown, then the angle jumps to 90 on
 * the other side and returns to 0. A camera push along one axis follows a sine curve that peaks at
 * the midpoint. The Camera is created in initialize, so the framework must call it before
 * applyTransformation, and swapViews prepares the reverse flip.
 */
package app.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    /**
     * Stays null until initialize runs.
     */
    private Camera camera;

    private View fromView;
    private View toView;

    /* 1 = eixo X, 2 = eixo Y, 3 = eixo Z */
    private int rotationAxis = 1;

    /* 1 = eixo X, 2 = eixo Y, 3 = eixo Z */
    private int translationAxis = 3;

    /**
     * Sets the sign of the angle, and swapViews sets it to false to turn the other way.
     */
    private boolean forward = true;
    /**
     * Set on the first frame at or past the midpoint, so later frames do not change visibility
     * again.
     */
    private boolean swapped;
    private final float centerX;
    private final float centerY;

    public FlipAnimation(View fromView, View toView, int centerX, int centerY) {
        this.fromView = fromView;
        this.toView = toView;

        this.centerX = centerX;
        this.centerY = centerY;

        setDuration(500);
        // Keeps the last frame's matrix applied after the animation ends instead of snapping back.
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews() {
        forward = false;
        View swap = toView;
        toView = fromView;
        fromView = swap;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float translationAngle;
        float rotationAngle;
        // Maps progress 0..1 to 0..pi, so the angle in degrees is 180 times the progress: a
        // progress of 0.25 gives 45.
        final double x = (interpolatedTime * Math.PI);
        rotationAngle = (float) (180d * x / Math.PI);

        if (interpolatedTime >= 0.5f) {
            // For example, a progress of 0.75 gives 135 - 180 = -45, so the second half runs from
            // -90 back to 0 and the new view ends facing the viewer.
            rotationAngle -= 180f;

            if(!swapped) {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                swapped = true;
            }
        }

        // When forward, the angle is negated: a progress of 0.25 gives -45.
        rotationAngle = (   forward ? rotationAngle * -1f :  rotationAngle   );

        Matrix matrix = transformation.getMatrix();

        camera.save();

        if (translationAxis == 3) {
            translationAngle = 150;
            // sin(x) is 0 at both ends and 1 at the midpoint, so the push grows to 150 and then
            // returns to 0.
            camera.translate(0.0f, 0.0f, (float) (translationAngle * Math.sin(x)));
        } else if (translationAxis == 2) {
            camera.translate(0.0f,
                    (float) (150 * Math.sin(x)),
                    0.0f);
        } else {
            camera.translate(((float) (150 * Math.sin(x))),
                    0.0f,
                    0.0f);
        }

        if (rotationAxis == 3) {
            camera.rotateZ(rotationAngle);
        } else if (rotationAxis == 2) {
            camera.rotateY(rotationAngle);
        } else {
            camera.rotateX(rotationAngle);
        }

        camera.getMatrix(matrix);
        // Undoes this frame's translate and rotate so they do not pile up on the next frame.
        camera.restore();
        // Shifts the pivot to (centerX, centerY) before the camera transform and back after it, so
        // the flip turns about that point rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * 3 selects Z and 2 selects Y, and any other value falls through to X.
     */
    public void setRotationAxis(int rotationAxis) {
        this.rotationAxis = rotationAxis;
    }

    public void setTranslationAxis(int translationAxis) { this.translationAxis = translationAxis; }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
