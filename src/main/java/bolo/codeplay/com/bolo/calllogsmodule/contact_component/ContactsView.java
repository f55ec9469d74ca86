package bolo.codeplay.com.bolo.calllogsmodule.contact_component;

import java.util.List;

import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;

/**
 * Receives the contacts a ContactPresenter loaded, on the main thread.
 */
public interface ContactsView {
    void onContactLoaded(List<ContactModel> contactList);
}
