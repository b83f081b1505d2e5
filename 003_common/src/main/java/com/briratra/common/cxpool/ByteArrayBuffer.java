/*
 * Frames binary messages on a stream as a 4-byte length, a 4-byte opcode and a body, using
 * ByteBuffer's default big-endian order. Writers call clear() first, append values with the put_
 * methods, then fill the length and opcode slots before writeTo. Readers call read() for one frame
 * and take values with the matching get_ methods in the order they were written.
 */
package com.briratra.common.cxpool;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteArrayBuffer
{
    /**
     * Starts at 2048 bytes and is replaced by a larger array when a put would overflow it.
     */
    protected ByteBuffer outbuffer = ByteBuffer.allocate(2048);
    protected ByteBuffer inBuffer = ByteBuffer.allocate(2048);
    /**
     * Backing array of inBuffer; read() fills it directly, and both places that replace inBuffer
     * reassign it, so the two share storage.
     */
    private byte[] inByteArray = inBuffer.array();
    /**
     * Body length of the last frame read, not counting the 8 header bytes; zero makes every
     * checked get_ method throw.
     */
    protected int messagelen = 0;

    public void clear()
    {
        outbuffer.clear();
        put_int(0); /* save a place for the message length */
        put_int(0); /* save a place for the opcode*/
    }

    public void error(int code)
    {
        clear();
        // The code becomes the first body int, at offset 8.
        put_int(code);  
    }
    
    protected void setMessageLength()
    {
        int position = outbuffer.position();
        outbuffer.position(0);
        // For example, after clear() and one put_int the position is 12, so 4 is stored as the
        // length.
        put_int(position - 8); /* write the message length into its reserved place */
        outbuffer.position(position);
    }
    
    public int size()
    {
        return outbuffer.position();
    }

    protected void setOpInterface(final int inf)
    {
        int position = outbuffer.position();
        outbuffer.position(4);
        put_int(inf);
        outbuffer.position(position);
    }

    public void writeTo(OutputStream out) throws Exception
    {
        out.write(outbuffer.array(), 0, outbuffer.position());
    }

    /**
     * Reads the length and opcode words, then that many body bytes into inBuffer, and returns the
     * opcode; it returns a negative value if the stream ends inside either header word.
     */
    public int read(InputStream in) throws Exception
    {
        int len = 0;
        int total = 0;

        messagelen = 0;

        for (int i = 0; i < 4; i++)
            inByteArray[i] = 0;

        inBuffer.clear();

        // A stream read may return fewer bytes than asked for, so it loops until all four are in.
        while ((len = in.read(inByteArray, total, 4 - total)) > 0) {

            total = total + len;
            if (total >= 4)
                break;
        }

        if (len < 0) {

            return len;
        }

        // clear() reset the position to 0, so this reads bytes 0 to 3 just filled.
        messagelen = inBuffer.getInt();

        if (messagelen < 0) {

            throw new CXException("Invalid length: " + messagelen);
        }

        total = 0;

        inBuffer.clear();

        while ((len = in.read(inByteArray, total, 4 - total)) > 0) {
            total = total + len;
            if (total >= 4)
                break;
        }
        if (len < 0) {

            return len;
        }

        int op = inBuffer.getInt();

        // A frame with an empty body leaves messagelen at 0, so noDataAvailable reports true for
        // it.
        if (messagelen == 0) {

            inBuffer.clear();
            return op;
        }

        // The array grows to exactly the body size, and only when the body is larger than the
        // current array.
        if (messagelen > inByteArray.length) {

            inBuffer = ByteBuffer.allocate(messagelen);
            inByteArray = inBuffer.array();
        }

        total = 0;

        // Resets the position to 0 so the get_ methods start at the first body byte.
        inBuffer.clear();

        while ((len = in.read(inByteArray, total, messagelen - total)) > 0) {

            total = total + len;
            if (total >= messagelen) {

                break;
            }
        }

        return op;
    }

    public boolean noDataAvailable()
    {
        if (messagelen > 0)
            return false;

        return true;
    }

    public byte get_byte() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        return inBuffer.get();
    }

    /**
     * Reads a 4-byte length, then that many bytes; a length of 0, as put_byte writes for an empty
     * array, gives null rather than an empty array.
     */
    public byte[] get_byteArray() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        int len = inBuffer.getInt();
        if (len <= 0)
            return null;

        byte[] array = new byte[len];
        inBuffer.get(array, 0, len);

        return array;
    }

    /**
     * Copies into the caller's array at offset and returns the length read; the array must have
     * room for that many bytes.
     */
    public int get_byteArray(byte array[], int offset) throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        int len = inBuffer.getInt();
        inBuffer.get(array, offset, len);

        return len;
    }

    public short get_short() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        return inBuffer.getShort();
    }

    public int get_int() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        return inBuffer.getInt();
    }

    public long get_long() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        return inBuffer.getLong();
    }

    public double get_double() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        return inBuffer.getDouble();
    }

    /**
     * Reads the presence byte written by put_Byte: 0 means null, and any other value means a value
     * byte follows.
     */
    public Byte get_Byte() throws Exception
    {
        byte b = get_byte();
        if (b == 0)
            return null;
        
        b = get_byte();
        return new Byte(b);
    }

    public Long get_Long() throws Exception
    {
        byte b = get_byte();
        if (b == 0)
            return null;
        
        long l = get_long();
        return new Long(l);
    }

    public Integer get_Integer() throws Exception
    {
        byte b = get_byte();
        if (b == 0)
            return null;
        
        int i = get_int();
        return new Integer(i);
    }

    public String get_string() throws Exception
    {
        if (noDataAvailable())
            throw new CXException("No Data Available.");

        String sret = null;

        int len = get_int();
        if (len == -1)
            return null;
        else
            if (len == 0)
                return "";

        // Decodes straight from the backing array at the current position, then moves the position
        // past the string bytes by hand.
        int offset = inBuffer.position();
        sret = new String(inByteArray, offset, len, "UTF-8");
        inBuffer.position(offset + len);

        return sret;
    }

    public void put_byte(byte b)
    {
        confirmSize(1);

        outbuffer.put(b);
    }

    public void put_byte(byte b[], int offset, int length)
    {
        // Reserves room for the 4-byte length prefix as well as the data.
        confirmSize(length + 4);

        // for LV, can not be null. otherwise it is LTV
        outbuffer.putInt(length);

        if (length > 0)
            outbuffer.put(b, offset, length);
    }

    public void put_int(int v)
    {
        confirmSize(4);

        outbuffer.putInt(v);
    }

    public void put_long(long v)
    {
        confirmSize(8);

        outbuffer.putLong(v);
    }

    public void put_short(short v)
    {
        confirmSize(2);

        outbuffer.putShort(v);
    }
    
    public void put_Byte(Byte b)
    {
        if (b == null)
        {
            put_byte((byte)0);
        }
        else
        {
            put_byte((byte)1);
            put_byte(b.byteValue());
        }
    }

    public void put_Long(Long l)
    {
        if (l == null)
        {
            put_byte((byte)0);
        }
        else
        {
            put_byte((byte)1);
            put_long(l);
        }
    }

    public void put_Integer(Integer i)
    {
        if (i == null)
        {
            put_byte((byte)0);
        }
        else
        {
            put_byte((byte)1);
            put_int(i);
        }
    }

    public void put_string(String v) throws Exception
    {
        if (v != null)
        {
            // The prefix counts UTF-8 bytes, not characters, so "é" is written as length 2
            // followed by two bytes.
            byte[] bv = v.getBytes("UTF-8");
            int len = bv.length;
            put_int(len);
            for (int i = 0; i < len; i++)
                put_byte(bv[i]);
        }
        else
        {
            put_int(-1);
        }
    }

   private void confirmSize(int addition)
   {
       // Growth adds just the needed bytes plus 4, and the position is kept. With capacity 2048
       // and position 2046, a put_int finds 2 bytes left and makes a 2056-byte array.
       if (outbuffer.remaining() < addition)
       {
           int curPos = outbuffer.position();
           byte[] oldBuf = outbuffer.array();
           byte[] newBuf = new byte[oldBuf.length + addition + 4];
           System.arraycopy(oldBuf, 0, newBuf, 0, oldBuf.length);

           outbuffer = ByteBuffer.wrap(newBuf);
           outbuffer.position(curPos);
       }
   }

   /**
    * Grows the input array to one and a half times the requested size, keeping its contents, and
    * returns false when it had to grow. For size 4000 the new array has 6000 bytes, and the new
    * buffer starts at position 0.
    */
   protected boolean checkInputBuffer(int size)
   {
       if (inByteArray.length < size)
       {
           byte[] oldBuf = inBuffer.array();
           inByteArray = new byte[size * 3/2];
           System.arraycopy(oldBuf, 0, inByteArray, 0, oldBuf.length);
           inBuffer = ByteBuffer.wrap(inByteArray);

           return false;
       }
       return true;
   }
}
