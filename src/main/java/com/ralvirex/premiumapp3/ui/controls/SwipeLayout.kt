/*
 * Hosts a horizontally draggable card over two backgrounds and turns a completed swipe into a LEFT
 * or RIGHT callback. A ViewDragHelper created in onFinishInflate captures only the card. Its
 * callback clamps the offset, scales the icons and vibrates when the card crosses triggerDistance,
 * then on release settles the card open or back to zero, and computeScroll drives the settle
 * frames. When the helper returns to idle after moving, updateState reports which side is fully
 * open to the listener given to setOnActionsListener. Touch routing claims events whose screen Y
 * lies on the card or that arrive mid-drag, and gives way to nested children that intercept while
 * interception is disallowed.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.os.VibrationEffect
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.FixedOnGestureListener
import com.ralvirex.premiumapp3.utils.UiUtility

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@StabilityInferred(parameters = 0)
class SwipeLayout  @JvmOverloads constructor(context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    private val presentationController: PresentationController by inject()

    /**
     * Created in onFinishInflate; every later use dereferences it with !!, so touch and scroll
     * callbacks must not run before inflation finishes.
     */
    private var dragHelper: ViewDragHelper? = null
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, normally set by a child
     * that wants to keep its own gesture.
     */
    private var disallowIntercept = false
    private var draggedView: View? = null
    private var leftView: View? = null
    private var rightView: View? = null

    private var leftIcon: View? = null
    private var rightIcon: View? = null

    /**
     * Layout width from onSizeChanged, reported as the drag range; it stays 0 until the first size
     * change.
     */
    private var horizontalWidth = 0
    /**
     * Card offset after the last position change: 0 when closed, +swipeWidth when the left side is
     * fully open, -swipeWidth when the right side is. onViewPositionChanged reads the old value
     * before overwriting it, which is how threshold crossings are detected.
     */
    private var draggingViewLeft = 0
    /**
     * Last ViewDragHelper state seen; the initial 0 is STATE_IDLE.
     */
    private var currentDraggingState = 0

    /**
     * These two flags gate only the icon feedback and where a release settles; clamping ignores
     * them, so the card can still be dragged toward a disabled side but slides back to 0.
     */
    private var isLeftEnabled = true
    private var isRightEnabled = true
    /**
     * When false, the clamp pins the card at 0, so it cannot be dragged at all.
     */
    var isEnabledSwipe = true
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Receives LEFT or RIGHT once a side is fully open; the default does nothing.
     */
    private var actionsListener: (Int)->Unit  = {}

    /**
     * Runs on each scroll the detector reports and returns false so the scroll is not marked as
     * consumed.
     */
    private val gestureDetectorCallBack = FixedOnGestureListener.OnScroll { _, _ ->
        // avoid the situation in which the scroll view my try to intercept the swipe layout event
        parent?.requestDisallowInterceptTouchEvent(true)
        false
    }

    /**
     * Each frame advances the settle started by close or onViewReleased and posts another frame
     * until continueSettling reports that the card has arrived.
     */
    override fun computeScroll() {
        if (dragHelper!!.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Depth-first search: returns rootView if it would intercept this event, otherwise the first
     * descendant ViewGroup, in child index order, that would. Plain views are never returned, and
     * the result is null when nothing intercepts.
     */
    private fun getNeededTouchView(ev: MotionEvent, rootView: ViewGroup): View? {
        return if (rootView.onInterceptTouchEvent(ev)) {
            rootView
        } else {
            val count = rootView.childCount
            for (i in 0..<count) {
                val child = rootView.getChildAt(i)
                if (isViewGroup(child)) {
                    val mView = getNeededTouchView(ev, child as ViewGroup)
                    if (mView != null) {
                        return mView
                    }
                }
            }
            null
        }
    }

    private fun isLeftViewOpen(): Boolean {
        return draggingViewLeft == swipeWidth
    }

    /**
     * True while a finger drags the card or while it settles after release.
     */
    private fun isMoving(): Boolean {
        return currentDraggingState == ViewDragHelper.STATE_DRAGGING || currentDraggingState == ViewDragHelper.STATE_SETTLING
    }

    private fun isRightViewOpen(): Boolean {
        return draggingViewLeft == -swipeWidth
    }

    /**
     * Checks only the vertical band: the event's raw screen Y must lie between the card's
     * on-screen top (inclusive) and bottom (exclusive). X is ignored.
     */
    private fun isSwipeViewTarget(ev: MotionEvent): Boolean {
        val loc = IntArray(2)
        draggedView!!.getLocationOnScreen(loc)
        val top = loc[1]
        val bottom = top + draggedView!!.measuredHeight
        val y = ev.rawY.toInt()
        return top <= y && y < bottom
    }

    private fun isViewGroup(v: View?): Boolean {
        return v is ViewGroup
    }

    /**
     * Compares the point with v's left, top, right and bottom, which are relative to v's parent.
     * Right and bottom edges are exclusive.
     */
    private fun isViewTouchTarget(v: View, p: Point): Boolean {
        return p.y >= v.top && p.y < v.bottom && p.x >= v.left && p.x < v.right
    }

    /**
     * A positive offset shows the left background and caps the offset at swipeWidth; zero or
     * negative shows the right background and floors it at -swipeWidth. With swipeWidth 300, 350
     * becomes 300, -400 becomes -300 and -120 is kept.
     */
    internal fun clampHorizontalViewPosition(left: Int): Int {
        return if (left > 0) {
            leftView!!.visibility = VISIBLE
            rightView!!.visibility = GONE
            left.coerceAtMost(swipeWidth)
        } else {
            leftView!!.visibility = GONE
            rightView!!.visibility = VISIBLE
            left.coerceAtLeast(-swipeWidth)
        }
    }

    /**
     * Slides the card back to offset 0 at its current top; the frame post starts the computeScroll
     * loop. When the helper goes idle, updateState finds the layout closed and fires nothing.
     */
    fun close() {
        dragHelper!!.smoothSlideViewTo(draggedView!!, 0, draggedView!!.top)
        ViewCompat.postInvalidateOnAnimation(this@SwipeLayout)
    }

    /**
     * Recomputed on every read from the current width of the view with id paymentCard, less 15dp.
     * For example, 360px less 15dp at density 2 (30px) gives 330. That view must exist or the !!
     * throws.
     */
    internal val swipeWidth: Int
        get() = (findViewById<View>(R.id.paymentCard)!!.width  - UiUtility.getDPToPixels(15)).toInt()

    fun isClosed(): Boolean {
        return draggingViewLeft == 0
    }

    /**
     * Detects the end of a drag or settle. It must be called before currentDraggingState is
     * overwritten with the new state.
     */
    internal fun isIdleAfterMoving(state: Int): Boolean {
        return (currentDraggingState == ViewDragHelper.STATE_DRAGGING || currentDraggingState == ViewDragHelper.STATE_SETTLING) && state == ViewDragHelper.STATE_IDLE
    }

    /**
     * Binds the card, both backgrounds and both icons by id. Missing ids leave nulls that later !!
     * dereferences throw on.
     */
    override fun onFinishInflate() {
        draggedView = findViewById(R.id.dragCard)
        leftView = findViewById(R.id.defaultBackground)
        rightView = findViewById(R.id.removeBackground)

        leftIcon = findViewById(R.id.defaultBtn)
        rightIcon = findViewById(R.id.removeBtn)

        dragHelper = ViewDragHelper.create(this, 1.0f, dragHelperCallback)

        gestureDetector =  GestureDetectorCompat(context, gestureDetectorCallBack)
        super.onFinishInflate()
    }


    /**
     * Returning false hands the event to the child found by getNeededTouchView when the touch
     * point lies inside that child's bounds.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While intercepting is disallowed, leave the event to a touched child that intercepts it
        if (disallowIntercept && isViewGroup(draggedView)) {
            val external = getNeededTouchView(ev, draggedView as ViewGroup)
            val touch = Point(ev.x.toInt(), ev.y.toInt())
            if (external != null && isViewTouchTarget(external, touch)) {
                return false
            }
        }
        // Events outside the card's vertical band are never intercepted; inside it, the helper
        // decides from its touch slop.
        return if (isSwipeViewTarget(ev)) {
            dragHelper!!.shouldInterceptTouchEvent(ev)
        } else false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        horizontalWidth = w
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The isMoving check keeps a drag going after the finger leaves the card's band. The gesture
     * detector sees the event first, so a scroll asks the parent not to intercept before the
     * helper moves the card. Returning true keeps the rest of the gesture coming here.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isSwipeViewTarget(ev) || isMoving()) {
            gestureDetector!!.onTouchEvent(ev)
            dragHelper!!.processTouchEvent(ev)
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    /**
     * Passes the request up the hierarchy as usual, then keeps a copy for onInterceptTouchEvent.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        this.disallowIntercept = disallowIntercept
    }

    fun setLeftEnabled(enabled: Boolean) {
        isLeftEnabled = enabled
    }

    fun setRightEnabled(enabled: Boolean) {
        isRightEnabled = enabled
    }

    fun setOnActionsListener(actionsListener: (Int)->Unit) {
        this.actionsListener = actionsListener
    }

    /**
     * Fires only when the card rests exactly at ±swipeWidth; a release that settles back to 0
     * fires nothing.
     */
    internal fun updateState() {
        if (!isClosed()) {
            if (isLeftViewOpen()) {
                actionsListener(LEFT)
            } else if (isRightViewOpen()) {
                actionsListener(RIGHT)
            }
        }
    }

    /**
     * Only buzzes during an active drag, so threshold crossings while settling stay silent.
     * Nothing happens when the controller has no vibrator service.
     */
    internal fun vibrate(){
        if(currentDraggingState== ViewDragHelper.STATE_DRAGGING){
            presentationController.vibratorService?.let{
                // API 29+ uses the predefined tick, API 26–28 a 50 ms one-shot at default
                // amplitude, and older versions the plain 50 ms call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    @Suppress("DEPRECATION")
                    it.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    it.vibrate(50)
                }
            }
        }
    }

    private val dragHelperCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (!isEnabledSwipe)
                return 0
            return clampHorizontalViewPosition(left)
        }

        // A nonzero range lets the helper treat horizontal movement over the card as draggable.
        override fun getViewHorizontalDragRange(child: View): Int {
            return horizontalWidth
        }

        // Repeated reports of the same state are ignored, so updateState runs once per return to
        // idle.
        override fun onViewDragStateChanged(state: Int) {
            if (state == currentDraggingState) return
            if (isIdleAfterMoving(state)) {
                updateState()
            }

            currentDraggingState = state
        }

        // With trigger T, moving from 70 to 90 when T is 80 enlarges the left icon to 1.5 and
        // vibrates once, because the old offset was at or below T. Moving back below T restores
        // scale 1 and vibrates again. An offset exactly equal to T matches neither branch.
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (left > triggerDistance && isLeftEnabled) {
                leftIcon!!.scaleY = 1.5f
                leftIcon!!.scaleX = 1.5f

                if (draggingViewLeft <= triggerDistance) {
                    vibrate()
                }
            } else if (left < triggerDistance && isLeftEnabled) {
                leftIcon!!.scaleY = 1f
                leftIcon!!.scaleX = 1f

                if (draggingViewLeft >= triggerDistance) {
                   vibrate()
                }
            }

            // The right icon mirrors this around -T: crossing below -T enlarges it and vibrates,
            // and coming back above -T restores it and vibrates.
            if (left > -triggerDistance && isRightEnabled) {
                rightIcon!!.scaleY = 1f
                rightIcon!!.scaleX = 1f

                if (draggingViewLeft <= -triggerDistance) {
                    vibrate()
                }
            } else if (left < -triggerDistance && isRightEnabled) {
                rightIcon!!.scaleY = 1.5f
                rightIcon!!.scaleX = 1.5f

                if (draggingViewLeft >= -triggerDistance) {
                    vibrate()
                }
            }

            // Stored last so the checks above compare the new offset against the previous one.
            draggingViewLeft = left
        }

        // Velocity is ignored; only where the card was let go counts. Beyond +80dp it opens left,
        // beyond -80dp it opens right, and anything else returns it to 0, each side only if it is
        // enabled.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {

            var finalLeft = 0
            if (releasedChild.x > UiUtility.getDPToPixels(80)  && isLeftEnabled) {
                finalLeft = swipeWidth
            }
            if (releasedChild.x < -UiUtility.getDPToPixels(80)  && isRightEnabled) {
                finalLeft = -swipeWidth
            }

            // A frame is posted only when a settle is actually needed. The resulting return to
            // idle triggers updateState.
            if (dragHelper!!.settleCapturedViewAt(finalLeft, draggedView!!.top)) {
                ViewCompat.postInvalidateOnAnimation(this@SwipeLayout)
            }
        }

        // Matches by id, so only the card can be captured, never the backgrounds.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child.id == draggedView!!.id
        }
    }

    /**
     * Runs only when closed: four chained 200 ms translations move the card 50dp right and back,
     * then 50dp left and back, 800 ms in all. TranslateAnimation moves only the drawing, so
     * draggingViewLeft stays 0 throughout.
     */
    fun wobble() {
        if (!isClosed()) return

        val leftDist = UiUtility.getDPToPixels(50)
        val rightDist = -leftDist

        val animationLeft = TranslateAnimation(0f, leftDist, 0f, 0f)
        val animationLeftToRight = TranslateAnimation(leftDist, 0f, 0f, 0f)

        val animationRight = TranslateAnimation(0f, rightDist, 0f, 0f)
        val animationRightToLeft = TranslateAnimation(rightDist, 0f, 0f, 0f)

        // The left background is shown for the first half. After that the right one takes over and
        // stays visible, since the last animation has no end listener.
        leftView!!.visibility = VISIBLE
        rightView!!.visibility = GONE

        animationLeft.interpolator = AccelerateDecelerateInterpolator()
        animationLeft.duration = 200
        animationLeft.setAnimationListener(object : AnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                draggedView!!.startAnimation(animationLeftToRight)
            }
        })

        animationLeftToRight.interpolator = AccelerateInterpolator()
        animationLeftToRight.duration = 200
        animationLeftToRight.setAnimationListener(object : AnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                leftView!!.visibility = GONE
                rightView!!.visibility = VISIBLE

                draggedView!!.startAnimation(animationRight)
            }
        })

        animationRight.interpolator = DecelerateInterpolator()
        animationRight.duration = 200
        animationRight.setAnimationListener(object : AnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                draggedView!!.startAnimation(animationRightToLeft)
            }
        })

        animationRightToLeft.interpolator = AccelerateDecelerateInterpolator()
        animationRightToLeft.duration = 200

        draggedView!!.startAnimation(animationLeft)
    }


    /**
     * LEFT and RIGHT are the values passed to the actions listener.
     */
    companion object {
        private const val CLOSE_POSITION = 0
        const val LEFT = 1
        const val RIGHT = 2

        /**
         * Computed once, when the companion is first used, and shared by all instances. It is the
         * icon and vibration threshold in onViewPositionChanged.
         */
        val triggerDistance = UiUtility.getDPToPixels(80)
    }
}
