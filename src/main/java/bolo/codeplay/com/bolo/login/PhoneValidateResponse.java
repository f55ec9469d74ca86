/*
 * Plain holder for a phone validation result: a validity flag plus a code and a phone string, with
 * getters and setters and no logic.
 */
package bolo.codeplay.com.bolo.login;

public class PhoneValidateResponse {
    private boolean isValid;
    private String Code;
    private String Phone;


    public String getCode() {
        return Code;
    }

    public String getPhone() {
        return Phone;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
