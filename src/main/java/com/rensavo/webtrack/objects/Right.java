/*
 * Names access rights as string constants, each holding the same text as its own identifier, for
 * code that needs a right by name.
 */
package com.rensavo.webtrack.objects;

/**
 * The class has no members besides the 35 constants, so it only groups them. Because they are
 * public static final Strings with literal values, they are compile-time constants copied into
 * every class that uses them, and those classes must be recompiled if a value changes.
 */
public class Right {
	/**
	 * Values are plain case-sensitive text, so a name differing only in letter case is a different
	 * string.
	 */
	public static final String AuthenticatedUser = "AuthenticatedUser";
	public static final String ViewCalendar = "ViewCalendar";
	public static final String ViewContacts = "ViewContacts";
	public static final String EditContacts = "EditContacts";
	public static final String ViewAddresses = "ViewAddresses";
	public static final String EditAddresses = "EditAddresses";
	public static final String ViewAccountInformation = "ViewAccountInformation";
	public static final String ViewInvoices = "ViewInvoices";
	public static final String ViewCreditNotes = "ViewCreditNotes";
	public static final String ViewStatements = "ViewStatements";
	public static final String EditNotepads = "EditNotepads";
	public static final String ViewNotepads = "ViewNotepads";
	public static final String MakeAccountPayments = "MakeAccountPayments";
	public static final String BrowseProductCatalog = "BrowseProductCatalog";
	public static final String ViewStockInYourPrices = "ViewStockInYourPrices";
	public static final String ViewOrders = "ViewOrders";
	public static final String PlaceOrders = "PlaceOrders";
	public static final String ViewQuotes = "ViewQuotes";
	public static final String ViewCallOffOrders = "ViewCallOffOrders";
	public static final String ViewProductsPurchased = "ViewProductsPurchased";
	public static final String ViewETraining = "ViewETraining";
	public static final String ViewUploadedFiles = "ViewUploadedFiles";
	public static final String ViewOpportunities = "ViewOpportunities";
	public static final String EditOpportunities = "EditOpportunities";
	public static final String ViewChangeRequests = "ViewChangeRequests";
	public static final String AddNewChangeRequests = "AddNewChangeRequests";
	public static final String ViewTemplateOrders = "ViewTemplateOrders";
	public static final String RequestStatements = "RequestStatements";
	public static final String ViewProofOfReceipt = "ViewProofOfReceipt";
	public static final String ViewServiceItems = "ViewServiceItems";
	public static final String AddNewServiceItems = "AddNewServiceItems";
	public static final String ViewYourPrices = "ViewYourPrices";
	public static final String ViewOnlyMyTradingBranch = "ViewOnlyMyTradingBranch";
	public static final String AddProspects = "AddProspects";
	public static final String Employee = "Employee";
}
