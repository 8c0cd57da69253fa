/*
 * Declares an empty class with no fields, methods or constructor of its own.
 */
package org.jivesoftware.sparkimpl.preference.vcard;

public class VCardFieldResultList
{
}
