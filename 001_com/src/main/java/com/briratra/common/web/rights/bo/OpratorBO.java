/*
 * Declares an empty business-object class that has no fields or methods.
 */
package com.briratra.common.web.rights.bo;

public class OpratorBO {
}
