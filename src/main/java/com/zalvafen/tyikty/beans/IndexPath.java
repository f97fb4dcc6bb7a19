package com.zalvafen.tyikty.beans;

import java.util.List;

/**
 * OMS index file: a "data" array of {index, path} entries.
 */
public class IndexPath {
	private List<JsonPath> data;
}
