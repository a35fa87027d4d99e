/*
 * Defines eleven int constants with distinct consecutive values from 100 to 110, one for each
 * action named, such as adding a comment, selecting a customer or showing an external document.
 */
package com.rensavo.webtrack;

public class Requests
{
    /**
     * Values run consecutively, so a new action taking 111 keeps every value distinct.
     */
    public static final int ADD_COMMENT = 100;
    public static final int UPDATE_ADDRESS = 101;
    public static final int ADD_ADDRESS = 102;
    public static final int UPDATE_CONTACT = 103;
    public static final int ADD_CONTACT = 104;
    public static final int UPDATE_NOTEPAD = 105;
    public static final int ADD_NOTEPAD = 106;
    public static final int SELECT_CUSTOMER = 107;
    public static final int SEARCH_CUSTOMER = 108;
    public static final int ADD_OPPORTUNITY = 109;
    public static final int DISPLAY_EXTERNAL_DOCUMENT = 110;
}
