/*
 * Immutable pair of a name and a number, set once in the constructor and never changed.
 */
package bolo.codeplay.com.bolo.home.model;

public class MutlipleContactsModel {

    private String name;
    private String number;

    public MutlipleContactsModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
