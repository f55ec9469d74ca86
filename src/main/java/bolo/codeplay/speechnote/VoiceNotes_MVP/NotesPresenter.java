/*
 * Declares a public presenter interface that has no methods.
 */
package bolo.codeplay.speechnote.VoiceNotes_MVP;

public interface NotesPresenter {
}
