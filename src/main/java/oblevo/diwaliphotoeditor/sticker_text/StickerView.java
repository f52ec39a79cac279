package oblevo.diwaliphotoeditor.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo: a bitmap drawn through a matrix. In edit mode a border is drawn
 * around it with a delete handle at the top left and a scale/rotate handle at the bottom right.
 * Touches that miss the sticker are not consumed, so the views beneath get them.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The mode is chosen on ACTION_DOWN and decides what ACTION_MOVE does.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Bitmap mBitmap;
    private Matrix matrix = new Matrix();
    private boolean isInEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private float handleRadius;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint zoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Used both for the touch radius of the handles and for the radius of their circles; at
        // density 2 this is 24 px.
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        zoomPaint.setColor(Color.GREEN);
    }

    public void setImageResource(int resId) {
        setStickerBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    protected void setStickerBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Called when the delete handle is pressed. */
    protected void notifyDelete() {
        operationListener.onDeleteClick();
    }

    /** Called when the sticker itself is pressed, before it is dragged. */
    protected void notifyEdit() {
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker starts in the middle the first time the view gets its size.
        if (oldw == 0 && oldh == 0) {
            // Centred: a 200x100 bitmap in a 1000x800 view starts at (400, 350). The bitmap must
            // be set before the view first gets its size.
            matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /** Corners (top left, top right, bottom right, bottom left) and centre as drawn on screen. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        // Maps from bitmap space to view space, so the points follow every move, scale and turn.
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            // Joins each corner to the next; (i + 2) % 8 takes the last corner back to the first
            // and closes the border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Half the radius, used for the cross arms and the inner ring.
            float r = handleRadius / 2;
            // Delete handle: a red circle with a cross on the top left corner.
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, borderPaint);
            canvas.drawLine(p[0] - r, p[1] + r, p[0] + r, p[1] - r, borderPaint);
            // Scale and rotate handle on the bottom right corner.
            canvas.drawCircle(p[4], p[5], handleRadius, zoomPaint);
            canvas.drawCircle(p[4], p[5], r, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The handles react only in edit mode. Delete is checked first, so where the
                // handle overlaps the bitmap, a press deletes instead of dragging.
                if (isInEdit && near(x, y, p[0], p[1])) {
                    notifyDelete();
                    return true;
                }
                if (isInEdit && near(x, y, p[4], p[5])) {
                    mode = ZOOM;
                } else if (onBitmap(x, y)) {
                    // Runs on every press of the bitmap, before dragging starts.
                    notifyEdit();
                    mode = DRAG;
                } else {
                    // Once down returns false, no later events of this gesture reach this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the previous event, in view coordinates.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // Scales and turns about the centre as the handle moves away from or around it.
                    float[] c = corners();
                    float cx = c[8], cy = c[9];
                    // The handle moving from 100 px to 120 px from the centre scales the sticker
                    // by 1.2.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Post-applied, so the scale and turn happen about the centre as it is now
                    // shown on screen.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any extra finger end the gesture; moves do nothing until the next
                // down.
                mode = NONE;
                break;
        }
        // Stored for every consumed event, so the first move is measured from the down position.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean near(float x, float y, float hx, float hy) {
        // Same radius as the drawn handle circle, so the touch area matches the circle the user
        // sees.
        return Math.hypot(x - hx, y - hy) <= handleRadius;
    }

    /** Whether the point falls on the bitmap, whatever its move, scale and turn. */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Points on the edges count as on the bitmap.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }
}
