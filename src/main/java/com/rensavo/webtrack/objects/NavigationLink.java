/*
 * Describes one navigation menu entry, a title plus a link key, read from the server's Item
 * elements by getNavigationLinks and passed between screens as a Parcelable. The link key drives
 * two parallel lookups: getActivity maps it to the activity class to open, and getIconResourceId
 * maps it to a drawable. Both compare case-insensitively against the same keys in the same order,
 * so a new entry needs its key in both chains. Parcel writing and reading must keep title before
 * link.
 */
package com.rensavo.webtrack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.ui.AccountTabsActivity;
import com.rensavo.webtrack.ui.AddressHeadersActivity;
import com.rensavo.webtrack.ui.CalendarActivity;
import com.rensavo.webtrack.ui.ContactHeadersActivity;
import com.rensavo.webtrack.ui.CreditNoteHeadersActivity;
import com.rensavo.webtrack.ui.CustomerNotepadHeadersActivity;
import com.rensavo.webtrack.ui.DashboardsActivity;
import com.rensavo.webtrack.ui.DevelopmentItemHeadersActivity;
import com.rensavo.webtrack.ui.InvoiceHeadersActivity;
import com.rensavo.webtrack.ui.KnowledgeBaseActivity;
import com.rensavo.webtrack.ui.NewsActivity;
import com.rensavo.webtrack.ui.OpportunityHeadersActivity;
import com.rensavo.webtrack.ui.OrderHeadersActivity;
import com.rensavo.webtrack.ui.ProductsPurchasedHeadersActivity;
import com.rensavo.webtrack.ui.ProofOfReceiptSearchActivity;
import com.rensavo.webtrack.ui.ProspectAddActivity;
import com.rensavo.webtrack.ui.QuicklistHeadersActivity;
import com.rensavo.webtrack.ui.QuoteHeadersActivity;
import com.rensavo.webtrack.ui.ServiceItemAddActivity;
import com.rensavo.webtrack.ui.ServiceItemHeadersActivity;
import com.rensavo.webtrack.ui.SpecialPricesHeadersActivity;
import com.rensavo.webtrack.ui.StatementHeadersActivity;
import com.rensavo.webtrack.ui.TemplateOrderHeadersActivity;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class NavigationLink extends WebTrackObject implements Parcelable {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private String title;
	/**
	 * Key read by getActivity and getIconResourceId, which compare it case-insensitively, so
	 * orders, ORDERS and Orders all match. It must be non-null before either is called, since both
	 * call compareToIgnoreCase on it.
	 */
	private String link;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public NavigationLink() {
	}
	
    /**
     * Used by CREATOR to rebuild a link from a parcel.
     */
    public NavigationLink(Parcel inParcel) {
    	readFromParcel(inParcel);
    }

	/* ************************************************************************ *
	 * Parcelable Methods - readFromParcel
	 * ************************************************************************ */
	private void readFromParcel(Parcel inParcel) {
		// Title first, then link. This must mirror writeToParcel exactly, because a parcel holds
		// values by position, not by name.
		this.title = inParcel.readString();
		this.link = inParcel.readString();
	}
	
	/* ************************************************************************ *
	 * Inherited Methods - describeContents
	 * ************************************************************************ */
    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }
    
	/* ************************************************************************ *
	 * Inherited Methods - writeToParcel
	 * ************************************************************************ */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here sets the parcel layout that readFromParcel reads back.
		out.writeString(this.title);
		out.writeString(this.link);
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - initialize
	 * ************************************************************************ */
	@Override
	protected void initialize(Node node) {
		// The XML path fills the same two fields as the parcel path, from the Title and Link
		// children.
		this.title = this.readString("Title", node);
		this.link = this.readString("Link", node);
	}
	
	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getActivity
	 * ************************************************************************ */
	public Class<?> getActivity() {
		// Checks run top to bottom, and the first matching key wins. The same keys, in the same
		// order, appear in getIconResourceId.
		if (this.link.compareToIgnoreCase("AccountInfo") == 0) {
			return AccountTabsActivity.class;
		} 
		else if (this.link.compareToIgnoreCase("Quicklists") == 0) {
			return QuicklistHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("Quotes") == 0) {
			return QuoteHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("Orders") == 0) {
			return OrderHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("TemplateOrders") == 0) {
			return TemplateOrderHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ProofOfReceipt") == 0) {
			return ProofOfReceiptSearchActivity.class;
		}
		else if (this.link.compareToIgnoreCase("Invoices") == 0) {
			return InvoiceHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("CreditNotes") == 0) {
			return CreditNoteHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("Statements") == 0) {
			return StatementHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ProductsPurchased") == 0) {
			return ProductsPurchasedHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("YourPrices") == 0) {
			// Key names do not always echo the screen: YourPrices opens the special prices list,
			// and EditNotepad opens the notepad header list.
			return SpecialPricesHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("Dashboards") == 0) {
			return DashboardsActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ViewServiceItems") == 0) {
			return ServiceItemHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("AddNewServiceItems") == 0) {
			// Keys that add records, AddNewServiceItems and AddProspect, lead to add screens
			// instead of header lists.
			return ServiceItemAddActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ViewChangeRequests") == 0) {
			return DevelopmentItemHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ViewAddresses") == 0) {
			return AddressHeadersActivity.class;
		}		
		else if (this.link.compareToIgnoreCase("ViewContacts") == 0) {
			return ContactHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("AddProspect") == 0) {
			return ProspectAddActivity.class;
		}
		else if (this.link.compareToIgnoreCase("EditNotepad") == 0) {
			return CustomerNotepadHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("EditOpportunities") == 0) {
			return OpportunityHeadersActivity.class;
		}
		else if (this.link.compareToIgnoreCase("ViewCalendar") == 0) {
			return CalendarActivity.class;
		}
		else if (this.link.compareToIgnoreCase("News") == 0) {
			return NewsActivity.class;
		}
		else if (this.link.compareToIgnoreCase("KnowledgeBase") == 0) {
			return KnowledgeBaseActivity.class;
		}
		else {
			// An unknown key gives null, so the caller must check the result before using it to
			// start an activity.
			return null;
		}
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getIconResourceId
	 * ************************************************************************ */
	public int getIconResourceId() {
		// Same key order as getActivity. Several keys share an icon: Quotes, Orders, Invoices,
		// CreditNotes, Statements, ProductsPurchased, YourPrices and Dashboards all use the app's
		// own trend drawable, and the rest use platform drawables.
		if (this.link.compareToIgnoreCase("AccountInfo") == 0) {
			return android.R.drawable.ic_menu_info_details;
		} 
		else if (this.link.compareToIgnoreCase("Quicklists") == 0) {
			return android.R.drawable.ic_menu_agenda;
		}
		else if (this.link.compareToIgnoreCase("Quotes") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("Orders") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("TemplateOrders") == 0) {
			return android.R.drawable.ic_menu_agenda;
		}
		else if (this.link.compareToIgnoreCase("ProofOfReceipt") == 0) {
			return android.R.drawable.ic_menu_search;
		}
		else if (this.link.compareToIgnoreCase("Invoices") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("CreditNotes") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("Statements") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("ProductsPurchased") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("YourPrices") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("Dashboards") == 0) {
			return R.drawable.trend;
		}
		else if (this.link.compareToIgnoreCase("ViewServiceItems") == 0) {
			return android.R.drawable.ic_menu_search;
		}
		else if (this.link.compareToIgnoreCase("AddNewServiceItems") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}
		else if (this.link.compareToIgnoreCase("ViewChangeRequests") == 0) {
			return android.R.drawable.ic_menu_search;
		}
		else if (this.link.compareToIgnoreCase("ViewAddresses") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}		
		else if (this.link.compareToIgnoreCase("ViewContacts") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}
		else if (this.link.compareToIgnoreCase("AddProspect") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}
		else if (this.link.compareToIgnoreCase("EditNotepad") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}
		else if (this.link.compareToIgnoreCase("EditOpportunities") == 0) {
			return android.R.drawable.ic_menu_zoom;
		}
		else if (this.link.compareToIgnoreCase("ViewCalendar") == 0) {
			return android.R.drawable.ic_menu_month;
		}
		else if (this.link.compareToIgnoreCase("News") == 0) {
			return android.R.drawable.ic_menu_info_details;
		}
		else if (this.link.compareToIgnoreCase("KnowledgeBase") == 0) {
			return android.R.drawable.ic_menu_help;
		}
		else {
			// Unlike getActivity, an unknown key still gets an icon, the generic more drawable, so
			// a link can show an icon yet have no activity.
			return android.R.drawable.ic_menu_more;
		}
	}

	/* ************************************************************************ *
	 * Parcelable Methods - CREATOR
	 * ************************************************************************ */
    public static final Parcelable.Creator<NavigationLink> CREATOR = new Parcelable.Creator<NavigationLink>() {
        // The Parcelable contract requires this static CREATOR field, which the platform uses to
        // unparcel NavigationLink objects.
        public NavigationLink createFromParcel(Parcel parcel) {
            return new NavigationLink(parcel);
        }

        // Only allocates the array; every slot starts as null.
        public NavigationLink[] newArray(int size) {
            return new NavigationLink[size];
        }
    };

	/* ************************************************************************ *
	 * Utility Mathods - getNavigationLinks
	 * ************************************************************************ */
	public static List<NavigationLink> getNavigationLinks(String listXml) throws IOException {
		// Each Item element of the list XML becomes one link; the tag here is Item, not
		// NavigationLink.
		return getList("Item", listXml, NavigationLink.class);
	}
}
