/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvetor.yihuantong.adapter;

public class UnusedPlaceholder {
}
