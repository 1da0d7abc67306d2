package com.alvevik.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's cards as a stack, the current card on top. The top card follows a
 * horizontal drag; released past the threshold it is dropped to that side, else it springs back.
 * A drop runs the left or right runnable while getCurrIndex() still names the dropped card, then
 * the next card comes up; after the last card the OnCardsEndListener is called once.
 */
public class CardStack extends FrameLayout {

    private static final int DROP_DURATION_MILLIS = 200;

    private int contentResource;
    private int visibleCardNum = 4;
    private int threshold = 300;
    private Adapter adapter;
    private int currIndex;
    private View topCard;
    private Runnable onLeftDroppedRunnable;
    private Runnable onRightDroppedRunnable;
    private OnCardsEndListener onCardsEndListener;
    private float downX;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentResource(int contentResource) {
        this.contentResource = contentResource;
    }

    /**
     * How many pixels the top card must be dragged to be dropped.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        currIndex = 0;
        showCards(null);
    }

    public void setVisibleCardNum(int visibleCardNum) {
        this.visibleCardNum = visibleCardNum;
        showCards(null);
    }

    public void setOnLeftDroppedRunnable(Runnable runnable) {
        onLeftDroppedRunnable = runnable;
    }

    public void setOnRightDroppedRunnable(Runnable runnable) {
        onRightDroppedRunnable = runnable;
    }

    public void setOnCardsEndListener(OnCardsEndListener listener) {
        onCardsEndListener = listener;
    }

    /**
     * The adapter position of the card on top.
     */
    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Drops the top card: 0 to the left, 1 to the right.
     */
    public void discardTop(int direction) {
        if (adapter == null || currIndex >= adapter.getCount()) {
            return;
        }
        Runnable dropped = direction == 0 ? onLeftDroppedRunnable : onRightDroppedRunnable;
        if (dropped != null) {
            dropped.run();
        }
        final View card = topCard;
        currIndex++;
        showCards(card);
        float distance = Math.max(getWidth(), threshold) * 1.5f;
        card.animate().translationX(direction == 0 ? -distance : distance).setDuration(DROP_DURATION_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(card);
                    }
                });
        if (currIndex == adapter.getCount() && onCardsEndListener != null) {
            onCardsEndListener.onCardsEnd();
        }
    }

    /**
     * Lays the cards from currIndex on below the card flying out, if any, the top one last.
     */
    private void showCards(View flyingCard) {
        if (adapter == null) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != flyingCard) {
                removeViewAt(i);
            }
        }
        topCard = null;
        float offset = 8 * getResources().getDisplayMetrics().density;
        int last = Math.min(currIndex + visibleCardNum, adapter.getCount()) - 1;
        for (int position = last, insertAt = 0; position >= currIndex; position--, insertAt++) {
            View card = LayoutInflater.from(getContext()).inflate(contentResource, this, false);
            adapter.getView(position, card, this);
            int depth = position - currIndex;
            card.setTranslationY(depth * offset);
            card.setScaleX(1f - depth * 0.04f);
            addView(card, insertAt);
            topCard = card;
        }
        if (topCard != null) {
            topCard.setOnTouchListener(new DragListener());
        }
    }

    private class DragListener implements OnTouchListener {
        @Override
        public boolean onTouch(View card, MotionEvent event) {
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    card.setRotation(dx / 20);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(dx) > threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        discardTop(dx > 0 ? 1 : 0);
                    } else {
                        card.animate().translationX(0).rotation(0).setDuration(DROP_DURATION_MILLIS);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
