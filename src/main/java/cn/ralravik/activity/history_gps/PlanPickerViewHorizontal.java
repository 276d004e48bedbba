/*
 * Shows a horizontal picker of three text labels that follow a finger drag. The labels' order in
 * data is the picker state. Touch handling sets moveX, the offset applied to every label in
 * onDraw. Once a drag passes a quarter of the view width, the list rotates one step and the drag
 * origin resets. Lifting the finger snaps the offset back to 0.
 */
package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralravik.util.L;

import java.util.ArrayList;
import java.util.List;

public class PlanPickerViewHorizontal extends View {



    float moveX;
    float scaleUp = 2.0f;
    float scaleDown=1.0f;
    float firstX;
    Paint mPaint;

    float centerX;

    List<String> data = new ArrayList<>();

    public PlanPickerViewHorizontal(Context context) {
        this(context, null);
    }

    public PlanPickerViewHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanPickerViewHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }


    private void initView() {
        mPaint = new Paint();
        // Three fixed labels. onDraw reads indexes 0, 1 and 2, so the list must keep at least
        // three entries; the rotations preserve its size.
        data.add("初级");
        data.add("中级");
        data.add("高级");

    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setColor(Color.GREEN);
        mPaint.setTextSize(40);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The middle entry is centred, the first is left-aligned 5 px from the left edge, and the
        // third is right-aligned 5 px from the right edge. All three are shifted by moveX.
        canvas.drawText(data.get(1),getWidth()/2+moveX,getHeight()/2,mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(data.get(0),5+moveX,getHeight()/2,mPaint);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(data.get(2),getWidth()-5+moveX,getHeight()/2,mPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveX is the drag distance from this down position (or the last rotation), and
                // ACTION_UP resets it to 0.
                firstX = event.getX();
                L.e("rd95","ACTION_DOWN: firxtX="+firstX);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX() - firstX;
                L.e("rd95","ACTION_MOVE: moveX="+moveX);
                centerX = getWidth() / 2f;
                // The threshold is width/4. For example, with a 400 px view, dragging right by 120
                // px passes 100, so [A, B, C] becomes [B, C, A]. The origin then moves to the
                // current x, and moveX starts again from 0.
                if (moveX >= centerX/2) {
                    moveHeadToTail();
                    firstX = event.getX();
                    moveX = 0;
                }else if (moveX <= -centerX/2){
                    moveTailToHead();
                    firstX = event.getX();
                    moveX = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                L.e("rd95","ACTION_UP: moveX="+moveX);
                moveX = 0;
                invalidate();
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    private void moveHeadToTail() {
        String head = data.get(0);
        data.remove(0);
        data.add(head);
    }

    private void moveTailToHead() {
        String tail = data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0,tail);
    }
}
