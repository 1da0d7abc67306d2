package com.alvevik.cardstack;

/**
 * Callback invoked when the card stack runs out of cards.
 */
public interface OnCardsEndListener {
    /**
     * Takes no arguments; implementations learn only that cards ran out.
     */
    public void onCardsEnd();
}
