/*
 * Holds one product group as an id and a name, built either from an XML node through initialize or
 * directly from the two values.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class ProductGroup extends WebTrackObject {
	private int productGroupId;
	private String name;
	
	
	/**
	 * Builds the list through WebTrackObject.getList, keyed by the element name ProductGroup.
	 */
	public static List<ProductGroup> getProductGroups(String xml) throws IOException {
		return WebTrackObject.getList("ProductGroup", xml, ProductGroup.class);
	}
	
	
	public ProductGroup() {
		super();
	}
	
	/**
	 * Sets both fields directly and skips XML parsing; Java calls the no-arg WebTrackObject
	 * constructor implicitly.
	 */
	public ProductGroup(int productGroupId, String name) {
		this.productGroupId = productGroupId;
		this.name = name;
	}
	
	public ProductGroup(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		productGroupId = readInt("ProductGroupId", xml);
		name = readString("Name", xml);
	}
	
	
	public void setProductGroupId(int productGroupId) {
		this.productGroupId = productGroupId;
	}
	
	public int getProductGroupId() {
		return productGroupId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
