package com.talvetor.guahao.util;

/**
 * Declares no members, and nothing in these files refers to it.
 */
public class Placeholder {
	// class which contains nothing...
}
