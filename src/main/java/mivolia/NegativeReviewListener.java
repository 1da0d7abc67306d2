/*
 * Callback that receives the rating from a review the listener's caller counts as negative.
 */
package mivolia;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
