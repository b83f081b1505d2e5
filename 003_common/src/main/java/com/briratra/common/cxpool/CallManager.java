/*
 * Maps integer opcodes to CallInterface handlers in an array indexed by opcode, starting with 100
 * slots.
 */
package com.briratra.common.cxpool;

public class CallManager
{
    public static final byte AckByte_OK = 0;
    
    private static CallManager instance = new CallManager();
    public static CallManager getInstance()
    {
        return instance;
    }

	private int MAX_OPOBJ_POOL = 100;
	private CallInterface[] opObjPools = new CallInterface[MAX_OPOBJ_POOL];

	public CallManager()
	{
	}

    public void registerOpInterface(int opCode, CallInterface op)
	{	
	    if (op == null)
	        return;
	    
		// Registering past the end grows the array to opCode + 5 slots, so opcode 150 gives 155; a
		// later registration for the same code replaces the earlier one.
		if (opCode >= opObjPools.length)
		{
			CallInterface[] temp = new CallInterface[opCode+5];
			for (int i = 0; i < opObjPools.length; i++)
				temp[i] = opObjPools[i];
			opObjPools = temp;
		}
		opObjPools[opCode] = op;
	}

	public CallInterface getOpInterface(int opCode)
	{
		// An unregistered code within range gives null; a negative code or one past the array end
		// throws ArrayIndexOutOfBoundsException.
		return opObjPools[opCode];
	}
}
