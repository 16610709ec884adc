/*
 * Hosts an activity's content and a left menu in one FrameLayout: the menu is child 0, drawn
 * beneath, and the content is drawn over it. Opening shifts the content right by translation, not
 * by layout, so every read of the content's position adds getLeft and getTranslationX. The single
 * showing flag drives the offset, the shadow drawn at the content's moved edge, and touch handling
 * on the uncovered strip. The caller must set the activity's content view before attachToActivity,
 * and both the menu and the content must be present before any offset is applied; toggle needs the
 * menu to be set.
 */
package org.prinovia.android.slidingmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu on the left that lies behind the activity's content. {@link #toggle()} slides the content
 * right by the menu's width so the menu shows, leaving a strip of the content (the behind offset)
 * visible; toggling again slides the content back and hides the menu. The move is immediate (only
 * the menu's fade-in is animated), so the open or closed state can be read right after toggle().
 */
public class SlidingMenu extends FrameLayout {

    private int touchModeAbove; // 2 = touches on the uncovered content strip are ignored
    /**
     * Pixels of content left showing while open; it is also the menu's right margin, so the menu
     * ends where that strip begins.
     */
    private int behindOffset;
    /**
     * Always kept within 0..1 by the setter, so the starting alpha of 1 - fadeDegree is a valid
     * alpha.
     */
    private float fadeDegree;
    private int shadowWidth;
    private View menu;
    private View content;
    /**
     * The one open/closed flag; layout, drawing and touch handling all read it rather than the
     * content's position.
     */
    private boolean showing;
    /**
     * Clear on its left and translucent black on its right, so the shadow darkens toward the
     * content's moved edge.
     */
    private final GradientDrawable shadow = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x00000000, 0x44000000});

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /** Where the menu sits: 0, left of the content, the one side this menu has. */
    public void setMode(int mode) {
    }

    /** While the menu is open, 0 or 1: a tap on the uncovered content closes it; 2: it does not. */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** The content stays visible this wide (a dimension resource) while the menu is open. */
    public void setBehindOffsetRes(int dimenRes) {
        // Applied at once: the menu's margin changes, and if the menu is open the content's shift
        // changes with it.
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        applyMenuLayout();
    }

    /** How faded the menu is when it starts to show: 0 not at all, 1 fully transparent. */
    public void setFadeDegree(float degree) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0.
        fadeDegree = Math.max(0f, Math.min(1f, degree));
    }

    /** Width in pixels of the shadow drawn on the content's edge next to the open menu. */
    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
        invalidate();
    }

    /**
     * Puts this view, holding the menu behind and the content above, in the content's place; the
     * content slides (style 1).
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The content view must already be set: its first child is taken out, and its layout
        // params are kept for this view.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View current = parent.getChildAt(0);
        ViewGroup.LayoutParams slot = current.getLayoutParams();
        parent.removeView(current);
        // A menu attached earlier is replaced rather than wrapped: its content moves over here.
        if (current instanceof SlidingMenu) {
            SlidingMenu previous = (SlidingMenu) current;
            current = previous.content;
            previous.removeView(current);
            // applyOffset below does nothing until a menu is set, so the old menu's shift is
            // cleared here and the content starts closed.
            current.setTranslationX(0f);
        }
        content = current;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 and the saved params put this view exactly where the content was.
        parent.addView(this, 0, slot);
        applyOffset();
    }

    /** Inflates the menu layout and puts it behind the content, hidden until toggle(). */
    public void setMenu(int layoutRes) {
        // Any earlier menu is taken out first, so there is only ever one.
        removeView(menu);
        // Inflating against this view without attaching gives the menu FrameLayout params, which
        // applyMenuLayout casts.
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setVisibility(showing ? VISIBLE : INVISIBLE);
        // Index 0 puts the menu beneath the content.
        addView(menu, 0);
        applyMenuLayout();
    }

    /** Opens the menu by sliding the content aside, or closes it if it is open. */
    public void toggle() {
        showing = !showing;
        // A fade still running is cancelled before alpha is set, so an old animation cannot go on
        // raising alpha after a close.
        menu.animate().cancel();
        menu.setVisibility(showing ? VISIBLE : INVISIBLE);
        // Example: with fadeDegree 0.4 the menu opens at alpha 0.6 and rises to 1 over 200 ms; on
        // close, alpha is reset to 1.
        menu.setAlpha(showing ? 1f - fadeDegree : 1f);
        if (showing) {
            menu.animate().alpha(1f).setDuration(200);
        }
        applyOffset();
    }

    /**
     * The menu fills the height and all of the width except the behind offset; for example, 480
     * pixels wide with an offset of 60 leaves a menu 420 wide, and that is how far the content
     * slides.
     */
    private void applyMenuLayout() {
        if (menu != null) {
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.LEFT;
            lp.rightMargin = behindOffset;
            menu.setLayoutParams(lp);
            applyOffset();
        }
    }

    /** The width the content moves by: the menu's, or before layout the screen less the offset. */
    private int menuWidth() {
        // Before the first layout both widths are 0. Example: a 480-pixel display with offset 60
        // gives 420, clamped at 0 when the offset exceeds the width.
        int total = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return menu.getWidth() > 0 ? menu.getWidth() : Math.max(0, total - behindOffset);
    }

    private void applyOffset() {
        if (content != null && menu != null) {
            // Called again from onLayout, so a shift computed from the pre-layout estimate is
            // corrected once the menu has a real width.
            content.setTranslationX(showing ? menuWidth() : 0f);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset(); // the menu's width may have changed, e.g. on rotation
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing && shadowWidth > 0 && content != null) {
            // The content's visible left edge: its laid-out left plus the slide.
            int edge = (int) (content.getLeft() + content.getTranslationX());
            // The shadow lies just left of that edge, over the menu; with the edge at 420 and a
            // width of 12 it spans 408..420.
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }

    private boolean onUncoveredContent(MotionEvent ev) {
        // Example: content left 0 and shifted 420, so only touches at x ≥ 420 land on the strip.
        return ev.getX() >= content.getLeft() + content.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open, the content strip beside it takes no touches of its own.
        return (showing && touchModeAbove != 2 && content != null && onUncoveredContent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the menu is closed, or touch mode is 2, events get FrameLayout's normal handling.
        if (!showing || touchModeAbove == 2) {
            return super.onTouchEvent(ev);
        }
        // Only the lift of a touch that ends on the strip closes the menu; a lift over the menu
        // does nothing.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && onUncoveredContent(ev)) {
            toggle();
        }
        // Every event is consumed, including DOWN, which is what makes the later UP of the same
        // gesture arrive here.
        return true;
    }
}
