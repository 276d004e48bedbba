/*
 * A GridView that draws divider lines between its cells after the children are drawn. The column
 * count comes from the view width divided by the first child's width. Each cell then gets a right
 * edge unless it ends a row, and a bottom edge unless it is in the last row. Empty cells at the
 * end of a partial last row also get column lines, and no outer border is drawn.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ydzncd.sport.R;

public class LineGridView extends GridView{
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        // 没有子项时不画分隔线
        if (localView == null) {
            return;
        }
        // Integer division: 1080 px wide with 360 px cells gives 3 columns.
        int columns = getWidth() / localView.getWidth();
        int childCount = getChildCount();

        // Rows round up: 7 cells in 3 columns give 3 rows, and bottom edges go only to cells below
        // index (rows-1)*columns, here 0 to 5.
        int rows = childCount / columns;
        int r = childCount % columns == 0 ? 0 : 1;
        rows = rows + r;

        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(getContext().getResources().getColor(R.color.gray_cc));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);

            if ((i + 1) % columns == 0) {

                if(i < (rows-1)*columns)
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);

            } else if ((i + 1) > childCount - childCount % columns) {
                // Cells in a partial last row get only a right edge; when the cell count divides
                // evenly by the columns, this branch never applies.
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), localPaint);

            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), localPaint);

                if(i < (rows-1)*columns){
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);
                }
            }


        }
        // Continues the column lines through the empty cells of a partial last row, starting at
        // the last cell's right edge: with 3 columns and 7 cells, lines go at the right of the
        // last cell and one cell further, and the outer edge stays blank.
        if (childCount % columns != 0) {
            for (int j = 0; j < (columns - childCount % columns); j++) {
                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(), lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), localPaint);
            }
        }
    }
}
