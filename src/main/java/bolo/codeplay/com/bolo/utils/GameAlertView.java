/*
 * Builds a custom-styled alert dialog on AlertDialog.Builder by inflating custom_game_dialog and
 * exposing chainable setters for its title, gradient message, header image and two buttons. Each
 * optional part starts hidden in findViews and becomes visible only when its setter is called, so
 * unset parts take no space. create() keeps the built dialog in a field, and both button listeners
 * dismiss that stored dialog after notifying the optional OnButtonTapEvent. The dialog must
 * therefore be built through create() or show() before a button can be tapped.
 */
package bolo.codeplay.com.bolo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import bolo.codeplay.com.bolo.R;

public class GameAlertView extends AlertDialog.Builder {

    private final View view;
    private TextView gradientTxtMsg;
    private ImageView headerImage;
    private TextView titleTxt;
    private Button noButton;
    private Space noButtonSpace;
    private Button yesButton;
    private Space yesButtonSpace;
    private AlertDialog dialog;
    private OnButtonTapEvent onButtonTapEvent;

    /**
     * Inflating with a null root means the layout params come from the dialog window; findViews
     * must follow setView because it reads from the inflated view.
     */
    public GameAlertView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.custom_game_dialog, null, false);
        setView(view);
        findViews();
    }

    /**
     * Hides the title, the gradient message, both buttons and their spacers; the header image is
     * looked up but keeps the visibility its layout gives it.
     */
    private void findViews() {
        gradientTxtMsg = view.findViewById(R.id.gradientTxtMsg);
        gradientTxtMsg.setVisibility(View.GONE);
        titleTxt = view.findViewById(R.id.titleTxt);
        titleTxt.setVisibility(View.GONE);
        headerImage = view.findViewById(R.id.headerImage);
        noButton = view.findViewById(R.id.noBtn);
        noButton.setVisibility(View.GONE);
        noButtonSpace = view.findViewById(R.id.noBtnSpacing);
        noButtonSpace.setVisibility(View.GONE);
        yesButton = view.findViewById(R.id.yesButton);
        yesButton.setVisibility(View.GONE);
        yesButtonSpace = view.findViewById(R.id.yesButtonSpace);
        yesButtonSpace.setVisibility(View.GONE);
    }

    /**
     * Wraps a transparent color in a 60-pixel inset on every side, so the window draws no
     * background of its own and the custom layout sits with a margin around it.
     */
    @Override
    public AlertDialog create() {
        dialog = super.create();
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(cd, 60);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);
        return dialog;
    }

    /**
     * Calling this again replaces the text and the listener; the callback runs before dismiss, so
     * it is called while the dialog is still open.
     */
    public GameAlertView setCancelButtonText(String title) {
        noButtonSpace.setVisibility(View.VISIBLE);
        noButton.setVisibility(View.VISIBLE);
        noButton.setText(title);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonTapEvent != null) {
                    onButtonTapEvent.onCancelButtonTapped(noButton);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public GameAlertView setGradientText(String message) {
        gradientTxtMsg.setText(message);
        gradientTxtMsg.setVisibility(View.VISIBLE);
        Utility.makeTextGradient(gradientTxtMsg);
        return this;
    }

    public GameAlertView setPostiveButtonText(String title) {
        yesButtonSpace.setVisibility(View.VISIBLE);
        yesButton.setVisibility(View.VISIBLE);
        yesButton.setText(title);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonTapEvent != null) {
                    onButtonTapEvent.onPositiveButtonTapped(yesButton);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public GameAlertView setTitleText(String title) {
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
        return this;
    }

    public GameAlertView setHeaderImage(int drawable) {
        headerImage.setImageResource(drawable);
        return this;
    }

    /**
     * The callback is read at tap time, so it may be set before or after the button setters.
     */
    public GameAlertView setOnButtonTapEvent(OnButtonTapEvent onButtonTapEvent) {
        this.onButtonTapEvent = onButtonTapEvent;
        return this;
    }

    public GameAlertView setTxtAlgin(int gravity) {
        titleTxt.setGravity(gravity);
        return this;
    }

    public interface OnButtonTapEvent {
        public void onCancelButtonTapped(Button cancelButton);

        public void onPositiveButtonTapped(Button positiveButton);
    }

}
