/*
 * Holds one customer contact's id, default flag, names and contact details. An instance is filled
 * from an XML node through initialize, from a Parcel, or through the setters. Being Parcelable
 * lets an instance travel between Android components. writeToParcel and readFromParcel must handle
 * the fields in exactly the same order, and CREATOR rebuilds instances through the Parcel
 * constructor. The static getCustomerContacts turns a server reply into a list through the
 * inherited getList.
 */
package com.rensavo.webtrack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class CustomerContact extends WebTrackObject implements Parcelable {

    /**
     * Unlike Customer.getCustomers, this passes no extra count argument to getList.
     */
    public static List<CustomerContact> getCustomerContacts(String results) throws IOException {
        return getList("CustomerContact", results, CustomerContact.class);
    }

    private int customerContactId;
    private boolean defaultContact;
    private String name;
    private String firstName;
    private String lastName;
    private String initials;
    private String title;
    private String salutation;
    private String jobTitle;
    private String telephone;
    private String mobile;
    private String fax;
    private String emailAddress;
    private String webAddress;

    /**
     * Builds an empty contact to be filled through the setters; every field starts as null, zero
     * or false.
     */
    public CustomerContact() {}

    public CustomerContact(Node node) {
        super (node);
    }

    /**
     * Used by CREATOR; the fields are read back in the order writeToParcel wrote them.
     */
    public CustomerContact(Parcel in) {
        readFromParcel(in);
    }

    @Override
    protected void initialize(Node node) {
        // Each value comes from the child element with the matching name; what a missing element
        // yields depends on the inherited readers.
        customerContactId = readInt("CustomerContactId", node);
        defaultContact = readBoolean("DefaultContact", node);
        name = readString("Name", node);
        firstName = readString("FirstName", node);
        lastName = readString("LastName", node);
        initials = readString("Initials", node);
        title = readString("Title", node);
        salutation = readString("Salutation", node);
        jobTitle = readString("JobTitle", node);
        telephone = readString("Telephone", node);
        mobile = readString("Mobile", node);
        fax = readString("Fax", node);
        emailAddress = readString("EmailAddress", node);
        webAddress = readString("WebAddress", node);
    }

    public void setCustomerContactId(int customerContactId) {
        this.customerContactId = customerContactId;
    }

    public int getCustomerContactId() {
        return customerContactId;
    }

    public void setDefaultContact(boolean defaultContact) {
        this.defaultContact = defaultContact;
    }

    public boolean isDefaultContact() {
        return defaultContact;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getInitials() {
        return initials;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return fax;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public String getWebAddress() {
        return webAddress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match readFromParcel: adding, removing or reordering one write
        // without changing the matching read shifts every later field.
        parcel.writeInt(customerContactId);
        // Booleans are written as ints, 1 for true and 0 for false, because only int and string
        // writes are used here.
        parcel.writeInt(defaultContact ? 1 : 0 );
        parcel.writeString(name);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(initials);
        parcel.writeString(title);
        parcel.writeString(salutation);
        parcel.writeString(jobTitle);
        parcel.writeString(telephone);
        parcel.writeString(mobile);
        parcel.writeString(fax);
        parcel.writeString(emailAddress);
        parcel.writeString(webAddress);
    }

    private void readFromParcel(Parcel in) {
        customerContactId = in.readInt();
        // Any positive int reads as true, so the 1 written for true restores true and 0 restores
        // false.
        defaultContact = in.readInt() > 0;
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        initials = in.readString();
        title = in.readString();
        salutation = in.readString();
        jobTitle = in.readString();
        telephone = in.readString();
        mobile = in.readString();
        fax = in.readString();
        emailAddress = in.readString();
        webAddress = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this.
     */
    public static final Parcelable.Creator<CustomerContact> CREATOR = new Parcelable.Creator<CustomerContact>() {

        @Override
        public CustomerContact createFromParcel(Parcel parcel) {
            return new CustomerContact(parcel);
        }

        @Override
        public CustomerContact[] newArray(int i) {
            // Returns an array of i null slots for the platform to fill.
            return new CustomerContact[i];
        }
    };
}
