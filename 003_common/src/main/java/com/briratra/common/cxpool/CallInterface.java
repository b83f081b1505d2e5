/*
 * Handler for one opcode, registered with CallManager and given a ByteArrayBuffer to work on.
 */
package com.briratra.common.cxpool;

public interface CallInterface
{
    public void handleOpCode(ByteArrayBuffer buffer);
}
