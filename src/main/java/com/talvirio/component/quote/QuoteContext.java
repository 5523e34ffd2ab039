/*
 * Pairs one referenced entity's own description with the tables pointing at it, built at startup
 * and looked up by class name.
 */
package com.talvirio.component.quote;

import java.util.List;

public class QuoteContext {
	private QuoteProperties quote;
	
	private List<QuotedProperties> list;

	public QuoteProperties getQuote() {
		return quote;
	}

	public void setQuote(QuoteProperties quote) {
		this.quote = quote;
	}

	public List<QuotedProperties> getList() {
		return list;
	}

	public void setList(List<QuotedProperties> list) {
		this.list = list;
	}
}
