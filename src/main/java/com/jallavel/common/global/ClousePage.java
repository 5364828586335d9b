/*
 * Has no members, so an instance carries nothing beyond its type.
 */
package com.jallavel.common.global;

public class ClousePage {
}
