package app.core;

/**
 * The request for the phone's contacts; its data is the list of Contact once loaded.
 */
public class ContactsRequest extends LoadResult {
}
