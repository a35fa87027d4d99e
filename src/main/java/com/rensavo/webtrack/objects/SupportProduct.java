package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A product a service item can be raised against, parsed from elements named SupportProduct.
 */
public class SupportProduct extends WebTrackObject {
	private int productId;
	private String name;
	
	
	public static List<SupportProduct> getSupportProducts(String xml) throws IOException {
		return WebTrackObject.getList("SupportProduct", xml, SupportProduct.class);
	}
	
	
	public SupportProduct() {
	}
	
	
	@Override
	protected void initialize(Node xml) {
		productId = readInt("ProductId", xml);
		name = readString("Name", xml);
	}
	
	
	/**
	 * Lists show this object through toString, so it returns the name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	
	public int getProductId() {
		return productId;
	}
}
