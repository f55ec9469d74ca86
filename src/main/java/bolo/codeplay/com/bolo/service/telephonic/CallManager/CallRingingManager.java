package bolo.codeplay.com.bolo.service.telephonic.CallManager;

public class CallRingingManager {

    public enum CallResponseGesture {Voice, Touch}
}
