/*
 * Holds a contact's name, phone number and provider id as plain strings with getters and setters.
 * Nothing is checked or required, so any of the three may be null.
 */
package com.galvatia.utils;

/**
 * A phone contact as read from the contacts provider.
 */
public class Contact {

    String name;
    String number;
    String contactId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
