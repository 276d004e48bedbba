/*
 * Draws three progress rings: a large one at the top centre and two smaller ones at the bottom
 * left and right, each with a CircleData progress arc and three lines of text. onSizeChanged must
 * run first, because it sets the radii, the resting centres (the pos*2 arrays), the live centres
 * (pos arrays) and the two straight paths that joins each bottom ring to the top one. A tap on a
 * bottom ring runs a 300 ms animation in which that ring and the top ring slide past each other
 * along a path while their radii swap. When it ends, the centres snap back to rest and the two
 * rings' data is exchanged. A tap on the top ring only notifies the listener, and touches are
 * swallowed while the animation runs.
 */
package cn.ralravik.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.ralravik.App;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.util.Utils;
import cn.starwrist.sport.R;

public class ThreeCircleView extends View {
    private static final float TEXT_SIZE_FACTOR = 0.6f;
    //半径的比例， 半径大小等于短边的多少分之一
    private static final float RADIUS_FACTOR = 1 / 6f;

    //动画的时间
    private static final int ANIM_DURATION = 300;

    //半径的比例
    private static final float RADIUS_RATIO = 13 / (15 - 1f);

    //小圆/中圆的半径
    private float rTop;
    /**
     * Radius of the two bottom rings, rTop * 13/14 truncated to whole pixels. It is also the hit
     * radius used for all three rings.
     */
    private float rBottom;
    /**
     * Largest distance in pixels between the down and up points for the gesture to count as a tap.
     */
    public static final float ERROR_GAP = 10f;//点击屏幕时候 偏移量

    //顶部文字的大小=文字的占比*半径
    private static final float TOP_TEXT_SIZE_FACTOR = 0.21000001f;
    //底部文字的大小=文字的占比*半径
    private static final float BOTTOM_TEXT_SIZE_FACTOR = 0.18f;

    //扫描进度条的线条宽度
    private static final int CIRCLE_STROKE = Utils.dp2px(3);

    /**
     * The data drawn in the top ring. At the end of each animation it is exchanged with the data
     * of the ring that was tapped.
     */
    private CircleData mCircleDataTop;
    private CircleData mCircleDataLeft;
    private CircleData mCircleDataRight;

    //动画进度值
    private float mAnimatorValue = 0;

    //圆心的X,Y坐标
    private float[] posTop;
    /**
     * Live centres that the animator moves. The matching pos*2 arrays hold the resting centres.
     */
    private float[] posLeft;
    private float[] posRight;
    /**
     * Resting centres, written only in onSizeChanged. They are used to restore the live centres
     * and to bound invalidate rectangles.
     */
    private float[] posTop2;
    private float[] posLeft2;
    private float[] posRight2;

    /**
     * Receives the tangent output that getPosTan requires. Its value is not read.
     */
    private float[] tan;
    private RectF mArcRectF;

    private Paint paint;
    /**
     * Read once in init from the paint's text size at that moment. getFontBaseLine uses it.
     */
    Paint.FontMetricsInt fontMetricsInt;

    private enum Direction {
        LEFT, RIGHT
    }

    /**
     * Which bottom ring is swapping with the top one. The animator, onDraw and resetWhenAnimEnd
     * all branch on it.
     */
    private Direction mDirection = Direction.LEFT;

    /**
     * Measures the straight segment from the left ring's resting centre to the top ring's resting
     * centre. It is rebuilt on every size change.
     */
    private PathMeasure mMeasureLeft;
    private PathMeasure mMeasureRight;
    private ValueAnimator circleChangeAnimator;
    /**
     * False between animation start and end. onTouchEvent uses it to ignore taps during a swap.
     */
    private boolean isAnimatorEnd = true;
    /**
     * Where the last ACTION_DOWN landed, compared against ACTION_UP to detect a tap.
     */
    private float[] downPos = new float[2];
    private OnTopDownListener topDownListener;

    public ThreeCircleView(Context context) {
        this(context, null);
    }

