/*
 * Checks how the XML-backed objects read their values. Opportunity is built from DOM nodes, and
 * lists come from reply strings through CustomerContact.getCustomerContacts and
 * Customer.getCustomers. NotepadType is checked against a reply that is not XML. The cases pin
 * down trimming, defaults for absent or bad values, the accepted date formats, list depth and the
 * list size limit.
 */
package com.rensavo.webtrack.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class WebTrackObjectTest {

    /**
     * The fragment is wrapped in a single List root so several Opportunity elements parse as one
     * document. getElementsByTagName returns them in document order.
     */
    private static Opportunity[] opportunities(String xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(("<List>" + xml + "</List>").getBytes("UTF-8"))).getElementsByTagName("Opportunity");
        Opportunity[] result = new Opportunity[nodes.getLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Opportunity(nodes.item(i));
        }
        return result;
    }

    private static String format(Calendar c) {
        // %tT adds hours, minutes and seconds, so time parts are compared too. For example,
        // 2024-03-05T14:30:00 formats as "2024-03-05 14:30:00".
        return String.format("%1$tY-%1$tm-%1$td %1$tT", c);
    }

    @Test
    public void absentAndEmptyElementsReadApart() throws Exception {
        Opportunity o = opportunities("<Opportunity><OpportunityId> 7 </OpportunityId><CurrencyId>x</CurrencyId><Subject/>"
                + "<TotalRevenue>12.5</TotalRevenue><Notes><Description>inner</Description></Notes></Opportunity>")[0];
        // The spaces around 7 are trimmed before parsing.
        assertEquals(7, o.getOpportunityId());
        // An absent Probability reads 0, and an unparsable CurrencyId "x" also reads 0.
        assertEquals(0, o.getProbability());
        assertEquals(0, o.getCurrencyId());
        assertEquals(12.5, o.getTotalRevenue(), 0);
        // The empty Subject element reads "", while the absent Description below reads null.
        assertEquals("", o.getSubject());
        // Only direct children count.
        assertNull(o.getDescription());
        // An Opportunity with no children reads 0 for revenue.
        assertEquals(0, opportunities("<Opportunity/>")[0].getTotalRevenue(), 0);
    }

    @Test
    public void calendarsReadThreeFormatsAndOtherwiseNull() throws Exception {
        // The three formats are a "T" before the time, a space before the time, and a date alone
        // with padding spaces. Empty and unparsable values fill the rest.
        Opportunity[] o = opportunities(
                "<Opportunity><EstimatedCloseDate>2024-03-05T14:30:00</EstimatedCloseDate><ActualCloseDate>2024-03-06 08:15:09</ActualCloseDate></Opportunity>"
                + "<Opportunity><EstimatedCloseDate> 2024-03-07 </EstimatedCloseDate><ActualCloseDate></ActualCloseDate></Opportunity>"
                + "<Opportunity><ActualCloseDate>soon</ActualCloseDate></Opportunity>");
        assertEquals("2024-03-05 14:30:00", format(o[0].getEstimatedCloseDate()));
        assertEquals("2024-03-06 08:15:09", format(o[0].getActualCloseDate()));
        // A date with no time gives midnight.
        assertEquals("2024-03-07 00:00:00", format(o[1].getEstimatedCloseDate()));
        // An empty element, "soon", and an absent element all give null.
        assertNull(o[1].getActualCloseDate());
        assertNull(o[2].getEstimatedCloseDate());
        assertNull(o[2].getActualCloseDate());
    }

    @Test
    public void listsTakeEveryElementAtAnyDepth() throws Exception {
        // The contacts sit under an extra Contacts element, and all of them are still found.
        List<CustomerContact> contacts = CustomerContact.getCustomerContacts("<Reply><Contacts>"
                + "<CustomerContact><CustomerContactId>1</CustomerContactId><DefaultContact>TRUE</DefaultContact><Name>Ann</Name></CustomerContact>"
                + "<CustomerContact><CustomerContactId>2</CustomerContactId><DefaultContact>1</DefaultContact></CustomerContact>"
                + "<CustomerContact><CustomerContactId>3</CustomerContactId></CustomerContact></Contacts></Reply>");
        assertEquals(3, contacts.size());
        assertEquals(1, contacts.get(0).getCustomerContactId());
        assertEquals("Ann", contacts.get(0).getName());
        assertEquals(3, contacts.get(2).getCustomerContactId());
        // DefaultContact "TRUE" and "1" both read true. An absent element reads false.
        assertTrue(contacts.get(0).isDefaultContact());
        assertTrue(contacts.get(1).isDefaultContact());
        assertFalse(contacts.get(2).isDefaultContact());
        // A reply with no contacts gives an empty list, not null.
        assertTrue(CustomerContact.getCustomerContacts("<Reply/>").isEmpty());

        StringBuilder xml = new StringBuilder("<Customers>");
        for (int i = 1; i <= 51; i++) {
            xml.append("<Customer><CustomerId>").append(i).append("</CustomerId></Customer>");
        }
        List<Customer> customers = Customer.getCustomers(xml.append("</Customers>").toString());
        // Of 51 customers, only the first 50 are kept, in order. The 50th entry has id 50.
        assertEquals(50, customers.size());
        assertEquals(50, customers.get(49).getCustomerId());
    }

    @Test
    public void unreadableReplyIsAnIOException() {
        try {
            // An HTML error page cannot be parsed, which must surface as IOException. fail()
            // catches the case where nothing is thrown.
            NotepadType.getNotepadTypes("<html><body>Server Error");
            fail();
        } catch (IOException expected) {
        }
    }
}
