package com.talvirio.component.quote;

/**
 * Column filter of a @Quote; DEFAULT filters nothing.
 */
public enum QuoteColumn {
	DEFAULT
}
