package oblevo.diwaliphotoeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A strip that shows one cell per adapter position in a row and scrolls sideways. A tap on a cell
 * calls the OnItemClickListener with that cell's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Total width of all cells, so scrolling stops at the last one. */
    private int contentWidth;

    /** Rebuilds the cells when the adapter's data changes (for example a moved highlight). */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCells();
        }
    };

    private final GestureDetector mGesture;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the scroll and tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Cells 900 px wide in a 400 px strip scroll from 0 to 500; content narrower than
                // the strip does not scroll.
                int max = Math.max(0, contentWidth - getWidth());
                // distanceX is the old position minus the new one, so dragging left scrolls toward
                // later cells.
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touch points are on screen; cells are placed in scrolled content coordinates.
                int x = (int) e.getX() + getScrollX();
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains(x, (int) e.getY())) {
                        // The child index equals the adapter position because fillCells adds one
                        // cell per position, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // The adapter must not be null. Its changes rebuild the cells through mObserver.
        mAdapter.registerDataSetObserver(mObserver);
        fillCells();
    }

    /** Asks the adapter for every cell again, handing it the old cells to reuse. */
    private void fillCells() {
        ArrayList<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The old cell at the same index is offered for reuse; old cells beyond the new count
            // are dropped.
            View cell = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = cell.getLayoutParams();
            // Adding in layout skips a layout request per cell; a single requestLayout follows the
            // loop.
            addViewInLayout(cell, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cells take the width they want; the strip's height bounds them.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // An exact height is used as given; otherwise the height is the tallest cell plus padding.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : tallest + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Includes both paddings. onScroll reads it, so it is current only after a layout pass.
        contentWidth = x + getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, which consumes the gesture from the down onward.
        return mGesture.onTouchEvent(event);
    }
}
