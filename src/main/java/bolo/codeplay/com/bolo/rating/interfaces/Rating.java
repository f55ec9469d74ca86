/*
 * Callbacks from RatingDialog for each rating change and, on submit, the whole-star rate.
 */
package bolo.codeplay.com.bolo.rating.interfaces;

public interface Rating {


    void onSumit(int rate);

    void onRatingChanged(float rating);
}
