/*
 * An empty final class that declares no constants or other members.
 */
package com.talvetor.yihuantong;

public final class Constants {
}
