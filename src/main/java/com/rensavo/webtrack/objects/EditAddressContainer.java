/*
 * Carries one address between a service reply, the edit screen and other activities. Built from an
 * XML node, initialize reads nineteen scalar fields plus three lookup lists; rebuilt from a
 * Parcel, only the nineteen scalars come back. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, since a Parcel holds no names and one mismatch shifts
 * every later value. The lists exist only on objects built from XML; the Parcel and no-argument
 * constructors leave them null.
 */
package com.rensavo.webtrack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.w3c.dom.Node;

/**
 * An address being edited or added, parsed from an "Address" element together with the delivery
 * areas, sales reps and sales areas listed inside it. It is Parcelable so a new address can be
 * passed back to the prospect screen; only the address fields are parcelled, not the lists.
 */
public class EditAddressContainer extends WebTrackObject implements Parcelable {
    /**
     * These fields must have no initializers: initialize runs inside the superclass constructor,
     * and an initializer would run afterwards and overwrite what it read.
     */
    private int addressId;
    private String addressCode;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String county;
    private String postcode;
    private String country;
    private String telephone1;
    private String telephone2;
    private String fax;
    private String emailAddress;
    private String webAddress;
    private String contactName;
    private String contactNumber;
    /**
     * Each id is 0 when its element is missing or not a number, and all three are parcelled as
     * ints.
     */
    private int deliveryAreaId;
    private int salesRepId;
    private int salesAreaId;
    /**
     * Only initialize sets these, and they are never parcelled.
     */
    private List<DeliveryArea> deliveryAreas;
    private List<SalesRep> salesReps;
    private List<SalesArea> salesAreas;

    /**
     * Leaves every string null, every id 0 and every list null until the setters fill them.
     */
    public EditAddressContainer() {}

    public EditAddressContainer(Node node) {
        super (node);
    }

    /**
     * Restores an address written by writeToParcel; the field order has to match.
     */
    public EditAddressContainer(Parcel in) {
        // Each read takes the next value in the Parcel, so this sequence mirrors writeToParcel
        // exactly: one int, fifteen strings, then three ints.
        addressId = in.readInt();
        addressCode = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        address3 = in.readString();
        city = in.readString();
        county = in.readString();
        postcode = in.readString();
        country = in.readString();
        telephone1 = in.readString();
        telephone2 = in.readString();
        fax = in.readString();
        emailAddress = in.readString();
        webAddress = in.readString();
        contactName = in.readString();
        contactNumber = in.readString();
        deliveryAreaId = in.readInt();
        salesRepId = in.readInt();
        salesAreaId = in.readInt();
    }

    @Override
    protected void initialize(Node node) {
        // A missing element leaves its string null while an empty one gives "", and ints fall back
        // to 0, so a partly filled address still loads without an exception.
        addressId = readInt("AddressId", node);
        addressCode = readString("AddressCode", node);
        address1 = readString("Address1", node);
        address2 = readString("Address2", node);
        address3 = readString("Address3", node);
        city = readString("City", node);
        county = readString("County", node);
        postcode = readString("PostCode", node);
        country = readString("Country", node);
        telephone1 = readString("Telephone1", node);
        telephone2 = readString("Telephone2", node);
        fax = readString("Fax", node);
        emailAddress = readString("EmailAddress", node);
        webAddress = readString("WebAddress", node);
        contactName = readString("ContactName", node);
        contactNumber = readString("ContactNumber", node);
        deliveryAreaId = readInt("DeliveryAreaId", node);
        salesRepId = readInt("SalesRepId", node);
        salesAreaId = readInt("SalesAreaId", node);
        // The lists are read from anywhere below the address; a null node gives empty lists.
        deliveryAreas = getList("DeliveryArea", node, DeliveryArea.class);
        // getList creates each entry through the class's public no-argument constructor and throws
        // IllegalStateException if that fails.
        salesReps = getList("SalesRep", node, SalesRep.class);
        salesAreas = getList("SalesArea", node, SalesArea.class);
    }

    /**
     * The setters store values as given, with no checks; a null string set here is parcelled and
     * restored as null.
     */
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress3() {
        return address3;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCounty() {
        return county;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public void setTelephone2(String telephone2) {
        this.telephone2 = telephone2;
    }

    public String getTelephone2() {
        return telephone2;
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

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setDeliveryAreaId(int deliveryAreaId) {
        this.deliveryAreaId = deliveryAreaId;
    }

    public int getDeliveryAreaId() {
        return deliveryAreaId;
    }

    public void setSalesRepId(int salesRepId) {
        this.salesRepId = salesRepId;
    }

    public int getSalesRepId() {
        return salesRepId;
    }

    public void setSalesAreaId(int salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public int getSalesAreaId() {
        return salesAreaId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object.
     */
    public List<DeliveryArea> getDeliveryAreas() {
        return deliveryAreas;
    }

    public List<SalesRep> getSalesReps() {
        return salesReps;
    }

    public List<SalesArea> getSalesAreas() {
        return salesAreas;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the Parcel constructor; a new field has to go in at the
        // same position in both.
        parcel.writeInt(addressId);
        // Parcel.writeString accepts null and readString gives it back, so fields that were absent
        // in the XML survive the round trip.
        parcel.writeString(addressCode);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(address3);
        parcel.writeString(city);
        parcel.writeString(county);
        parcel.writeString(postcode);
        parcel.writeString(country);
        parcel.writeString(telephone1);
        parcel.writeString(telephone2);
        parcel.writeString(fax);
        parcel.writeString(emailAddress);
        parcel.writeString(webAddress);
        parcel.writeString(contactName);
        parcel.writeString(contactNumber);
        parcel.writeInt(deliveryAreaId);
        parcel.writeInt(salesRepId);
        parcel.writeInt(salesAreaId);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild addresses from a Parcel.
     */
    public static final Parcelable.Creator<EditAddressContainer> CREATOR = new Parcelable.Creator<EditAddressContainer>() {

        @Override
        public EditAddressContainer createFromParcel(Parcel parcel) {
            // Reads the fields back in the order they were written.
            return new EditAddressContainer(parcel);
        }

        @Override
        public EditAddressContainer[] newArray(int i) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new EditAddressContainer[i];
        }
    };
}
