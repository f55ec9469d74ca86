/*
 * Shows a star-rating dialog whose content is either the inflated rating_view layout or a
 * DialoView built in code. Both paths bind the same image, title, message, rating bar and submit
 * button to this listener. The setters style those views after construction, and setImages must
 * run before any rating change. show() wraps the view in an AlertDialog and starts a timer that
 * fills the stars step by step. Each rating change updates the image and the stored whole-star
 * rate, and submit passes that rate to the Rating callback and dismisses the dialog.
 */
package bolo.codeplay.com.bolo.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.rating.interfaces.Rating;
import bolo.codeplay.com.bolo.rating.view.DialoView;

import java.util.Timer;
import java.util.TimerTask;

public class RatingDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {


    /**
     * -1 and -2 are the framework's values for match_parent and wrap_content. DialoView reuses
     * them for its layout params.
     */
    public static int MATCH_PARENT = -1;
    public static int WRAP_CONTENT = -2;

    Context context;

    /**
     * Last rating seen, truncated to whole stars. It is sent to the callback on submit.
     */
    private int rate;
    View view;
    private TextView msg, title;
    private ImageView imageView;
    private Button submit;
    private RatingBar ratingBar;
    private AlertDialog alertDialog;
    private Rating ratingCallback;
    private boolean custom;
    /**
     * Next star value for the fill animation, reset to 1 on each show.
     */
    private int count;
    /**
     * Set once the user touches the bar. The timer checks it on each tick and stops.
     */
    private boolean isUserAskedToStop;
    private int[] images;
    private DialoView dialoView;

    public RatingDialog(Context context, boolean isCustom) {
        this.context = context;
        this.custom = isCustom;


        if (isCustom) {
            view = LayoutInflater.from(context).inflate(R.layout.rating_view, null, false);
            findViews(view);
        } else {
            dialoView = new DialoView(context);
            view = dialoView.getView();
            findViews();
        }
    }


    private void findViews(View view) {

        imageView = view.findViewById(R.id.imageView);
        title = view.findViewById(R.id.title);
        msg = view.findViewById(R.id.message);
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ratingBar = view.findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    /**
     * Rating r shows images[r - 1] and 0 shows images[0], so the array needs one entry per star.
     * For example, 3 stars selects images[2].
     */
    private void setImageView(int rating) {

        if (rating != 0) {
            imageView.setImageResource(images[rating - 1]);
        }
        if (rating == 0) {
            imageView.setImageResource(images[0]);
        }

    }

    // Fills the stars one by one until the user touches the rating bar.
    private void showAnimation() {

        count = 1;

        final Timer timer = new Timer();
        // First tick after 600 ms, then every 300 ms. The update is posted to the UI thread
        // through an Activity cast, so context must be an Activity.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                if (isUserAskedToStop) {

                    timer.cancel();
                    return;
                }

                // Once the count passes 5 it is pinned at 5 and the timer stops, so the last value
                // shown is 5.
                if (count >= 6) {

                    count = 5;

                    timer.cancel();

                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setRating fires onRatingChanged with fromUser false, so animated values
                        // also reach the callback and update rate without stopping the animation.
                        ratingBar.setRating(count);
                        count++;
                    }
                });
            }

        }, 600, 300);

    }

    @Override
    public void onClick(View view) {

        if (ratingCallback != null)
            ratingCallback.onSumit(rate);

        if (alertDialog != null)
            alertDialog.dismiss();
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float number, boolean fromUser) {

        // Only a touch from the user stops the animation.
        if (fromUser)
            isUserAskedToStop = true;

        if (ratingCallback != null)
            ratingCallback.onRatingChanged(number);

        // The cast drops any fraction, so 3.5 becomes 3.
        int value = (int) number;

        setImageView(value);
        rate = value;

    }

    public void show() {

        // If building or showing the dialog throws, the animation is not started.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);


            builder.setView(view);

            alertDialog = builder.create();
            alertDialog.show();

            showAnimation();
        } catch (Exception e) {
        }
    }

    /**
     * Same bindings as findViews(View), but taken from the getters of the DialoView built in code.
     */
    private void findViews() {
        imageView = dialoView.getImageView();
        title = dialoView.getTitle();
        msg = dialoView.getMessage();
        submit = dialoView.getButton();
        submit.setOnClickListener(this);
        ratingBar = dialoView.getRatingBar();
        ratingBar.setOnRatingBarChangeListener(this);
    }

    public void onRating(Rating ratingCallback) {
        this.ratingCallback = ratingCallback;
    }


    public void setButtonColor(int color) {
        this.submit.setBackgroundColor(color);
    }

    /**
     * LinearLayout params assume the image's parent is a LinearLayout, as it is in DialoView.
     */
    public void setImageViewSize(int width, int height) {

        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));


    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void setMessage(String message) {

        this.msg.setText(message);
    }

    public void setTitle(String title) {

        this.title.setText(title);
    }


}
