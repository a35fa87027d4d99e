/*
 * Holds a customer's id, name and code, set either directly by the three-argument constructor or
 * from an XML node through initialize.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class Customer extends WebTrackObject {

    private int customerId;
    private String customerName;
    private String customerCode;

    public static List<Customer> getCustomers(String results) throws IOException {
        // Hands the reply to the inherited getList with the element name Customer and this class;
        // parse failures reach the caller as IOException.
        return getList("Customer", results, Customer.class, 50);
    }

    public Customer() {
    }

    public Customer(int customerId, String customerName, String customerCode) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.customerCode = customerCode;
    }

    public Customer(Node node) {
        super (node);
    }

    @Override
    protected void initialize(Node node) {
        // The child element names must match the reply exactly: CustomerId, CustomerName and
        // CustomerCode.
        customerId = readInt("CustomerId", node);
        customerName = readString("CustomerName", node);
        customerCode = readString("CustomerCode", node);
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

}
