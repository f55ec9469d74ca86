package bolo.codeplay.com.bolo.newTheme;

public class CallHandler {

    public static CallHandler sharedInstance;
    public CallOpreationHandler callOpreationHandler;
}
