package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

/**
 * The branches and product groups offered by the special-prices search, both read from one reply.
 * Any "all" entry comes from the reply itself.
 */
public class SpecialPricesSearchSelections {
	private List<Branch> branches;
	private List<ProductGroup> productGroups;
	
	
	public SpecialPricesSearchSelections(String xml) throws IOException {
		this.branches = Branch.getBranches(xml);
		this.productGroups = ProductGroup.getProductGroups(xml);
	}
	
	
	public List<Branch> getBranches() {
		return branches;
	}
	
	public List<ProductGroup> getProductGroups() {
		return productGroups;
	}
}
