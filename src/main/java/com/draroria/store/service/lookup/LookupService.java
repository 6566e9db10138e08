/*
 * Contract for starting a lookup by command and optional id.
 */
package com.draroria.store.service.lookup;

public interface LookupService {
	void lookup(short cmd, String id, LookupListener listener);
}
