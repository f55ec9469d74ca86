/*
 * Holds one contact: id, name, a mutable list of phone numbers, and display state (a color code, a
 * photo and whether the photo was looked up). Numbers are added through the list that getNumbers
 * returns. The derived getters build the display number, a digits-only search string and an index
 * letter from these fields.
 */
package bolo.codeplay.com.bolo.calllogsmodule.contact_component.models;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One contact with its numbers. The photo is not serialized.
 */
public class ContactModel implements Serializable {

    private String id;
    private String name;
    /**
     * This is never null. getNumbers returns this list itself, so adding to the returned list
     * changes the model.
     */
    private List<String> numbers = new ArrayList<>();
    /**
     * Starts at -1 until setColorCode stores another value.
     */
    private int colorCode = -1;
    private transient Bitmap userImage;
    /**
     * Unlike userImage this flag is serialized, so a deserialized model can report true while its
     * photo is null.
     */
    private boolean userImagePresentChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    /**
     * The first number, or "" when the contact has none.
     */
    public String getDisplayNumber() {
        return numbers.isEmpty() ? "" : numbers.get(0);
    }

    /**
     * Every number with its digits only, separated by spaces, for searching.
     */
    public String getSearchAblePhoneNumbers() {
        StringBuilder builder = new StringBuilder();
        for (String number : numbers) {
            // Every non-digit is removed, so "+1 (555) 010-22" becomes "155501022". Each number is
            // followed by a space, including the last.
            builder.append(number.replaceAll("[^0-9]", "")).append(' ');
        }
        return builder.toString();
    }

    public String getFirstLetter() {
        // A contact with no name falls under "#". The letter is upper-cased in the default locale.
        return name != null && !name.isEmpty() ? name.substring(0, 1).toUpperCase() : "#";
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public Bitmap getUserImage() {
        return userImage;
    }

    public void setUserImage(Bitmap userImage) {
        this.userImage = userImage;
    }

    public boolean isUserImagePresentChecked() {
        return userImagePresentChecked;
    }

    public void setUserImagePresentChecked(boolean userImagePresentChecked) {
        this.userImagePresentChecked = userImagePresentChecked;
    }
}
