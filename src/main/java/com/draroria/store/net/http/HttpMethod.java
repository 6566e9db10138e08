/*
 * The HTTP request methods that HttpTask supports.
 */
package com.draroria.store.net.http;

public enum HttpMethod {
	GET, POST
}