    public ThreeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes are obtained and recycled without reading any value. All setup happens
     * in init.
     */
    public ThreeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreeCircleView,defStyleAttr, 0);
        typedArray.recycle();
        init();
    }

    /**
     * Builds the shared paint, the centre arrays and the swap animator. The animator reads
     * mMeasureLeft and mMeasureRight, so it may only start after onSizeChanged.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        //设置线条宽度
        paint.setStrokeWidth(CIRCLE_STROKE);
        //设置笔刷样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        //获取paint对象的FontMetricsInt对象
        fontMetricsInt = paint.getFontMetricsInt();

        mArcRectF = new RectF();

        //大圆圆心点位置
        posTop = new float[2];
        posLeft = new float[2];
        posRight = new float[2];

        posTop2 = new float[2];
        posLeft2 = new float[2];
        posRight2 = new float[2];

        //切线
        tan = new float[2];

        // 初始换动画
        circleChangeAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIM_DURATION);
        //添加动画监听
        circleChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mAnimatorValue = (float) animator.getAnimatedValue();
                if (mDirection == Direction.LEFT) {
                    // The path runs from left to top, so at value 0 the left ring sits at the left
                    // rest and at value 1 it reaches the top rest. The top ring is placed at the
                    // mirrored distance, so it travels top to left.
                    mMeasureLeft.getPosTan(mMeasureLeft.getLength() * mAnimatorValue, posLeft, tan);
                    mMeasureLeft.getPosTan(mMeasureLeft.getLength() * (1 - mAnimatorValue), posTop, tan);
                    // The dirty rectangle covers both rings' bounding boxes along the whole path,
                    // from the left ring's left edge to the top ring's right edge. The extra pixel
                    // absorbs truncation to int.
                    invalidate((int) (posLeft2[0] - rBottom - 1), (int) (posTop2[1] - rTop - 1), (int) (posTop2[0] + rTop + 1), (int) (posLeft2[1] + rBottom + 1));
                } else {
                    // The right path runs top to right, so (1 - value) moves the right ring from
                    // its rest up to the top, while the top ring moves down to the right rest.
                    mMeasureRight.getPosTan(mMeasureRight.getLength() * (1 - mAnimatorValue), posRight, tan);
                    mMeasureRight.getPosTan(mMeasureRight.getLength() * mAnimatorValue, posTop, tan);
                    invalidate((int) (posTop2[0] - rTop - 1), (int) (posTop2[1] - rTop - 1), (int) (posRight2[0] + rBottom + 1), (int) (posRight2[1] + rBottom + 1));
                }
            }
        });
        circleChangeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatorEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the reset, so a tap is accepted again once positions
                // and data are final.
                isAnimatorEnd = true;
                resetWhenAnimEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns the live centres to rest and zeroes the progress so onDraw uses the resting radii
     * again. Swapping the data then makes the tapped ring's content appear at the top without
     * moving any centre.
     */
    private void resetWhenAnimEnd() {
        System.arraycopy(posLeft2, 0, posLeft, 0, posLeft2.length);
        System.arraycopy(posRight2, 0, posRight, 0, posRight2.length);
        System.arraycopy(posTop2, 0, posTop, 0, posTop2.length);

        mAnimatorValue = 0;

        // Positions are restored even when a ring has no data. Only the swap is skipped.
        if (mCircleDataTop == null || mCircleDataLeft == null || mCircleDataRight == null) {
            return;
        }
        // For LEFT, the old top data goes to the left ring and the left data goes to the top.
        // RIGHT does the same with the right ring.
        CircleData tmCircleData = mCircleDataTop;
        if (mDirection == Direction.LEFT) {
            mCircleDataTop = mCircleDataLeft;
            mCircleDataLeft = tmCircleData;
        } else {
            mCircleDataTop = mCircleDataRight;
            mCircleDataRight = tmCircleData;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("rd96", "onSizeChanged");
        //有效的宽度
        int cWidth = w - getPaddingLeft() - getPaddingRight();
        //让控件上下对称
        int cHeight = h - this.getPaddingBottom() - this.getPaddingTop();
        // Example: a usable width of 600 gives rTop 100 and rBottom (int) 92.86 = 92. Both are
        // truncated to whole pixels.
        rTop = (int) (cWidth * RADIUS_FACTOR);
        rBottom = (int) (rTop * RADIUS_RATIO);

        // Horizontal offset of each bottom centre from the middle: (2 * rBottom - 10) * cos 36°.
        // With rBottom 92 this is 174 * 0.809 ≈ 140.8, so the bottom rings nearly touch at the
        // centre line.
        float distanceBottom = (float) ((rBottom * 2 - 10) * Math.cos(Math.PI * 2 / 10));
        posLeft2[0] = posLeft[0] = getPaddingLeft() + cWidth / 2 - distanceBottom;
        // The bottom rings' lower edges sit on the bottom padding, and the top ring's upper edge
        // sits on the top padding.
        posLeft2[1] = posLeft[1] = getPaddingTop() + cHeight - rBottom;

        posTop2[0] = posTop[0] = getPaddingLeft() + cWidth / 2;
        posTop2[1] = posTop[1] = getPaddingTop() + rTop;

        posRight2[0] = posRight[0] = getPaddingLeft() + cWidth / 2 + distanceBottom;
        posRight2[1] = posRight[1] = getPaddingTop() + cHeight - rBottom;

        Path pathLeft = new Path();
        Path pathRight = new Path();

        pathLeft.rLineTo(0, 0);
        // Each path is a single straight segment between two resting centres. PathMeasure
        // therefore maps distance linearly to position.
        pathLeft.moveTo(posLeft[0], posLeft[1]);
        pathLeft.lineTo(posTop[0], posTop[1]);
        mMeasureLeft = new PathMeasure(pathLeft, false);

        pathRight.rLineTo(0, 0);
        pathRight.moveTo(posTop[0], posTop[1]);
        pathRight.lineTo(posRight[0], posRight[1]);
        mMeasureRight = new PathMeasure(pathRight, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The top radius shrinks and the moving bottom radius grows by the same step. With rTop
        // 100 and rBottom 92 at value 0.5, both are 96, and at value 1 they have fully exchanged
        // sizes.
        float rTmpTop = rTop - (rTop - rBottom) * mAnimatorValue;
        float rTmpBottom = rBottom + (rTop - rBottom) * mAnimatorValue;

        //保存画布的快照
        int save = canvas.save();

        // Only the ring that is swapping gets the interpolated radius. The idle bottom ring is
        // drawn first at its resting radius.
        if (mDirection == Direction.LEFT) {
            drawTextCircle(canvas, posRight[0], posRight[1], rBottom, mCircleDataRight);
            drawTextCircle(canvas, posLeft[0], posLeft[1], rTmpBottom, mCircleDataLeft);
        } else {
            drawTextCircle(canvas, posLeft[0], posLeft[1], rBottom, mCircleDataLeft);
            drawTextCircle(canvas, posRight[0], posRight[1], rTmpBottom, mCircleDataRight);
        }
        // The top ring is drawn last, so it overlaps the moving bottom ring while they cross.
        drawTextCircle(canvas, posTop[0], posTop[1], rTmpTop, mCircleDataTop);
        //恢复画布快照
        canvas.restoreToCount(save);
    }

    /**
     * Draws one ring: a gray disc, an inner disc one stroke smaller, a progress arc and a tip dot
     * in the data's colour, an optional disconnected icon, then the middle, top and bottom text.
     * It returns without drawing when data is null.
     */
    private void drawTextCircle(Canvas canvas, float x, float y, float radius, CircleData data) {
        if(data == null) {
            return;
        }
        String topText=null;
        //画底下的圆
        paint.setColor(getResources().getColor(com.ydzncd.sport.R.color.gray_5c));
        // The paint's style is FILL here, because each earlier call ends by setting FILL. The two
        // discs leave a gray band CIRCLE_STROKE wide.
        canvas.drawCircle(x, y, radius, paint);

        //画底下的深色圆
        paint.setColor(getResources().getColor(com.ydzncd.sport.R.color.blue_4c));
        canvas.drawCircle(x, y, radius - CIRCLE_STROKE, paint);

        //扫描区域
        mArcRectF.left = x - (radius - CIRCLE_STROKE / 2);
        // The arc rectangle is inset by half a stroke. The stroke then fills exactly the gray band
        // between the two discs.
        mArcRectF.top = y - (radius - CIRCLE_STROKE / 2);
        mArcRectF.right = x + (radius - CIRCLE_STROKE / 2);
        mArcRectF.bottom = y + (radius - CIRCLE_STROKE / 2);
        paint.setStyle(Paint.Style.STROKE);
        int arcColor = getResources().getColor(data.getArcColor());
        paint.setColor(arcColor);
        float arcAngle = 0f;//画刷角度
        // A target of 0 draws no arc and no dot. All angles use int arithmetic before conversion
        // to float.
        if (data.getTarget() != 0) {
            if (data.getType() == CircleData.CircleType.SLEEP) {//sleep
                // SLEEP rescales the target by 60. Example: current 240 and target 28800 give 240
                // * 360 / 480 = 180°, a half ring starting at 12 o'clock.
                arcAngle = data.getCurrentValue() * 360 / (data.getTarget() / 60);
                canvas.drawArc(mArcRectF, -90, data.getCurrentValue() * 360 / (data.getTarget() / 60), false, paint);
            } else if (data.getType() == CircleData.CircleType.CALORIE) {//calorie
                // CALORIE compares against target * 1000. Example: target 300 and current 150000
                // give 150000 * 360 / 300000 = 180°.
                arcAngle = data.getCurrentValue() * 360 / (data.getTarget() * 1000);
                canvas.drawArc(mArcRectF, -90, data.getCurrentValue() * 360 / (data.getTarget() * 1000), false, paint);
            } else if (data.getType() == CircleData.CircleType.SPORT_TIME) {
                // SPORT_TIME compares against target * 3600. Example: target 1 and current 1800
                // give 180°.
                arcAngle = data.getCurrentValue() * 360 / (data.getTarget() * 60 * 60);
                canvas.drawArc(mArcRectF, -90, data.getCurrentValue() * 360 / (data.getTarget() * 60 * 60), false, paint);
            } else if (data.getType() == CircleData.CircleType.DISTANCE) {
                arcAngle = data.getCurrentValue() * 360 / (data.getTarget() * 1000);
                canvas.drawArc(mArcRectF, -90, data.getCurrentValue() * 360 / (data.getTarget() * 1000), false, paint);
            } else {
                // STEP and HEART use a plain ratio. Example: 5000 of 10000 gives 180°.
                arcAngle = data.getCurrentValue() * 360 / data.getTarget();
                canvas.drawArc(mArcRectF, -90, data.getCurrentValue() * 360 / data.getTarget(), false, paint);
            }

            //画刷顶端的点
            if (arcAngle <= 360) {
                // Places a 1 dp dot at the arc's end, subtracting 90° so that 0° is 12 o'clock, as
                // in drawArc. Past 360° the arc already closes the ring, so no dot is drawn.
                canvas.drawCircle((float) (x + (radius - CIRCLE_STROKE / 2) * Math.cos(2 * Math.PI / 360 * (arcAngle - 90))),
                        (float) (y + (radius - CIRCLE_STROKE / 2) * Math.sin(2 * Math.PI / 360 * (arcAngle - 90))), Utils.dip2px(1), paint);
            }
        }
        // The text and icon below need FILL. This also leaves the paint ready for the discs of the
        // next call.
        paint.setStyle(Paint.Style.FILL);
        //如果手环断开连接
        if (!K6BlueTools.isConnectOk()) {
            // When K6BlueTools.isConnectOk() returns false, this icon is decoded on each draw and
            // centred on the ring.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.ydzncd.sport.R.drawable.ic_disconnected);
            Rect src = null;
            // A null src draws the whole bitmap into dst at its natural size.
            RectF dst = new RectF(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2,
                    x + bitmap.getWidth() / 2, y + bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }


        //中间text处理
        Rect bounds = new Rect();
        // The middle text is half the radius, so it scales with the animated radius.
        paint.setTextSize(radius * 0.5f);
        String midStr =data.getMiddleText();

        // The middle text's measured height also sets the vertical offsets of the top and bottom
        // lines.
        paint.getTextBounds(midStr, 0, midStr.length(), bounds);
        float textMiddleWidth = paint.measureText(midStr);
        paint.setColor(getResources().getColor(data.getArcColor()));
        // The text is centred horizontally by its measured width. It is centred vertically by half
        // its bounds height plus the metric-based offset.
        canvas.drawText(midStr, x - textMiddleWidth / 2, y + bounds.height() / 2 + getFontBaseLine(), paint);

        //画顶部文字
        paint.setTextSize(radius * TOP_TEXT_SIZE_FACTOR);
        topText=data.getTopText();
        // getTopText returns a label for each CircleType. The width is measured for horizontal
        // centring.
        float textTopWidth = paint.measureText(topText.toString());
        paint.setColor(getResources().getColor(com.ydzncd.sport.R.color.white));
        // The top line sits 5/4 of the middle text's height above the centre, using int division.
        canvas.drawText(topText.toString(), x - textTopWidth / 2, y - bounds.height() * 5 / 4, paint);


        //画底部文字
        paint.setTextSize(radius * BOTTOM_TEXT_SIZE_FACTOR);
        String bottomStr = data.getBottomText();
        float textBottomWidth = paint.measureText(bottomStr);
        // The bottom line keeps the white set for the top line and sits 7/5 of the middle text's
        // height below the centre.
        canvas.drawText(bottomStr, x - textBottomWidth / 2, y + bounds.height() * 7 / 5, paint);
    }

    private float getFontBaseLine(Rect bounds) {
        float baseline = (bounds.bottom + bounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2.0f;
        return baseline;
    }

    /**
     * Derives the offset from the metrics captured in init: half the line height, plus the ascent
     * (negative in Android), minus twice the descent.
     */
    private float getFontBaseLine() {
        float baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 + fontMetricsInt.ascent - fontMetricsInt.descent * 2;
        return baseline;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("rd96"," mAnimatorValue::"+mAnimatorValue);
        // While a swap runs, every event is consumed and ignored.
        if (!isAnimatorEnd) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            // Returning true for the down event is what lets the view receive the matching up
            // event.
            case MotionEvent.ACTION_DOWN: {
                downPos[0] = event.getX();
                downPos[1] = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A movement of more than ERROR_GAP pixels, measured as a truncated int, counts as
                // a drag. It is reported as unhandled.
                if (getDistance(downPos, new float[]{event.getX(), event.getY()}) > ERROR_GAP) {
                    return false;
                }
                changeCircleByPosition(event.getX(), event.getY());
                break;
            }
        }
        return true;
    }

    /**
     * Returns the Euclidean distance truncated to int, or 0 when either array is null or has fewer
     * than two values.
     */
    private int getDistance(float[] p1, float[] p2) {
        if (p1 != null && p1.length >= 2 && p2 != null && p2.length >= 2) {
            return (int) Math.sqrt(Math.pow(Math.abs(p1[0] - p2[0]), 2) + Math.pow(Math.abs(p1[1] - p2[1]), 2));
        } else {
            return 0;
        }
    }


    /**
     * Hit-tests against the live centres, which equal the resting ones when idle. A
     * setOnTopDownListener listener is required before taps arrive. All three tests use rBottom,
     * so the outer part of the larger top ring does not register.
     */
    private void changeCircleByPosition(float x, float y) {
        float[] fs = {x, y};
        // A hit on the left ring returns early. The top and right tests are independent checks.
        if (getDistance(fs, posLeft) < rBottom) {
            mDirection = Direction.LEFT;
            circleChangeAnimator.start();
            // Sends 0 for the left ring, as the interface notes. The animation has already
            // started.
            topDownListener.onTouchTreeCircleView(0);
            return;
        }
        if (getDistance(fs, posTop) < rBottom) {
            // The top ring does not animate. It only asks the listener to show its data.
            topDownListener.onShowHisData();
        }
        if (getDistance(fs, posRight) < rBottom) {
            mDirection = Direction.RIGHT;
            // Sends 1 for the right ring before starting the swap.
            topDownListener.onTouchTreeCircleView(1);
            circleChangeAnimator.start();
        }
    }

    public void setOnTopDownListener(OnTopDownListener topDownListener) {
        this.topDownListener = topDownListener;
    }


    /** -----------------getter setter--------------------- */
    public CircleData getCircleDataTop() {
        return mCircleDataTop;
    }

    public void setCircleDataTop(CircleData circleDataTop) {
        mCircleDataTop = circleDataTop;
        // Redraws only the top ring's resting bounding box. Before onSizeChanged the box is a
        // single point at the origin.
        invalidate((int) (posTop2[0] - rTop - 1), (int) (posTop2[1] - rTop - 1), (int) (posTop2[0] + rTop + 1), (int) (posTop2[1] + rTop + 1));
    }

    public CircleData getCircleDataLeft() {
        return mCircleDataLeft;
    }

    public void setCircleDataLeft(CircleData circleDataLeft) {
        mCircleDataLeft = circleDataLeft;
        invalidate((int) (posLeft2[0] - rBottom - 1), (int) (posLeft2[1] - rBottom - 1), (int) (posLeft2[0] + rBottom + 1), (int) (posLeft2[1] + rBottom + 1));
    }

    public CircleData getCircleDataRight() {
        return mCircleDataRight;
    }

    public void setCircleDataRight(CircleData circleDataRight) {
        mCircleDataRight = circleDataRight;
        invalidate((int) (posRight2[0] - rBottom - 1), (int) (posRight2[1] - rBottom - 1), (int) (posRight2[0] + rBottom + 1), (int) (posRight2[1] + rBottom + 1));
    }

    /**
     * Receives tap results: the bottom-ring index when a swap starts, and onShowHisData for a tap
     * on the top ring.
     */
    public interface OnTopDownListener {
        //0为左侧圆, 1为右侧圆
        void onTouchTreeCircleView(int typePosition);
        void onShowHisData();
    }


    /**
     * 圆圈对象
     */
    public static class CircleData {
        public enum CircleType{
            STEP, HEART, SLEEP, CALORIE, SPORT_TIME, DISTANCE
        }
        /**
         * Defaults: STEP, zero values and a green colour resource. With target 0, the ring draws
         * no arc.
         */
        CircleType type = CircleType.STEP;

        int currentValue = 0;
        int target = 0;
        /**
         * Holds a colour resource id, not a colour value. drawTextCircle resolves it through
         * getResources().getColor.
         */
        int arcColor = com.ydzncd.sport.R.color.green_50;

        public CircleData() {

        }
        public CircleData(CircleType type, int currentValue, int target, int arcColor) {
                this.type = type;
                this.currentValue = currentValue;
                this.target = target;
                this.arcColor = arcColor;
        }

        public CircleType getType() {
            return type;
        }

        public void setType(CircleType type) {
            this.type = type;
        }

        public int getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public int getArcColor() {
            return arcColor;
        }

        public void setArcColor(int arcColor) {
            this.arcColor = arcColor;
        }

        /**
         * Each type matches exactly one branch, so the result is that type's single label string.
         */
        public String getTopText() {

           String text ="";
            if (type == CircleType.CALORIE) {
                text = text + App.getInstance().getString(com.ydzncd.sport.R.string.CE_Calories);//卡路里
             }
            if (type == CircleType.DISTANCE) {
                text = text + App.getInstance().getString(com.ydzncd.sport.R.string.CE_SportDistance);
            }
            if (type == CircleType.HEART) {
                text = text + App.getInstance().getString(com.ydzncd.sport.R.string.Comment_Heart);
            }
            if (type == CircleType.SLEEP) {
                text = text +  App.getInstance().getString(com.ydzncd.sport.R.string.CE_SleepTime);
            }
            if (type == CircleType.STEP) {
                text = text + App.getInstance().getString(com.ydzncd.sport.R.string.CE_TodayStep);
            }
            if (type == CircleType.SPORT_TIME) {
                text = text + App.getInstance().getString(com.ydzncd.sport.R.string.CE_SportTime);
            }
            return text;
        }

        //中心字
        public String getMiddleText(){
            // Formats currentValue by type. Only one branch applies because type is a single
            // value.
            String midStr ="";
            if (type == CircleType.CALORIE) {
                midStr += TimeUtil.tranK2(currentValue);
            }
            if (type == CircleType.DISTANCE) {
                midStr += TimeUtil.tranStr(UnitUtil.getDistance(TimeUtil.tranK3(currentValue)));
            }
            if (type == CircleType.HEART) {
                midStr += currentValue;
            }
            if (type == CircleType.SLEEP) {
                // A zero value shows "0" instead of passing through the formatter.
                midStr += currentValue == 0 ? "0" : TimeUtil.minTranHour(currentValue);
            }
            if (type == CircleType.STEP) {
                midStr += currentValue == 0 ? "0" : ""+currentValue;
            }
            if (type == CircleType.SPORT_TIME) {
                midStr += currentValue == 0 ? "0" : getTime(currentValue);
            }
            return midStr.toString();
        }
        /**
         * Builds the target line, such as the target plus a unit. Once the goal is met, the text
         * is replaced by a finish or warning string.
         */
        public String getBottomText(){
            String text = "";

            if (type == CircleType.CALORIE) {
                text = text + target + App.getInstance().getString(com.ydzncd.sport.R.string.Comment_KCAL);
            }
            if (type == CircleType.DISTANCE) {
                text = text + TimeUtil.tranStr(UnitUtil.getDistance(target)) + UnitUtil.getDistanceUnit();
            }
            if (type == CircleType.HEART) {
                text = text + "2分钟前数据";
            }
            if (type == CircleType.SLEEP) {
                text = text + getTime(target) + App.getInstance().getString(com.ydzncd.sport.R.string.Comment_Hour);
            }
            if (type == CircleType.STEP) {
                text = text + target + App.getInstance().getString(com.ydzncd.sport.R.string.CE_Step);
            }
            if (type == CircleType.SPORT_TIME) {
                text = text + getTime(target) + App.getInstance().getString(com.ydzncd.sport.R.string.Comment_Hour);
            }

            if (currentValue >= target && target != 0) {//判断，>= 则加末尾字样
                if (type == CircleType.CALORIE || type == CircleType.DISTANCE) {
                    // CALORIE and DISTANCE use the same thousandfold scale as their arcs. Example:
                    // target 300 and current 299999 pass the outer test, but 299 < 300 keeps the
                    // target text.
                    if (currentValue / 1000 >= target) {
                        text = App.getInstance().getString(com.ydzncd.sport.R.string.today_is_finish);
                    }
                }

                if (type == CircleType.STEP) {
                    text = App.getInstance().getString(com.ydzncd.sport.R.string.today_is_finish);
                }
                if (type == CircleType.SPORT_TIME) {
                    // SPORT_TIME needs current / 3600 to reach the target, matching the arc's
                    // scale. SLEEP has no branch here, so it keeps its target text.
                    if(currentValue / 3600 >= target){
                        text = App.getInstance().getString(com.ydzncd.sport.R.string.today_is_finish);
                    }
                }
                // For HEART, reaching the target replaces the text with a too-high heart-rate
                // message.
                if (type == CircleType.HEART) {
                    text =App.getInstance().getString(com.ydzncd.sport.R.string.heart_rate_too_hight);
                }

            }
            return text;
        }


        /**
         * Converts by dividing by 3600 and keeps one decimal, so 5400 gives "1.5". The default
         * locale picks the decimal separator.
         */
        @SuppressLint("DefaultLocale")
        private String getTime(int time) {
            float f1 = time / 60.0f;
            float f2 = f1 / 60.0f;
            return String.format("%.1f", f2);
        }

    }
}
