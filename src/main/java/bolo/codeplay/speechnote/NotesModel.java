package bolo.codeplay.speechnote;

/**
 * Holds the path of one note file, which the adapter opens and reads.
 */
public class NotesModel {

    private String  filePath;

    public NotesModel( String filePath) {

        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
