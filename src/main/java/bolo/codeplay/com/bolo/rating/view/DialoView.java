/*
 * Builds the rating dialog's views in code: a vertical root holding a 300-pixel image header over
 * a padded inner column with title, message, rating bar and a Submit button. All building happens
 * in the constructor, so the getters return ready views. RatingDialog binds those views to its
 * listeners and shows the root from getView(). Sizes, paddings and margins are raw pixels.
 */
package bolo.codeplay.com.bolo.rating.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import bolo.codeplay.com.bolo.rating.RatingDialog;

public class DialoView {

    Context context;
    private LinearLayout parentLayout;
    private ImageView imageView;
    private TextView title, message;
    private Button button;
    private RatingBar ratingBar;

    /**
     * Hex colors read by Color.parseColor for the button background and for the title and message
     * text.
     */
    String BUTTON_COLOR = "#d91c5b";
    String TEXT_COLOR = "#1d1d1d";

    public DialoView(Context context) {

        this.context = context;

        create();

    }

    private void create() {

        parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // The root fills its parent.
        setSize(parentLayout, new LinearLayout.LayoutParams(RatingDialog.MATCH_PARENT, RatingDialog.MATCH_PARENT));

        imageView = new ImageView(context);

        // 300 is a pixel height, so the header's physical size varies with screen density.
        setSize(imageView, new LinearLayout.LayoutParams(RatingDialog.MATCH_PARENT, 300));

        imageView.setBackgroundColor(Color.parseColor("#ffff00"));
        imageView.setPadding(20, 20, 20, 20);

        parentLayout.addView(imageView);

        // Column below the image, padded 30 px, that holds the title, message, rating bar and
        // button.
        LinearLayout ll = new LinearLayout(context);
        ll.setPadding(30, 30, 30, 30);
        ll.setOrientation(LinearLayout.VERTICAL);
        setSize(ll, new LinearLayout.LayoutParams(RatingDialog.MATCH_PARENT, RatingDialog.WRAP_CONTENT));

        parentLayout.addView(ll);

        title = new TextView(context);
        setSize(title, new LinearLayout.LayoutParams(RatingDialog.WRAP_CONTENT, RatingDialog.WRAP_CONTENT));

        title.setPadding(20, 20, 20, 20);
        title.setTextSize(20f);
        title.setTextColor(Color.parseColor(TEXT_COLOR));

        ll.addView(title);


        message = new TextView(context);
        LinearLayout.LayoutParams paramsMsg = new LinearLayout.LayoutParams(RatingDialog.WRAP_CONTENT, RatingDialog.WRAP_CONTENT);
        setSize(message, paramsMsg);
        paramsMsg.setMargins(20, 0, 20, 0);

        message.setTextSize(14f);
        message.setTextColor(Color.parseColor(TEXT_COLOR));

        ll.addView(message);

        ratingBar = new RatingBar(context);

        // A step of 1 keeps every rating a whole number from 0 to 5. This way RatingDialog's int
        // cast loses nothing and its image lookup needs five entries.
        ratingBar.setMax(5);
        ratingBar.setStepSize(1);

        LinearLayout.LayoutParams paramsRating = new LinearLayout.LayoutParams(RatingDialog.WRAP_CONTENT, RatingDialog.WRAP_CONTENT);

        paramsRating.setMargins(0, 20, 0, 0);
        // Centers the bar horizontally inside the column.
        paramsRating.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        setSize(ratingBar, paramsRating);

        ll.addView(ratingBar);

        button = new Button(context);

        LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(RatingDialog.MATCH_PARENT, RatingDialog.WRAP_CONTENT);

        paramButton.setMargins(20, 20, 20, 20);
        setSize(button, paramButton);

        button.setBackgroundColor(Color.parseColor(BUTTON_COLOR));
        button.setTextColor(Color.parseColor("#FFFFFF"));
        button.setTextSize(16f);
        button.setText("Submit");

        ll.addView(button);
    }

    private void setSize(View view, LinearLayout.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);

    }

    public Button getButton() {
        return button;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getMessage() {
        return message;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Returns the root, which RatingDialog passes to AlertDialog.Builder.setView.
     */
    public LinearLayout getView() {
        return parentLayout;
    }
}
