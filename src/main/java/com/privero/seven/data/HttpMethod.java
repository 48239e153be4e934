/*
 * The two methods HttpUtil supports; each constant's name is sent as the request method.
 */
package com.privero.seven.data;

/** The HTTP method of a HttpUtil request. */
public enum HttpMethod {
	GET, POST
}
