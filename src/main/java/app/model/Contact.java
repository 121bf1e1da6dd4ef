package app.model;

public class Contact {
    /**
     * Five string fields, all null until assigned.
     */
    public String name, phone, email, address, code;
}
