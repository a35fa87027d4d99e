/*
 * Caches lookup lists fetched from the WebTrack services, loading each one on first request. Each
 * getter builds a URL from the session's services base URL and fetches it with a
 * WebTrackHttpConnector that uses the session's SSL setting. It then parses the reply through a
 * static factory on the element class. Four support lists share one response and are loaded and
 * cleared together. Invalidate methods drop a list so that the next getter call fetches it again,
 * and invalidate() drops all of them.
 */
package com.rensavo.webtrack.objects;

import android.util.Log;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.WebTrackSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectCache {
	/**
	 * Supplies the base URL and the SSL-error setting, both read at the moment of each fetch
	 * rather than once at construction.
	 */
	private WebTrackSession session;
	
	/**
	 * Each list is null until first requested, and the getters treat a null or empty list alike as
	 * not loaded.
	 */
	private List<BisTrackUser> users;
	private List<NotepadType> notepadTypes;
	private List<Branch> branches;
	private List<Currency> currencies;
	private List<OpportunityProbability> opportunityProbabilities;
	private List<OpportunityStatus> opportunityStatuses;
	private List<DevMilestone> devMilestones;
	/**
	 * The four support lists below are filled from one response by loadSupportData and checked as
	 * a set by isSupportDataInitialized.
	 */
	private List<SupportProduct> supportProducts;
	private List<SupportItemType> supportItemTypes;
	private List<SupportItemPriority> supportItemPriorities;
	private List<ItemProject> itemProjects;
	
	
	public ObjectCache(WebTrackSession session) {
		this.session = session;
	}
	
	
	/**
	 * Order does not matter here because each invalidate call touches only its own fields.
	 */
	public void invalidate() {
		invalidateBranches();
		invalidateNotepadTypes();
		invalidateUsers();
		invalidateCurrencies();
		invalidateOpportunityStatuses();
		invalidateOpportunityProbabilities();
		invalidateDevMilestones();
		invalidateSupportData();
	}

	public List<Branch> getBranches() {
		// An empty list counts as not loaded, so after a failed fetch or an empty reply every
		// later call goes back to the server until a non-empty list arrives.
		if (branches == null || branches.size() == 0) {
			String url = session.getServicesUrl() + "/Android/SignIn.aspx?GetBranches=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				branches = Branch.getBranches(connector.get(null));
			}
			catch (IOException ex) {
				// The error is logged and an empty list is stored, so callers receive an empty
				// list rather than null or an exception.
				Log.e("WT-DEBUG", "Failed to load branches", ex);
				branches = new ArrayList<Branch>();
			}
		}
		return branches;
	}


	public void invalidateBranches() {
		// Only the field is cleared; a list already returned to a caller keeps its contents.
		branches = null;
	}


	public List<NotepadType> getNotepadTypes() {
		if (notepadTypes == null || notepadTypes.size() == 0) {
			String url = session.getServicesUrl() + "/Android/CustomerNotepad.aspx?getNotepadTypes=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				notepadTypes = NotepadType.getNotepadTypes(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load notepad types", ex);
				notepadTypes = new ArrayList<NotepadType>();
			}
		}
		return notepadTypes;
	}


	public void invalidateNotepadTypes() {
		notepadTypes = null;
	}


	public List<BisTrackUser> getUsers() {
		if (users == null || users.size() == 0) {
			String url = session.getServicesUrl() + "/Android/SignIn.aspx?getUsers=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				users = BisTrackUser.getUsers(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load users", ex);
				users = new ArrayList<BisTrackUser>();
			}
		}
		return users;
	}


	public void invalidateUsers() {
		users = null;
	}


	public List<Currency> getCurrencies() {
		if (currencies == null || currencies.size() == 0) {
			String url = session.getServicesUrl() + "/Android/Opportunities.aspx?getCurrencies=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				currencies = Currency.getCurrencies(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load currencies", ex);
				currencies = new ArrayList<Currency>();
			}
		}
		return currencies;
	}


	public void invalidateCurrencies() {
		currencies = null;
	}


	public List<OpportunityStatus> getOpportunityStatuses() {
		if (opportunityStatuses == null || opportunityStatuses.size() == 0) {
			String url = session.getServicesUrl() + "/Android/Opportunities.aspx?getStatuses=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				opportunityStatuses = OpportunityStatus.getStatuses(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load statuses", ex);
				opportunityStatuses = new ArrayList<OpportunityStatus>();
			}
		}
		return opportunityStatuses;
	}


	public void invalidateOpportunityStatuses() {
		opportunityStatuses = null;
	}


	public List<OpportunityProbability> getOpportunityProbabilities() {
		if (opportunityProbabilities == null || opportunityProbabilities.size() == 0) {
			String url = session.getServicesUrl() + "/Android/Opportunities.aspx?getProbabilities=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				opportunityProbabilities = OpportunityProbability.getProbabilities(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load probabilities", ex);
				opportunityProbabilities = new ArrayList<OpportunityProbability>();
			}
		}
		return opportunityProbabilities;
	}


	public void invalidateOpportunityProbabilities() {
		opportunityProbabilities = null;
	}


	public List<DevMilestone> getDevMilestones() {
		if (devMilestones == null || devMilestones.size() == 0) {
			String url = session.getServicesUrl() + "/Android/DevelopmentItems.aspx?getMilestones=1";
			WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
			try {
				devMilestones = DevMilestone.getMilestones(connector.get(null));
			}
			catch (IOException ex) {
				Log.e("WT-DEBUG", "Failed to load milestones", ex);
				devMilestones = new ArrayList<DevMilestone>();
			}
		}
		return devMilestones;
	}


	public void invalidateDevMilestones() {
		devMilestones = null;
	}


	public List<SupportProduct> getSupportProducts() {
		// Each support getter loads the whole support set when any part of it is missing, so
		// asking for one list fetches all four.
		if (!isSupportDataInitialized()) {
			loadSupportData();
		}
		return supportProducts;
	}


	public List<SupportItemType> getSupportItemTypes() {
		if (!isSupportDataInitialized()) {
			loadSupportData();
		}
		return supportItemTypes;
	}


	public List<SupportItemPriority> getSupportItemPriorities() {
		if (!isSupportDataInitialized()) {
			loadSupportData();
		}
		return supportItemPriorities;
	}


	public List<ItemProject> getItemProjects() {
		if (!isSupportDataInitialized()) {
			loadSupportData();
		}
		return itemProjects;
	}


	/**
	 * True only when products, item types and priorities are non-null and non-empty and item
	 * projects are non-null, so an empty project list still counts as loaded. For example, 3
	 * products, 2 types, 4 priorities and 0 projects give true, while 0 priorities give false.
	 */
	private boolean isSupportDataInitialized() {
		return supportProducts != null && supportProducts.size() > 0 &&
				supportItemTypes != null && supportItemTypes.size() > 0 &&
				supportItemPriorities != null && supportItemPriorities.size() > 0 &&
				itemProjects != null;
	}


	public void invalidateSupportData() {
		// Empty lists rather than null: isSupportDataInitialized reads them as not loaded, and the
		// support getters return them as they are when a reload fails.
		supportProducts = new ArrayList<SupportProduct>();
		supportItemTypes = new ArrayList<SupportItemType>();
		supportItemPriorities = new ArrayList<SupportItemPriority>();
		itemProjects = new ArrayList<ItemProject>();
	}
	
	
	private void loadSupportData() {
		String url = session.getServicesUrl() + "/Android/ServiceItems.aspx?getSupportData=1";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(url, session.shouldIgnoreSslErrors());
		try {
			// The same response text is handed to all four parsers.
			String xml = connector.get(null);
			supportProducts = SupportProduct.getSupportProducts(xml);
			supportItemTypes = SupportItemType.getSupportItemTypes(xml);
			supportItemPriorities = SupportItemPriority.getPriorities(xml);
			itemProjects = ItemProject.getProjects(xml);
		}
		catch (IOException ex) {
			// All four lists are reset together, so none keeps a value assigned earlier in the
			// failed block.
			Log.e("WT-DEBUG", "Failed to load support data", ex);
			invalidateSupportData();
		}
	}
}
