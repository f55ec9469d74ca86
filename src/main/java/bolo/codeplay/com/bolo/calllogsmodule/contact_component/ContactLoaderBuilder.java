package bolo.codeplay.com.bolo.calllogsmodule.contact_component;

import android.content.Context;

import java.util.List;

import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;

public class ContactLoaderBuilder {

    private static ContactLoaderBuilder instance;
    private Context context;

    public static ContactLoaderBuilder getInstance(Context context, Object view) {
        if (instance == null) {
            instance = new ContactLoaderBuilder();
        }
        instance.context = context;
        return instance;
    }

    public List<ContactModel> makeACallTo(String spokenName) {
        return null;
    }
}
