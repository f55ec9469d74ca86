/*
 * Runs a phone dialpad: it binds a layout's key views, number field, backspace and hide button,
 * and reports every edit to a NumberDialingListener. setView must run first, because it stores the
 * context and views the other methods use. A key press inserts a character at the cursor, strips
 * the text to digits and sends it to onNumberDialing. createPattern then turns the digits into a
 * T9 regex and passes it on through showSuggetionPage. The addContact flag, set by
 * showAddToContact, decides whether the hide button adds the number to contacts or hides the
 * dialer.
 */
package bolo.codeplay.com.bolo.calllogsmodule.dialer_component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactLoaderBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactPresenter;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.ContactsView;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.utils.Helper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class DialerComponent implements View.OnClickListener, ContactsView {
    private ContactPresenter contactPresenter;
    /**
     * onContactLoaded replaces the whole contents of this list.
     */
    private List<ContactModel> contactList = new ArrayList<>();
    /**
     * True while the hide button shows the add-contact icon, and its click then adds the number
     * instead of hiding the dialer.
     */
    private boolean addContact = false;

    public static class ViewUtil {

        private ViewUtil() {
        }

        /**
         * Sets the text to maxSize sp and measures it at that size, then scales it by
         * viewWidth/textWidth only if it overflows, never going below minSize. Example: width 300
         * and text width 400 at 32sp give ratio 0.75 and 24sp; with minSize 28 the size is 28. A
         * width of 0 means the view is not laid out yet, so it returns unchanged.
         */
        public static void resizeText(TextView tv, int maxSize, int minSize) {
            Paint textPaint = tv.getPaint();

            int width = tv.getWidth();
            if (width == 0)
                return;
            float defaultSize = maxSize;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
            float ratio = (float) width / textPaint.measureText(tv.getText().toString());

            if (ratio <= 1.0f)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(minSize, defaultSize * ratio));
        }

    }

    /**
     * Callbacks to the dialer's host; every call in this class passes null for the list argument.
     */
    public interface NumberDialingListener {
        void onNumberDialing(String number, boolean empty, List<String> list);

        void onDialerHide();

        void showSuggetionPage(String number, String pattern, boolean show);
    }

    /**
     * Set through setNumberDialingListener; some paths check it for null and others call it
     * directly.
     */
    private NumberDialingListener numberDialingListener;
    private Context context;

    private LinearLayout one;
    private LinearLayout two;
    private LinearLayout three;
    private LinearLayout four;
    private LinearLayout five;
    private LinearLayout six;
    private LinearLayout seven;
    private LinearLayout eight;
    private LinearLayout nine;
    private LinearLayout star;
    private LinearLayout zero;
    private LinearLayout hash;
    /**
     * Declared as a TextView but cast to EditText when editing, so the number_box view in the
     * layout must be an EditText.
     */
    private TextView editText;

    private View dialpadView;
    private ImageView backspace;
    private ImageView hideBtn;

    /**
     * Deletes the single character before the cursor. At cursor 0, start equals end and nothing is
     * removed. A selection of -1 is clamped to 0.
     */
    private void backspace() {
        // An empty field only reports the empty state and resets the button; there is nothing to
        // delete.
        if (editText.getText().toString().length() == 0) {
            numberDialingListener.onNumberDialing("", true, null);
            showAddToContact(false);
        } else {
            EditText number_box = (EditText) editText;
            int end = Math.max(number_box.getSelectionStart(), 0);
            int start = Math.max(end - 1, 0);
            // Example: text "123" with the cursor at 2 removes index 1, leaving "13".
            number_box.getText().replace(start, end, "");
            if (number_box.getText().length() == 0)
                showAddToContact(false);
            if (numberDialingListener != null) {
                // Unlike key presses, this text is not stripped of non-digits, so "+" can reach
                // createPattern here.
                String chars = editText.getText().toString().trim();
                numberDialingListener.onNumberDialing(chars, chars.isEmpty(), null);
                createPattern(chars);
            }
        }
    }

    /**
     * Swaps the hide button's icon and padding; the value from Helper.getDP is used as pixel
     * padding, 8 for add-contact and 12 for hide.
     */
    private void showAddToContact(boolean show) {
        addContact = show;
        if (addContact) {
            hideBtn.setImageResource(R.drawable.ic_add_contacts);
            int px = Helper.getDP(context,8);
            hideBtn.setPadding(px, px, px, px);
        } else {
            hideBtn.setImageResource(R.drawable.ic_down_button);
            int px = Helper.getDP(context,12);
            hideBtn.setPadding(px, px, px, px);
        }
    }

    /**
     * Empties the field and resets the button without notifying the listener.
     */
    public void clear() {
        if (editText != null) editText.setText("");
        showAddToContact(false);
    }

    // Builds a T9 regex from the dialed digits and tells the listener whether to show suggestions
    public String createPattern(String query) {
        // Any '#' or '*' turns T9 search off: the listener is told to hide suggestions and no
        // pattern is returned.
        if (query.isEmpty() || query.contains("#") || query.contains("*")) {
            if (numberDialingListener != null) {
                numberDialingListener.showSuggetionPage(query, "", false);
            }
            return "";

        }

        StringBuilder t9Classes = new StringBuilder();
        for (int i = 0; i < query.length(); i++) {
            char dialCharster = query.charAt(i);
            // '+' has no letters and is skipped.
            if (String.valueOf(dialCharster).contains("+"))
                continue;
            int dialInt = -1;
            try {
                // A non-digit makes parseInt throw, and the empty catch skips it; digit 1 returns
                // null from getT9Word and is skipped too.
                dialInt = Integer.parseInt(String.valueOf(dialCharster));
                String word = getT9Word(dialInt);
                if (word != null)
                    t9Classes.append(word);
            } catch (Exception e) {
            }
        }

        // Example: "23" gives ".*^[abc2][def3].*". Because ^ only matches at the start of input,
        // the leading .* can only match empty, so matches() accepts names beginning with the
        // sequence. A query of only "1" or "+" gives ".*^.*", which matches every name.
        String patternText = ".*^" + t9Classes.toString() + ".*";
        if (numberDialingListener != null) {
            numberDialingListener.showSuggetionPage(query, patternText, true);
        }
        return patternText;
    }


    @Override
    public void onClick(View view) {
        // A view id not in the switch falls back to '1'.
        int num = '1';
        switch (view.getId()) {
            case R.id.one:
                num = '1';
                break;
            case R.id.two:
                num = '2';
                break;
            case R.id.three:
                num = '3';
                break;
            case R.id.four:
                num = '4';
                break;
            case R.id.five:
                num = '5';
                break;
            case R.id.six:
                num = '6';
                break;
            case R.id.seven:
                num = '7';
                break;
            case R.id.eight:
                num = '8';
                break;
            case R.id.nine:
                num = '9';
                break;
            case R.id.zero:
                num = '0';
                break;
            case R.id.star:
                num = '*';
                break;
            case R.id.hash:
                num = '#';
                break;
        }

        EditText editText = (EditText) this.editText;
        // getSelectionStart is -1 when there is no cursor, so it is clamped to insert at 0.
        int start = Math.max(editText.getSelectionStart(), 0);

        editText.getText().insert(start, Character.toString((char) num));

        if (numberDialingListener != null) {
            String chars = this.editText.getText().toString().trim();
            // Removing non-digits means "+", "*" and "#" never reach the listener or createPattern
            // from this path.
            chars = chars.replaceAll("[^0-9]", "");
            // Pressing only '*' or '#' on an empty field leaves chars empty, so nothing is
            // reported and the button stays as it is.
            if (!chars.isEmpty()) {
                numberDialingListener.onNumberDialing(chars, chars.isEmpty(), null);
                showAddToContact(true);
                createPattern(chars);

            }
        }

    }

    public void searchContact(String query) {

        // The presenter is created on the first call after READ_CONTACTS is granted; without that
        // permission each call returns silently.
        if (contactPresenter == null) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            contactPresenter = ContactLoaderBuilder.getInstance(context, this);
        }
        contactPresenter.searchContacts(query);
    }

    @Override
    public void onContactLoaded(List<ContactModel> models) {
        contactList.clear();
        contactList.addAll(models);
    }


    /**
     * Must run before any method that touches the views or context.
     */
    public void setView(View dialpadView, Context context) {
        this.context = context;

        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);

        this.dialpadView = dialpadView;
        hideBtn = dialpadView.findViewById(R.id.hide_keypad);
        // The click action depends on addContact, which the most recent showAddToContact call set.
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addContact) {
                    Helper.addToContactIfExist(context,getDialNumber());

                } else
                    if (numberDialingListener != null) {
                        numberDialingListener.onDialerHide();
                    }
            }
        });
        one = this.dialpadView.findViewById(R.id.one);
        one.setOnClickListener(this);

        two = this.dialpadView.findViewById(R.id.two);
        two.setOnClickListener(this);

        three = this.dialpadView.findViewById(R.id.three);
        three.setOnClickListener(this);

        four = this.dialpadView.findViewById(R.id.four);
        four.setOnClickListener(this);

        five = this.dialpadView.findViewById(R.id.five);
        five.setOnClickListener(this);

        six = this.dialpadView.findViewById(R.id.six);
        six.setOnClickListener(this);

        seven = this.dialpadView.findViewById(R.id.seven);
        seven.setOnClickListener(this);

        eight = this.dialpadView.findViewById(R.id.eight);
        eight.setOnClickListener(this);

        nine = this.dialpadView.findViewById(R.id.nine);
        nine.setOnClickListener(this);

        zero = this.dialpadView.findViewById(R.id.zero);
        zero.setOnClickListener(this);

        star = this.dialpadView.findViewById(R.id.star);
        star.setOnClickListener(this);

        hash = this.dialpadView.findViewById(R.id.hash);
        hash.setOnClickListener(this);

        editText = dialpadView.findViewById(R.id.number_box);
        editText.setVisibility(View.VISIBLE);

        backspace = dialpadView.findViewById(R.id.backspace);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backspace();
            }
        });

        // Wipes the whole number, reports it empty and hides suggestions; returning true consumes
        // the long press so the normal backspace click does not also run.
        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                numberDialingListener.onNumberDialing("", true, null);
                editText.setText("");
                showAddToContact(false);
                numberDialingListener.showSuggetionPage("", "", false);
                return true;
            }
        });
        // Long-pressing zero inserts "+" at the cursor, and returning true stops the click from
        // also inserting '0'. The raw text with "+" is reported, but no pattern is built and the
        // button is not changed.
        zero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EditText et = (EditText) editText;
                int start = Math.max(et.getSelectionStart(), 0);

                et.getText().insert(start, "+");

                if (numberDialingListener != null) {
                    String chars = editText.getText().toString().trim();
                    numberDialingListener.onNumberDialing(chars, chars.isEmpty(), null);
                }

                return true;
            }
        });

        // Keeps the system keyboard from opening on focus, so input comes only from the dialpad.
        editText.setShowSoftInputOnFocus(false);

    }


    public void showDialer(@NonNull BottomSheetBehavior bottomSheetBehavior, String number) {
        if (bottomSheetBehavior == null)
            return;

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Preloads a number and reports it; this skips createPattern and leaves the button state
        // unchanged.
        if (number != null) {
            editText.setText(number);
            numberDialingListener.onNumberDialing(number, number.isEmpty(), null);
        }
    }

    /**
     * The trimmed field text, used for calls and adding contacts.
     */
    public String getDialNumber() {
        return editText.getText().toString().trim();
    }

    public TextView getEditText() {
        return editText;
    }

    /**
     * Maps a digit to a regex character class holding its letters and the digit itself. 0 matches
     * only '0', and 1 or any other value returns null.
     */
    public String getT9Word(int key) {
        switch (key) {
            case 0:
                return "[0]";
            case 2:
                return "[abc2]";
            case 3:
                return "[def3]";
            case 4:
                return "[ghi4]";
            case 5:
                return "[jkl5]";
            case 6:
                return "[mno6]";
            case 7:
                return "[pqrs7]";
            case 8:
                return "[tuv8]";
            case 9:
                return "[wxyz9]";

            default:
                return null;
        }
    }

    public void hideDialer(@NonNull BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetBehavior == null)
            return;

        // Collapses the sheet and leaves the entered number in place.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void makeCall(Context context) {
        // Places a call to the trimmed number in the field.
        CallLogUtils.makeCall(context, getDialNumber());
    }

    public void setNumberDialingListener(NumberDialingListener numberDialingListener) {
        this.numberDialingListener = numberDialingListener;
    }
}
