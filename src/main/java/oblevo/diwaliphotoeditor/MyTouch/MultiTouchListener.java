package oblevo.diwaliphotoeditor.MyTouch;

import android.view.MotionEvent;
import android.view.View;

import oblevo.diwaliphotoeditor.Interface.OnTouch;

/**
 * Moves the touched view with one finger and scales and rotates it with two. Each new touch
 * first clears the sticker borders through OnTouch.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private OnTouch onTouch;
    /** Finger positions (in parent coordinates) of the previous event and how many were used. */
    private float[] last;
    private int lastCount;

    public MultiTouchListener(OnTouch onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouch.removeBorder();
        }
        // At most two fingers are read, so a third finger neither moves, scales nor turns the
        // view.
        int count = Math.min(event.getPointerCount(), 2);
        float[] p = points(view, event, count);
        // Only a move with the same fingers as before changes the view; other events just
        // remember where the fingers are.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + p[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + p[1] - last[1]);
            } else {
                // Ratio of finger distances: fingers 100 px apart that move to 150 px apart scale
                // the view by 1.5.
                float scale = span(p) / span(last);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                // Adds the change in the line's angle, in degrees, between the two fingers.
                view.setRotation(view.getRotation() + angle(p) - angle(last));
            }
        }
        last = p;
        // After a finger lifts, the count becomes 0, so the next move only records positions and
        // the remaining finger does not make the view jump.
        lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? 0 : count;
        return true;
    }

    /**
     * The first fingers' positions in the parent's coordinates, which do not change when the
     * view itself moves, turns or grows.
     */
    private static float[] points(View view, MotionEvent event, int count) {
        float[] p = new float[count * 2];
        for (int i = 0; i < count; i++) {
            p[i * 2] = event.getX(i);
            p[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float span(float[] p) {
        // Reads p as x0, y0, x1, y1, so it needs two fingers.
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
