/*
 * Checked exception that ByteArrayBuffer throws for a negative frame length or a read with no body
 * data.
 */
package com.briratra.common.cxpool;

public class CXException extends  Exception
{
    private static final long serialVersionUID = 8099590878906307643L;

    public CXException()
    {
    }

    public CXException(String message)
    {
        super(message);
    }
}
