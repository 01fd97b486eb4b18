/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.misator.example.readexcel;

public interface Feed {
}
