package bolo.codeplay.speechnote;

/**
 * The text field holds a file path, which the adapter opens and reads.
 */
public class NotesModel {

    private String  notes_text;

    public NotesModel( String notes_text) {

        this.notes_text = notes_text;
    }

    public String getNotesText() {
        return notes_text;
    }

    public void setNotesText(String notes_text) {
        this.notes_text = notes_text;
    }

}
