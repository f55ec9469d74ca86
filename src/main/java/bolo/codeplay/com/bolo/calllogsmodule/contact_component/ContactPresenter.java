package bolo.codeplay.com.bolo.calllogsmodule.contact_component;

/**
 * Loads contacts and hands them to the bound ContactsView.
 */
public interface ContactPresenter {
    void loadContacts();

    void loadContactsWithNumber();

    void searchContacts(String query);

    void clearContacts();
}
