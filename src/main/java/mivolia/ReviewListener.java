/*
 * Callback that receives the rating given in a review.
 */
package mivolia;

public interface ReviewListener {
    void onReview(int rating);
}
