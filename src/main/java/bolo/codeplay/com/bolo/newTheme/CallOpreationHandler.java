package bolo.codeplay.com.bolo.newTheme;

public class CallOpreationHandler {

    public void cleanUpEverything() {
    }
}
