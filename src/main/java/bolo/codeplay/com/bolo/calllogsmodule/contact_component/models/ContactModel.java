package bolo.codeplay.com.bolo.calllogsmodule.contact_component.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactModel implements Serializable {

    private String name;
    private List<String> numbers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<String> getNumbers() {
        return numbers;
    }
}
