// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// SearchResult, the base of every search answer: its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
